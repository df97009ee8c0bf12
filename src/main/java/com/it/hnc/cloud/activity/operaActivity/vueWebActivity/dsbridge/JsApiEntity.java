/*
 * Exposes methods that a web page can call through the dsbridge bridge. One call is synchronous:
 * it shows its argument as a toast and returns a fixed string. Two asynchronous calls answer
 * through a CompletionHandler. One call starts QR scanning. Every call acts on the Activity passed
 * to the constructor.
 */
package com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApiEntity {

    private SharedPreferencesHelper sharedP;
    private Activity mActivity;

    public JsApiEntity(Activity mActivity) {
        this.mActivity = mActivity;

        // sharedP is created only when an activity is given, so it stays null for a null activity.
        if (mActivity != null) {
            sharedP = new SharedPreferencesHelper(mActivity);
        }
    }

    /**
     * In a synchronous bridge call, the page receives the returned string directly, after the
     * argument's toString() has been shown as a short toast.
     */
    @JavascriptInterface
        //同步调用示例
    String showToast(Object jsonObject) throws JSONException {
        String ss = "" + jsonObject.toString();
        Toast.makeText(mActivity, ss, Toast.LENGTH_SHORT).show();
        return "［syn call］";
    }


    @JavascriptInterface
        //异步调用示例1
    void getTemperature(JSONObject jsonObject, CompletionHandler handler) throws JSONException {
        // Asynchronous calls return nothing. The page's callback receives only the value passed to
        // complete(), here the constant "37".
        handler.complete("37");
    }

    @JavascriptInterface
        //异步调用示例1
    void showToast(JSONObject jsonObject, CompletionHandler handler) throws JSONException {
        Toast.makeText(mActivity, "ffff", Toast.LENGTH_SHORT).show();
        handler.complete("37");

    }

    /**
     * 扫一扫
     *
     * @param messgeToH5
     * @throws JSONException
     */
    @JavascriptInterface
    void toScanQrcode(JSONObject messgeToH5) throws JSONException {
        startActivityUtils activityUtils = new startActivityUtils();
        activityUtils.toScanning(mActivity, activityUtils.scannedFromActivity,
                "0", "0");

    }

}
