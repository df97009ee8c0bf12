/*
 * Asks the server whether a user, identified by phone number, may open a given URL, and returns
 * the parsed permission object to a listener. getPermissions sends a GET. On success the reply is
 * parsed into userPermissiResult and message 0 is posted; on a transport error message -1 is
 * posted. mHandler then forwards the code and the stored result to getDataSuccess on the thread
 * that created this object.
 */
package com.it.hnc.cloud.utils.netDataUtils;

import android.os.Handler;
import android.os.Message;

import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.netDataResultListener;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;

import org.xutils.http.RequestParams;

public class permissionNetData {

    public netDataResultListener resultListener;

    public void setResultListener(netDataResultListener resultLis){
        this.resultListener = resultLis;
    }

    private UserPermission userPermissiResult = null;
    private Handler mHandler = new Handler( ) {
        @Override
        public void handleMessage(Message msg ) {
                // msg.what is 0 after a parsed reply and -1 after a network error. On -1 the
                // result is whatever the last successful parse stored, or null if there was none.
                permissionNetData.this.resultListener.getDataSuccess(userPermissiResult,msg.what);
        }
    };

    public void getPermissions(String userPhone, String urlStr){
        RequestParams params = new RequestParams("https://api.machinecloud.example/app/RoleAdjust.action?");
        params.addQueryStringParameter("Username", userPhone );
        params.addQueryStringParameter("Url", urlStr );
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    userPermissiResult = paraJson.parseJson(UserPermission.class,result);
                    Message message = Message.obtain();
                    // Code 0 only reports that parsing succeeded; the server's own status stays
                    // inside the UserPermission object.
                    message.what = 0;
                    permissionNetData.this.mHandler.sendMessage(message);
                }
                catch(Exception e){
                    // A parse failure is caught before the message is posted, so the listener
                    // hears nothing for that request.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {}
            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                Message messageErr = Message.obtain();
                messageErr.what = -1;
                permissionNetData.this.mHandler.sendMessage(messageErr);
            }
        });

    }
}
