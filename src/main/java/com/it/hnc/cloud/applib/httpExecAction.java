/*
 * Reports an exception record in two steps. The record is first written to local storage through
 * FileUtils, then sent as an HTTP POST whose query string carries its five fields. The upload
 * callbacks are empty, so the caller gets no result, and a failed send leaves only the local copy.
 * All members are static and shared by every caller.
 */
package com.it.hnc.cloud.applib;

import com.it.hnc.cloud.utils.FileUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class httpExecAction {
    private static AsyncHttpClient asyncHttpClient;

    static {
        // The shared loopj client is built once when the class loads, with a 5000 ms timeout.
        asyncHttpClient = new AsyncHttpClient();

        if (asyncHttpClient != null) {
            asyncHttpClient.setTimeout(5000);
        }
    }

    /**
     * A shared loopj response handler; each override only defers to the base class.
     */
    private static JsonHttpResponseHandler uploadExceptionHandlerCb = new JsonHttpResponseHandler() {
        // 开始执行http请求
        @Override
        public void onStart() {
            super.onStart();
        }

        // 请求成功
        @Override
        public void onSuccess(JSONObject response) {
            response.toString();
            super.onSuccess(response);
        }

        // 请求失败
        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
        }

        // 执行完成http请求
        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Saving comes first so the record survives even if the upload below fails or is never
     * answered.
     */
    public static void asyncHttpPostExceptionData(String url, ExceptionDataTable ed) {
        // 先在本地保存一份异常信息
        FileUtils.saveExceptionData(ed);

        // 通过http发送异常信息，不做进一步的期望，尝试发送到服务器
        uploadException(url, ed);
    }

    private static void uploadException(String url, ExceptionDataTable ed) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // gives year-month-day followed by 24-hour time to the second, and throws if the creation
        // time is null.
        DateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each field goes into the URL query string rather than a request body.
        RequestParams mParams = new RequestParams(url);
        mParams.addQueryStringParameter("createTime", sFormat.format(ed.getM_Date()));
        mParams.addQueryStringParameter("fingerPrint", ed.getM_FingerPrint());
        mParams.addQueryStringParameter("phoneNumber", ed.getM_phoneNumber());
        mParams.addQueryStringParameter("versionInfo", ed.getM_versionInfo());
        mParams.addQueryStringParameter("value", ed.getM_value());
        // Sending is fire-and-forget: success, error and finish are all ignored.
        HttpXUtils3Manager.postHttpRequest(mParams, new XUtils3Callback() {
            @Override
            public void onSuccess(String responseString) {

            }

            @Override
            public void onError(HttpRespontResult result, String err) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
