/*
 * Holds methods annotated with @JavascriptInterface that page script can call. They close the
 * hosting activity, show a toast or start QR scanning. The constructor reads the stored company ID
 * and the factory-user flag once.
 */
package com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

public class VueJavascriptInterface {

    private SharedPreferencesHelper sharedP;
    private Activity mActivity;
    private Context mContext;

    /**
     * Parsed from the stored "userCompanyID" string, and stays 0 when parsing fails.
     */
    private int factoryCompanyId;// 厂家公司ID【是不是厂家信息】

    // 是不是厂家用户
    private Boolean isFactoryUser;

    public VueJavascriptInterface(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        sharedP = new SharedPreferencesHelper(mContext);

        String factoryCompanyID = (String) SharedPreferencesHelper
                .getValue("userCompanyID", "0");

        isFactoryUser = shareDataUtils.getInstance(mContext).isFactoryUser(0);

        // factoryCompanyID 公司编号
        try {
            // A non-numeric stored value throws here, and the exception is swallowed, leaving
            // factoryCompanyId at its default of 0. The fallback "0" also parses to 0.
            factoryCompanyId = Integer.valueOf(factoryCompanyID);
        } catch (Exception e) {
        }

    }
    //退出当前activity【结束activity】
    @JavascriptInterface
    public void over() {
        // Finishes the Activity given at construction, not the Context, which ends the hosting
        // screen.
        mActivity.finish();
    }

    /**
     * 通过Android Toast显示
     */
    @JavascriptInterface
    public void showToast(String messgeToH5) {

        // Shows the message through the Context rather than the Activity.
        Toast.makeText(mContext, messgeToH5, Toast.LENGTH_SHORT).show();
    }

    /**
     * 扫一扫
     */
    @JavascriptInterface
    public void toScanQrcode() {

        startActivityUtils activityUtils = new startActivityUtils();
        activityUtils.toScanning(mActivity, activityUtils.scannedFromActivity, "0", "0");

    }

    /*
     * 获取GPS定位数据
     */
    @JavascriptInterface
    public void getGPS() {

    }
}
