/*
 * Centralises screen navigation: each method builds an explicit Intent for one target Activity and
 * starts it. Arguments go into a Bundle stored under the extra key "bundle", or for a few screens
 * straight into the Intent as extras. Scanned QR text enters through dealScannedData, which routes
 * it by an integer type flag to the alarm, health, state/part, report and value-taking helpers;
 * the JSON-based helpers parse the text before launching. The static string arrays act as shared
 * tags for the page a navigation came from and the menu chosen, compared by value in
 * startOperaMainActivityUtils and factoryToMenuActivityUtils. Two helpers start for a result, so
 * the calling Activity must handle the reply.
 */
package com.it.hnc.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.gCode.gCodeCreateComplexActivity;
import com.it.hnc.cloud.activity.operaActivity.gCode.gCodeCreateMainActivity;
import com.it.hnc.cloud.activity.operaActivity.gCode.gCodeCreateSimpleActivity;
import com.it.hnc.cloud.activity.operaActivity.gCode.gCodeListActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.MessageActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.MoreStatActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowStateAndPartActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.factoryMainActivity;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintCommitActivity;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintConfigCommitActivity;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintConfigInfoActivity;
import com.it.hnc.cloud.activity.operaActivity.maintenance.ShowMaintAlarmActivity;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.ArchiveRegisterActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailTodayActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.UploadScannDataActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.todayAlarmActivity;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.VueShowArticleActivity;
import com.it.hnc.cloud.applib.maintenanceData.ncParamQrScan;
import com.it.hnc.cloud.bean.html5MainBean.macRegisterGroupList;
import com.it.hnc.cloud.bean.scannedData.Part;
import com.it.hnc.cloud.bean.scannedData.ReportRecord;
import com.it.hnc.cloud.bean.scannedData.StateChg;
import com.it.hnc.cloud.bean.scannedData.scannedHealthData;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转页面统一以工具形式调用
 */

public class startActivityUtils {
    /**
     * Source tags passed as "fromActivity"; code here compares by index, so index 3 ("factoryMap")
     * and index 5 ("searchFactoryActivity") must keep their positions or the checks below will
     * match the wrong tag.
     */
    public static String[] fromActivity = {"factoryActivity", "registerActivity", "loginActivity", "factoryMap", "html5", "searchFactoryActivity"};
    //扫描二维码回调ID
    public static final int scannedRequestCode = 2000;
    /**
     * Menu tags compared in factoryToMenuActivityUtils: index 0 opens the opera screen, 1 the
     * statistics screen, 2 the web plan page, so reordering changes which screen each menu opens.
     */
    public static String[] fromMenuStr = {"equipmentMonitoring", "productionStatistics", "protect"};
    public static String fromAlarmHistory = "alarmHistoryActivity";
    //扫描二维码完成后的树结构中的某一节点跳转的页面
    public String scannedFromActivity = "macArchiveH5";


    /***
     * 登录 依据权限显示不同树结构
     * @param userFlag
     * @param factoryCompanyId
     */
    public static void startHtml5MainActivityUtils(Context context, int userFlag, int factoryCompanyId, String fromActivity) {
        // Receivers of this screen must read the Bundle via the "bundle" extra key, not the
        // top-level extras, since every value is nested inside it.
        Intent intent = new Intent(context, Html5MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userFlag", userFlag);
        bundle.putInt("factoryId", factoryCompanyId);
        bundle.putString("fromActivity", fromActivity);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 点击树结构进入详细页面 （isBackFlag 是否显示返回箭头）
     */
    public static void startOperaMainActivityUtils(Context context, boolean isBackFlag, int factoryCompanyId, String fromActivity) {
        // fromActivity must be non-null or equals throws. When it is "factoryMap" a global flag is
        // raised; nothing in this method clears it, so it stays true for later navigation until
        // other code resets it.
        if (fromActivity.equals(startActivityUtils.fromActivity[3])) {
            GlobalInfo.isFromFactoryMap = true;
        }
        Intent intent = new Intent(context, operaMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBackFlag);
        bundle.putInt("factoryId", factoryCompanyId);
        bundle.putString("fromActivity", fromActivity);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 点击树结构进入详细页面 显示返回箭头
     */
    public static void startOperaMainActivityUtils(Context context, int factoryCompanyId, String fromActivity, String fromMenuStr) {
        // Same target as the boolean overload but always shows the back arrow and adds the menu
        // tag; it does not touch the factory-map global flag.
        Intent intent = new Intent(context, operaMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", true);
        bundle.putInt("factoryId", factoryCompanyId);
        bundle.putString("fromActivity", fromActivity);
        bundle.putString("fromMenu", fromMenuStr);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 点击树结构进入详细页面 显示返回箭头 并携带搜索参数
     */
    public static void startOperaMainActivityUtils(Context context, int factoryCompanyId, String fromActivity, String fromMenuStr, String searchParam) {
        // Adds "searchParam" on top of the previous overload, so the receiver can tell a
        // search-driven entry by a non-null value.
        Intent intent = new Intent(context, operaMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", true);
        bundle.putInt("factoryId", factoryCompanyId);
        bundle.putString("fromActivity", fromActivity);
        bundle.putString("fromMenu", fromMenuStr);
        bundle.putString("searchParam", searchParam);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 进入工厂用户组页面
     */
    public static void startFactoryMainActivityUtils(Context context, int factoryCompanyId, String fromActivity, String fromMenuStr) {
        // Passes the company id under "factoryId" together with the source and menu tags for the
        // factory user-group screen.
        Intent intent = new Intent(context, factoryMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("factoryId", factoryCompanyId);
        bundle.putString("fromActivity", fromActivity);
        bundle.putString("fromMenu", fromMenuStr);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到报警二维码展示页面
     *
     * @param scanned_string
     * @param activity
     */
    public static void toShowMaintAlarm(String scanned_string, Activity activity) {
        //解析二维码数据 展示数据
        int alarm = ncParamQrScan.DecodeMaintenanceAlarm(scanned_string);
        // A decode result of 0 is treated as success. The launched Intent carries no extras, so
        // the alarm screen receives nothing from this method.
        if (alarm == 0) {
            Intent intent_scan = new Intent(activity, ShowMaintAlarmActivity.class);
            activity.startActivity(intent_scan);
        } else {
            Toast.makeText(activity, "请确认报警二维码格式无误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到绑定二维码 或者 直接打开报警 二维码
     *
     * @param context
     * @param scannedStr
     * @param scannedMacSN
     * @param scannedUploadFlag 依据二维码类型跳转到不同页面
     */
    public static void dealScannedData(Activity context, String scannedStr, String scannedMacSN, int scannedUploadFlag) {
        // Flag mapping: 0 opens binding with the raw text and SN, 1 report work, 2 alarm, 3 health
        // code, 4 device state, 5 part state, 6 value-taking; any other value is ignored without
        // feedback. An Activity is required because the alarm path needs one.
        switch (scannedUploadFlag) {
            case 0:
                //首次扫描二维码 需要绑定数据 跳转到绑定界面 传递标志 传递数据
                Intent intent = new Intent(context, UploadScannDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("scannedData", scannedStr);
                bundle.putString("macSN", scannedMacSN);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
                break;
            case 2:
                //如果是维护 报警 并且是已经绑定的SN 则直接解码进入 报警展示界面
                toShowMaintAlarm(scannedStr, context);
                break;
            case 3:
                //如果是设备健康码
                toShowHealthSecurity(scannedStr, context);
                break;
            case 4:
                //如果是设备状态
                toShowStateAndPart(scannedStr, context, false);
                break;
            case 5:
                //如果是配件状态码
                toShowStateAndPart(scannedStr, context, true);
                break;
            case 1:
                //如果是报工二维码
                toMaintCommitActivity(context, false, scannedStr, null);
                break;
            case 6:
                //如果取值码
                toMaintConfigCommitActivity(context, false, scannedStr, null);
                break;
            default:
                break;
        }

    }

    /**
     * 空闲时间详情 或者 报警详情   isTimer是否是空闲时间  ture空闲时间  false 报警详情
     */
    public static void startDetailTodayActivityUtils(Context context, Boolean isTimer, long totalSecond, String scannedMacSN, boolean isToGroupList) {
        // Unlike most helpers, extras are put directly on the Intent without a wrapping Bundle, so
        // the receiver reads "time", "macSN", "isTime" and "isToGroupList" from top-level extras.
        Intent intent = new Intent(context, DetailTodayActivity.class);
        intent.putExtra("time", totalSecond);
        intent.putExtra("macSN", scannedMacSN);
        intent.putExtra("isTime", isTimer);
        intent.putExtra("isToGroupList", isToGroupList);
        context.startActivity(intent);
    }

    /**
     * 进入更多 菜单页面
     *
     * @param context
     */
    public static void startMoreStatActivityUtils(Context context, int factoryCompanyId) {
        Intent intent = new Intent(context, MoreStatActivity.class);
        Bundle bundle = new Bundle();
        // The id is stored as "factoryCompanyId" here, not "factoryId" as in the opera and factory
        // screens.
        bundle.putInt("factoryCompanyId", factoryCompanyId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 工厂页面权限列表下  点击某一项菜单跳转的页面 从参数中判断
     *
     * @param context
     */
    public static void factoryToMenuActivityUtils(Context context, int factoryCompanyId, String fromActivity, String fromMenuStr, String searchParam) {
        // fromMenuStr must be non-null; a value matching none of the three tags opens nothing.
        if (fromMenuStr.equals(startActivityUtils.fromMenuStr[0])) {
            // The opera screen is always told it came from "searchFactoryActivity" (fromActivity
            // index 5), whatever source tag the caller passed.
            startOperaMainActivityUtils(context, factoryCompanyId, startActivityUtils.fromActivity[5], fromMenuStr, searchParam);
        } else if (fromMenuStr.equals(startActivityUtils.fromMenuStr[1])) {
            startMoreStatActivityUtils(context, factoryCompanyId);
        } else if (fromMenuStr.equals(startActivityUtils.fromMenuStr[2])) {
            SharedPreferencesHelper spHelper = new SharedPreferencesHelper(context);
            // Reads the stored value under key "User", defaulting to an empty string, and appends
            // it as the username query parameter.
            String userPhone = (String) spHelper.getValue("User", "");
            // The company id in the URL comes from GlobalInfo.clickCompanyID, not from the
            // factoryCompanyId argument.
            String vueURL = "http://vue.example/index.html#/plan?fromTag=2&companyId=" + GlobalInfo.clickCompanyID +
                    "&username=" + userPhone;
            // A throwaway instance is created because toVueWebViewActivity is an instance method;
            // empty title and isTitle false are passed.
            new startActivityUtils().toVueWebViewActivity(context, vueURL, "", false);
        }
    }

    /**
     * 跳转到维护设备健康码展示页面
     *
     * @param scanned_string
     */
    public static void toShowHealthSecurity(String scanned_string, Context context) {
        scannedHealthData healthDataResult = null;
        try {
            // Parsing happens before any navigation. On any exception a toast is shown and the
            // method returns, so no screen opens for malformed health data.
            healthDataResult = paraJson.parseJson(scannedHealthData.class, scanned_string);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请确认设备健康二维码格式无误", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent_scan = new Intent(context, ShowHealthSecurityActivity.class);
        Bundle bundle = new Bundle();
        // The title comes from a string resource so the screen header follows the app's locale.
        bundle.putString("topTitle", context.getResources().getString(R.string.scanned_data_title_health));
        bundle.putParcelable("healthDataResult", healthDataResult);
        bundle.putString("scannedStr", scanned_string);
        intent_scan.putExtra("bundle", bundle);
        context.startActivity(intent_scan);
    }

    /**
     * 跳转到维护设备状态码 或 配件状态码展示页面
     *
     * @param scanned_string
     * @param isPartFlag     true 为配件状态码
     */
    public static void toShowStateAndPart(String scanned_string, Context context, boolean isPartFlag) {
        StateChg stateResultData = null;
        Part partResultData = null;
        String title = "";
        try {
            // Only one of the two results is parsed, chosen by isPartFlag; the other stays null
            // and is still put into the Bundle, so the receiver must pick the result by
            // "isPartFlag".
            if (isPartFlag) {
                partResultData = paraJson.parseJson(Part.class, scanned_string);
                title = context.getResources().getString(R.string.scanned_data_title_part);
            } else {
                stateResultData = paraJson.parseJson(StateChg.class, scanned_string);
                title = context.getResources().getString(R.string.scanned_data_title_state);
            }

        } catch (Exception e) {
            // After a parse failure the chosen result remains null and the title empty. Both of
            // these values are what the Bundle below then receives.
            e.printStackTrace();
            Toast.makeText(context, "请确认二维码格式无误", Toast.LENGTH_SHORT).show();
        }
        Intent intent_scan = new Intent(context, ShowStateAndPartActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topTitle", title);
        bundle.putParcelable("stateDataResult", stateResultData);
        bundle.putParcelable("partDataResult", partResultData);
        bundle.putString("scannedStr", scanned_string);
        bundle.putBoolean("isPartFlag", isPartFlag);
        intent_scan.putExtra("bundle", bundle);
        context.startActivity(intent_scan);
    }

    /**
     * 跳转到报工界面
     *
     * @param context
     * @param scannedStr 报工数据
     */
    public static void toMaintCommitActivity(Context context, boolean isMacInfo, String scannedStr, ReportRecord reportRecord) {
        // reportRecord may be null, as dealScannedData passes; Bundle accepts a null Serializable,
        // and "macInfo" tells the receiver which entry mode was used.
        Intent intent1 = new Intent(context, MaintCommitActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("macInfo", isMacInfo);
        bundle1.putString("scannedData", scannedStr);
        bundle1.putSerializable("recordBean", reportRecord);
        intent1.putExtra("bundle", bundle1);
        context.startActivity(intent1);
    }

    /**
     * 跳转到取值界面
     *
     * @param context
     * @param scannedStr 二维码数据
     */
    public static void toMaintConfigCommitActivity(Context context, boolean isMacInfo, String scannedStr, ReportRecord reportRecord) {
        // Same Bundle keys as toMaintCommitActivity ("macInfo", "scannedData", "recordBean") so
        // both screens can share argument handling; only the target differs.
        Intent intent1 = new Intent(context, MaintConfigCommitActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("macInfo", isMacInfo);
        bundle1.putString("scannedData", scannedStr);
        bundle1.putSerializable("recordBean", reportRecord);
        intent1.putExtra("bundle", bundle1);
        context.startActivity(intent1);
    }

    /**
     * 跳转到取值配置详情
     *
     * @param context
     * @param scannedStr
     */
    public static void toMaintConfigInfoActivity(Context context, String scannedStr) {
        // Only the raw scanned text is passed under "scannedData"; no entry-mode flag or record is
        // included.
        Intent intent1 = new Intent(context, MaintConfigInfoActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putString("scannedData", scannedStr);
        intent1.putExtra("bundle", bundle1);
        context.startActivity(intent1);
    }

    /**
     * 跳转到报警历史记录
     *
     * @param context
     * @param MacSN
     * @param macNumb
     * @param relationID
     */
    public void toMacTodayAlarmHistory(Activity context, String MacSN, String macNumb, int relationID) {
        // Extras go directly on the Intent; the relation id is stored under the key "fromFlag",
        // not a name matching the parameter.
        Intent intentAlarm = new Intent(context, todayAlarmActivity.class);
        intentAlarm.putExtra("MacSN", MacSN);
        intentAlarm.putExtra("macNumb", macNumb);
        intentAlarm.putExtra("fromFlag", relationID);
        context.startActivity(intentAlarm);
    }

    /**
     * 扫描二维码
     *
     * @param context
     * @param fromActivityFlag 从哪个页面过来 区分处理数据显示  fromActivityStr
     * @param groupId          groupId
     * @param itemId           itemId
     */
    public void toScanning(Activity context, String fromActivityFlag, String groupId, String itemId) {
        // Extras here set fromActivityFlag, groupId and itemId so the scanner can decide how to
        // treat the result for the calling page.
        Intent intent = new Intent(context, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fromActivityFlag", fromActivityFlag);
        bundle.putString("groupId", groupId);
        bundle.putString("itemId", itemId);
        intent.putExtra("bundle", bundle);
        // The scan result comes back to this Activity's onActivityResult with request code 2000,
        // which the caller must check to tell it from other results.
        context.startActivityForResult(intent, startActivityUtils.scannedRequestCode);
    }

    /**
     * 点击注册工作组页面
     */
    public void macRegister(Activity activity, int companyId, String macSN, boolean isFactoryUser, List<macRegisterGroupList.DataBean> registerGroupList, int requestCode) {
        Intent intentRegister = new Intent(activity, ArchiveRegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("factoryId", companyId);
        bundle.putString("macSN", macSN);
        bundle.putBoolean("isFactoryUser", isFactoryUser);
        // The raw cast requires the list passed in to be an ArrayList instance; any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("listData", (ArrayList) registerGroupList);
        intentRegister.putExtra("bundle", bundle);
        // The request code is supplied by the caller, so the caller decides how to recognise the
        // registration result in onActivityResult.
        activity.startActivityForResult(intentRegister, requestCode);

    }

    /**
     * 跳转加工案例 详情展示
     */
    public static void toCaseInput(Activity activity, String url, String title) {
        // Uses the same "articleUrl" and "title" keys as the web-view helper but a different
        // screen and no "isTitle" flag.
        Intent intentM = new Intent(activity, ShowArticleActivity.class);
        Bundle bundleM = new Bundle();
        bundleM.putString("articleUrl", url);
        bundleM.putString("title", title);
        intentM.putExtra("bundle", bundleM);
        activity.startActivity(intentM);
    }

    /**
     * 在vue webView中打开页面
     */
    public void toVueWebViewActivity(Context mActivity, String url, String title, boolean isTitle) {
        Intent intentM = new Intent(mActivity, VueShowArticleActivity.class);
        Bundle bundleM = new Bundle();
        bundleM.putString("articleUrl", url);
        bundleM.putString("title", title);
        // "isTitle" is passed alongside the title so the screen can tell whether the header should
        // be shown, as factoryToMenuActivityUtils passes false with an empty title.
        bundleM.putBoolean("isTitle", isTitle);
        intentM.putExtra("bundle", bundleM);
        mActivity.startActivity(intentM);
    }

    /**
     * 跳转到消息页面
     */
    public void toMessageActivity(Context mActivity, String title) {
        Intent intentM = new Intent(mActivity, MessageActivity.class);
        Bundle bundleM = new Bundle();
        // Only the title is passed; the message screen gets no company or device context from
        // here.
        bundleM.putString("title", title);
        intentM.putExtra("bundle", bundleM);
        mActivity.startActivity(intentM);
    }

    /**
     * 跳转到G代码列表页面
     */
    public void toGCodeListActivity(Context mActivity) {
        Intent intentCode = new Intent(mActivity, gCodeListActivity.class);
        // An empty "MacSN" is put directly on the Intent, so the list opens with no device
        // selected; the three G-code helpers below follow the same pattern.
        intentCode.putExtra("MacSN", "");
        mActivity.startActivity(intentCode);
    }

    /**
     * 跳转到G代码生成页面
     */
    public void toGCodeCreateActivity(Context mActivity) {
        Intent intentCode = new Intent(mActivity, gCodeCreateMainActivity.class);
        intentCode.putExtra("MacSN", "");
        mActivity.startActivity(intentCode);
    }

    /**
     * 跳转到简单G代码生成页面
     */
    public void toGCodeCreateSimpleActivity(Context mActivity) {
        Intent intentCode = new Intent(mActivity, gCodeCreateSimpleActivity.class);
        intentCode.putExtra("MacSN", "");
        mActivity.startActivity(intentCode);
    }

    /**
     * 跳转到复杂G代码生成页面
     */
    public void toGCodeCreateComplexActivity(Context mActivity) {
        Intent intentCode = new Intent(mActivity, gCodeCreateComplexActivity.class);
        intentCode.putExtra("MacSN", "");
        mActivity.startActivity(intentCode);
    }
}
