/*
 * Lets script in a WebView page open native screens: each @JavascriptInterface method maps one
 * page action to an Intent or a startActivityUtils call. The constructor reads the company id,
 * user name, role and factory-user flag from stored preferences once, and later calls use those
 * captured values, so changes made afterwards are not seen. The article-style actions all go
 * through toShowArticleActivity with their own title string.
 */
package com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.MachineDistributionActivity;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.UserRoleManager;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

public class MJavascriptInterface {
    //声明mContext引用
    private Context mContext;
    /**
     * Kept apart from mContext because finish() and the scanner launch are given an Activity.
     */
    private Activity mActivity;
    private SharedPreferencesHelper sharedP;
    /**
     * Parsed from the stored string id; it stays 0 when that value is missing or not a number.
     */
    private int factoryCompanyId;
    private String userName = "";
    /**
     * Role id read from preferences; machineFitTogether uses it both for its permission check and
     * as the authorityNum query value.
     */
    private int role = -1;
    /**
     * Taken from shareDataUtils rather than from role; it picks the branch in equipmentMonitoring,
     * productionStatistics and macProtect.
     */
    private Boolean isFactoryUser;//是否为工厂用户

    public MJavascriptInterface(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
        this.sharedP = new SharedPreferencesHelper(mContext);
        String factoryCompanyID = (String) SharedPreferencesHelper.getValue("userCompanyID", "0");
        this.userName = (String) SharedPreferencesHelper.getValue("User", "");
        this.isFactoryUser = shareDataUtils.getInstance(mContext).isFactoryUser(0);
        this.role = (int) SharedPreferencesHelper.getValue("roleId", 0);
        try {
            // A non-numeric id such as "abc" throws and is ignored, leaving factoryCompanyId at 0,
            // while "12" gives 12.
            factoryCompanyId = Integer.valueOf(factoryCompanyID);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void jsCallWebView() {
        Toast.makeText(mContext, "JS Call Java!", Toast.LENGTH_LONG).show();
    }

    /**
     * @action 设备故障教学
     */
    @JavascriptInterface
    public void showArticle(String articleUrl) {
        // The title comes from string resources so it follows the app locale; the URL is passed on
        // unchanged.
        String title = mContext.getResources().getString(R.string.promote);
        toShowArticleActivity(articleUrl, title);
    }

    /**
     * @action 设备监控
     */
    @JavascriptInterface
    public void equipmentMonitoring() {

        // Factory users go to the opera main screen and others to the factory main screen, both
        // with the company id and fromMenuStr[0].
        if (isFactoryUser == true) {
            startActivityUtils.startOperaMainActivityUtils(mContext, factoryCompanyId, startActivityUtils.fromActivity[4], startActivityUtils.fromMenuStr[0]);//跳转至设备监控页面
        } else {
            startActivityUtils.startFactoryMainActivityUtils(mContext, factoryCompanyId, startActivityUtils.fromActivity[4], startActivityUtils.fromMenuStr[0]);//跳转至设备监控页面
        }
    }

    /**
     * @action 生产统计
     */
    @JavascriptInterface
    public void productionStatistics() {

        // Factory users get the separate statistics screen with only the company id; others reuse
        // the factory main screen with fromMenuStr[1].
        if (isFactoryUser == true) {
            startActivityUtils.startMoreStatActivityUtils(mContext, factoryCompanyId);
        } else {
            startActivityUtils.startFactoryMainActivityUtils(mContext, factoryCompanyId, startActivityUtils.fromActivity[4], startActivityUtils.fromMenuStr[1]);//跳转至生产统计
        }
    }

    /**
     * @action 典型故障案例
     */
    @JavascriptInterface
    public void failureCase(String articleUrl) {
        String title = mContext.getResources().getString(R.string.html_main_failure_case);
        toShowArticleActivity(articleUrl, title);
    }

    /**
     * @action 机床质保信息
     */
    @JavascriptInterface
    public void machineWarranty(String articleUrl) {
        String title = mContext.getResources().getString(R.string.html_main_warranty_title);
        toShowArticleActivity(articleUrl, title);
    }

    /**
     * @action 机床分布
     */
    @JavascriptInterface
    public void machineDistribution() {
        // The id travels inside a Bundle under the extra key "bundle", not as a top-level extra,
        // so the target must fetch that Bundle first.
        Intent intent = new Intent(mContext, MachineDistributionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("companyId", factoryCompanyId);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * @action 电子手册
     */
    @JavascriptInterface
    public void electronicStatistics(String articleUrl) {
        String title = mContext.getResources().getString(R.string.html_main_electronic_database);
        toShowArticleActivity(articleUrl, title);

    }

    /**
     * @action 统一跳转ShowArticleActivity页面
     */
    public void toShowArticleActivity(String articleUrl, String title) {
        // Has no @JavascriptInterface annotation, so on API 17 and later page script cannot call
        // it; the JS-facing methods reach it with a resolved title.
        Intent intent = new Intent(mContext, ShowArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("articleUrl", articleUrl);
        bundle.putString("title", title);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * @action 模块结束
     */
    @JavascriptInterface
    public void over() {
        // Closes the Activity given to the constructor, not whatever mContext refers to.
        mActivity.finish();
    }

    /**
     * @action 技术知识
     */
    @JavascriptInterface
    public void techniqueKnowledge(String articleUrl) {
        String title = mContext.getResources().getString(R.string.html_main_knowledge);
        toShowArticleActivity(articleUrl, title);
    }

    /**
     * @action 更多信息
     */
    @JavascriptInterface
    public void moreInformation(String articleUrl) {
        String title = mContext.getResources().getString(R.string.html_main_more);
        toShowArticleActivity(articleUrl, title);
    }

    /**
     * @action 机床适配
     */
    @JavascriptInterface
    public void machineFitTogether() {
        // This local flag, computed from the stored role via UserRoleManager, shadows the field,
        // so this check can differ from the other menu actions.
        boolean isFactoryUser = new UserRoleManager().isFactoryUser(role);
        if (isFactoryUser) {
            // Example: companyId 12, user "li" and role 3 give
            // ...entry_mac?fromTag=4&companyId=12&username=li&authorityNum=3.
            String vueURL = "http://maintenance.example/#/entry_mac?fromTag=4&companyId=" + factoryCompanyId + "&username=" + userName + "&authorityNum=" + role;
            new startActivityUtils().toVueWebViewActivity(mContext, vueURL, "", false);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.permission_no), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @action 报警分析
     */
    @JavascriptInterface
    public void alarmAnalysis(String articleUrl) {
        String title = mContext.getResources().getString(R.string.html_main_alarm);
        toShowArticleActivity(articleUrl, title);
    }

    /**
     * @action 机床保养
     */
    @JavascriptInterface
    public void macProtect() {
        // Factory users open the maintenance plan page directly; others go to the factory main
        // screen with fromMenuStr[2].
        if (isFactoryUser == true) {
            // No role is sent here: companyId 12 and user "li" give
            // ...plan?fromTag=2&companyId=12&username=li.
            String vueURL = "http://maintenance.example/index.html#/plan?fromTag=2&companyId=" + factoryCompanyId + "&username=" + userName;
            new startActivityUtils().toVueWebViewActivity(mContext, vueURL, "", false);
        } else {
            startActivityUtils.startFactoryMainActivityUtils(mContext, factoryCompanyId, startActivityUtils.fromActivity[4], startActivityUtils.fromMenuStr[2]);//跳转至机床保养
        }
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param groupId GroupId/设备序列号
     * @param itemId  ItemId/设备序列号
     * @action 扫一扫，相当于检查设备二维码
     */
    @JavascriptInterface
    public void toScanning(String groupId, String itemId) {
        // The local variable has the class's own name, so startActivityUtils.scannedFromActivity
        // on the next line is read through this instance.
        startActivityUtils startActivityUtils = new startActivityUtils();
        startActivityUtils.toScanning(mActivity, startActivityUtils.scannedFromActivity, groupId, itemId);
    }

    /**
     * @action 消息列表
     */
    @JavascriptInterface
    public void messageList() {
        String title = mContext.getResources().getString(R.string.html_main_message);
        new startActivityUtils().toMessageActivity(mContext, title);
    }

    /**
     * @action G代码共享
     */
    @JavascriptInterface
    public void gCodeMobile() {

        // The company id forms the last path segment: 12 gives .../gCode/list/12, and an unusable
        // stored id gives .../list/0.
        String articleUrl = "http://mobile.example/mobile/gCode/list/" + factoryCompanyId;
        String title = mContext.getResources().getString(R.string.index_g_code);
        toShowArticleActivity(articleUrl, title);
    }
}
