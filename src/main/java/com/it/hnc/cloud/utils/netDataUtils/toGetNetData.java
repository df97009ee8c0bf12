/*
 * Sends two kinds of POST request, a machine registration lookup by serial number and an upload of
 * a scanned string, and reports each result to one listener tagged with a flag the caller chooses.
 * Both methods store a UserPermission in the shared userPermissiResult field and call toSendMsg.
 * toSendMsg posts the object's MsgCode as msg.what and the flag as msg.obj, and the handler calls
 * getDataResult on the thread that created this object. Because the field is shared, a second
 * request that finishes before the first message is handled replaces the result the first message
 * will deliver. canselListener detaches the listener so late replies are discarded.
 */
package com.it.hnc.cloud.utils.netDataUtils;

import android.os.Handler;
import android.os.Message;

import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.getNetDataResultListener;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class toGetNetData {

    /**
     * Flag values a caller can pass as flag so that getDataResult can tell the two requests apart.
     */
    public static String checkArchiveRegister = "checkArchiveRegister";
    public static String uploadScannedStr = "uploadScannedStr";

    public getNetDataResultListener resultListener;

    public void setResultListener(getNetDataResultListener resultLis){
        this.resultListener = resultLis;
    }

    public void canselListener() {this.resultListener = null;}

    private UserPermission userPermissiResult = null;
    private Handler mHandler = new Handler( ) {
        @Override
        public void handleMessage(Message msg ) {
            // the listener may have been cancelled while the request was running
            if (toGetNetData.this.resultListener != null) {
                // The result is read from the field when the message is handled, not taken from
                // the message itself.
                toGetNetData.this.resultListener.getDataResult(userPermissiResult,msg.what,(String) msg.obj);
            }
        }
    };

    public void checkMacRegister(String macSn,String flag){
        // A null or empty serial sends no request, so it produces no callback at all.
        if(macSn!=null&&!macSn.equals("")) {
            RequestParams paramsGps = new RequestParams("https://api.machinecloud.example/app/SelByMacsn.action?");
            paramsGps.addQueryStringParameter("macsn", macSn);
            HttpXUtils3Manager.postHttpRequest(paramsGps, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        userPermissiResult = paraJson.parseJson(UserPermission.class, result);
                        // Here msg.what becomes whatever MsgCode the server put in the reply.
                        toGetNetData.this.toSendMsg(flag);
                    } catch (Exception e) {
                        // When parsing throws, no message is sent for this request.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(HttpRespontResult mTResult, String message) {
                    // A network failure is turned into a UserPermission with MsgCode -1 and a
                    // fixed text, so the listener gets code -1 through the same path as a server
                    // reply.
                    toGetNetData.this.userPermissiResult = new UserPermission();
                    toGetNetData.this.userPermissiResult.setMsgCode(-1);
                    toGetNetData.this.userPermissiResult.setMsgDesc("设备注册失败，请检查网络");
                    toGetNetData.this.toSendMsg(flag);
                }
            });
        }


    }

    public void toUploadScanedData(String scannedStr,String flag){
        RequestParams params = new RequestParams("https://api.machinecloud.example/app/test.action?");
        // The scanned string is sent as the single query parameter "test".
        params.addQueryStringParameter("test", scannedStr );
        HttpXUtils3Manager.postHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // rejects responses that are not valid JSON
                    new JSONObject(result);
                    userPermissiResult = paraJson.parseJson(UserPermission.class,result);
                    toGetNetData.this.toSendMsg(flag);


                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {}

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // MsgCode -1 is set here, so what carries a failure code rather than the
                // UserPermission default.
                toGetNetData.this.userPermissiResult = new UserPermission();
                toGetNetData.this.userPermissiResult.setMsgCode(-1);
                toGetNetData.this.userPermissiResult.setMsgDesc("数据上传失败");
                toGetNetData.this.toSendMsg(flag);
            }
        });
    }

    private void toSendMsg(String flag){
        Message message = Message.obtain();
        // Reads the field, so it must be set before this call; both the success and error paths
        // assign it first.
        message.what = userPermissiResult.getMsgCode();
        message.obj = flag;
        mHandler.sendMessage(message);
    }

}
