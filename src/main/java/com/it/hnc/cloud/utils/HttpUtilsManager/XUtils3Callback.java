package com.it.hnc.cloud.utils.HttpUtilsManager;

/**
 * Receives a request's raw text body, its error message, or a completion signal.
 */
public interface XUtils3Callback {
    void onError(HttpRespontResult httpRespontResult, String msg);

    void onSuccess(String result);

    void onFinished();

}
