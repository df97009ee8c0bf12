/*
 * Loads the group list for a company and reports the outcome to a listener through a Handler on
 * the constructing thread's Looper. getFactoryGroupData sends a GET with compId and reads MsgCode
 * and MsgDesc from the JSON reply. On code 0 it parses the whole body into registerGroupResult and
 * its data list. Both the success and error paths then call toSendMsg, whose message the handler
 * turns into getDataResult(registerGroupResult, code, flag). canselListener clears the listener so
 * that a late reply is dropped instead of reaching a caller that has gone away.
 */
package com.it.hnc.cloud.utils.netDataUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.getNetDataResultListener;
import com.it.hnc.cloud.bean.html5MainBean.macRegisterGroupList;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class macRegisterGetGrouplist {

    /**
     * Flag string carried in msg.obj so the listener can tell which request a result belongs to.
     */
    public static String macRegisterGetGroupList = "macRegisterGetGroupList";

    public getNetDataResultListener resultListener;

    public void setResultListener(getNetDataResultListener resultLis){
        this.resultListener = resultLis;
    }

    public void canselListener() {this.resultListener = null;}

    private macRegisterGroupList registerGroupResult;
    /**
     * Starts as an empty list so toSendMsg has a list to pass even before any successful reply has
     * been parsed.
     */
    private List<macRegisterGroupList.DataBean> registerGroupList = new ArrayList<>();
    private Handler mHandler = new Handler( ) {
        @Override
        public void handleMessage(Message msg ) {
            // the listener may have been cancelled while the request was running
            if (macRegisterGetGrouplist.this.resultListener != null) {
                macRegisterGetGrouplist.this.resultListener.getDataResult(registerGroupResult,msg.what,(String) msg.obj);
            }
        }
    };

    public void getFactoryGroupData(String userCompanyId){
        RequestParams params = new RequestParams("https://api.machinecloud.example/app//CompAndUserComp.action?");
        params.addQueryStringParameter("compId", userCompanyId);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("MsgCode");
                    String msgDesc = object.getString("MsgDesc");
                    // Only MsgCode 0 replaces the stored result. For any other code the listener
                    // gets that code with whatever registerGroupResult held before, which is null
                    // on the first call.
                    if (code == 0) {
                        registerGroupResult = paraJson.parseJson(macRegisterGroupList.class, result);
                        registerGroupList = registerGroupResult.getData();
                    }
                    macRegisterGetGrouplist.this.toSendMsg(macRegisterGetGroupList, code, msgDesc, registerGroupList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // A transport failure reaches the listener as code -1, with the last stored
                // result.
                macRegisterGetGrouplist.this.toSendMsg(macRegisterGetGroupList,-1,"error",registerGroupList);
            }
            @Override
            public void onFinished() {
            }

        });
    }

    private void toSendMsg(String flag,int code,String msg,List<macRegisterGroupList.DataBean> dataBeanList){
        Message message = Message.obtain();
        // The server's MsgCode becomes msg.what, for example 0 on success or -1 from onError, and
        // the handler passes it on as the result code.
        message.what = code;
        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        bundle.putParcelableArrayList("listData", (ArrayList) dataBeanList);
        message.obj = flag;
        mHandler.sendMessage(message);
    }

}
