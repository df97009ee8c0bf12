/*
 * Fetches an averaged alarm and time efficiency result for one machine over a start and end time
 * and hands it to a listener on the thread that created this object. getAlarmTimeData sends a GET
 * through HttpXUtils3Manager. Its success callback parses the reply into the shared
 * efficientResult field and posts message 0 to mHandler, which then calls
 * resultListener.getDataSuccess. setResultListener must be called before a reply arrives, because
 * the handler calls the listener directly.
 */
package com.it.hnc.cloud.utils.netDataUtils;

import android.os.Handler;
import android.os.Message;

import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.netDataResultListener;
import com.it.hnc.cloud.bean.operaTwoBJ.EfficientAlarmAndTime;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;

import org.xutils.http.RequestParams;

public class efficiencyNetData {

    public netDataResultListener resultListener;

    public void setResultListener(netDataResultListener resultLis){
        this.resultListener = resultLis;
    }

    EfficientAlarmAndTime efficientResult;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the listener runs there rather than on the network callback thread.
     */
    private Handler mHandler = new Handler( ) {
        @Override
        public void handleMessage(Message msg ) {
            switch ( msg.what ) {
                case 0:
                    efficiencyNetData.this.resultListener.getDataSuccess(efficientResult,0);
                    break;
            }
        }

    };

    public void getAlarmTimeData(String start, String end, String MacSN){
        RequestParams params = new RequestParams("https://api.machinecloud.example/app/AveNoAlarmTime.action?");
        params.addQueryStringParameter("macsn", MacSN );
        params.addQueryStringParameter("startTime", start );
        params.addQueryStringParameter("endTime", end );
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    efficientResult = paraJson.parseJson(EfficientAlarmAndTime.class,result);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                // The message is built after the try block, so the listener is still called when
                // parsing throws, and it receives whatever efficientResult held before.
                Message message = Message.obtain();
                message.what = 0;
                efficiencyNetData.this.mHandler.sendMessage(message);
            }
            @Override
            public void onFinished() {}
            @Override
            public void onError(HttpRespontResult mTResult, String message) {  }
        });
    }

}
