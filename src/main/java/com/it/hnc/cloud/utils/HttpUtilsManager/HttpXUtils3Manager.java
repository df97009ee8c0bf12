/*
 * Sends GET or POST requests through the xUtils3 HTTP client and turns its callbacks into the
 * three-method XUtils3Callback. Both public senders delegate to sendHttpRequest. It checks
 * connectivity first, sets the connect timeout, and relays success, failure or cancellation. The
 * returned Cancelable can later be passed to interrupt to stop the request.
 */
package com.it.hnc.cloud.utils.HttpUtilsManager;

import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.crhandler.CrashApplication;

import javax.net.ssl.SSLContext;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpXUtils3Manager {

	private static final String TAG = "HttpXUtils3Manager";


    private static SSLContext s_sSLContext = null;

    private HttpXUtils3Manager() {

    }

	/**
	 * 发送get请求上传参数</br>
	 * 
	 * @param params 参数实例
	 * @param mCallback 监听回调
	 * @return
     */
	public static Callback.Cancelable getHttpRequest(RequestParams params, XUtils3Callback mCallback) {

		return sendHttpRequest(HttpMethod.GET, params, mCallback);
	}
	
	/**
	 * 发送post请求上传参数</br>
	 * 
	 * @param params 参数实例
	 * @param mCallback 监听回调
	 * @return
     */
	public static Callback.Cancelable postHttpRequest(RequestParams params, XUtils3Callback mCallback) {

		return sendHttpRequest(HttpMethod.POST, params, mCallback);
	}



	/**
	 * 发送请求，无网络时直接回调错误
	 * @param method
	 * @param params
	 * @param mCallback
	 * @return
	 */
    public static Callback.Cancelable sendHttpRequest(HttpMethod method, RequestParams params, final XUtils3Callback mCallback) {
		CrashApplication.getInstance();
		// Stays null when there is no network, so callers get null back in that case; interrupt
		// accepts null.
		Callback.Cancelable mCancelable = null;
		if (!NetworkUtils.isNetworkConnected(CrashApplication.getContextObject())) {
			// When offline, onFinished fires before onError, the reverse of the order used for
			// results that come from the network.
			mCallback.onFinished();
			mCallback.onError(new HttpRespontResult<>(), "网络连接失败，请重试");
		} else {
            if(params == null){
                params = new RequestParams();
            }
			params.setCacheMaxAge(0);
            // The connect timeout is in milliseconds, so 60000 is 60 seconds.
            params.setConnectTimeout(60000);
			mCancelable = x.http().request(method, params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// A null body calls neither onSuccess nor onFinished, so the caller gets no
					// notice at all.
					if (result != null) {
						mCallback.onSuccess(result);
						mCallback.onFinished();
					}
				}

				@Override
				public void onError(Throwable msg, boolean isOnCallback) {
					if (msg instanceof HttpException) {
					}
					// Failures and cancellations both reach onError with an empty result object
					// and only the throwable's message text, which may be null.
					mCallback.onError(new HttpRespontResult<>(), msg.getMessage());
					mCallback.onFinished();
				}

				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException msg) {
					mCallback.onError(new HttpRespontResult<>(), msg.getMessage());
					mCallback.onFinished();
				}

				@Override
				public void onFinished() {
							}
			});
		}

		return mCancelable;
	}


	/**
	 * Cancels only when a handle exists and is not already cancelled, so null handles and repeat
	 * calls do nothing.
	 */
	public <T> void  interrupt(Callback.Cancelable mCancelable){
		if(mCancelable!= null && !mCancelable.isCancelled()){
			mCancelable.cancel();
		}

	}
}
