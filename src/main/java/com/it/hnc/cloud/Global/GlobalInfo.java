/*
 * Holds process-wide static state shared between screens: the selected machine's serial, name and
 * number, the logged-in user's details, role codes and the markers used to recognise scanned
 * codes. Screens write these fields directly or through the setters, and other screens read them
 * later. No field is synchronized, and all values return to their initial values whenever the
 * process restarts.
 */
package com.it.hnc.cloud.Global;

import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 全局参数，静态方法，方便调用
 */
public class GlobalInfo {

    /**
     * Set together with macName and macNum when the list page switches to page 1; the public field
     * and the setter both write it.
     */
    public static String currentMacSN;//当前选中的机床SN码
    public static String todayEfficiencyMacSN;//日效率界面选择的机床 macSN

    private static String userPhoneNumber = "";//用户手机号
    private static String loginName = "";//用户在服务器上的名字
    private static String userimagePath = "";

    public static final String CHANNEL_ID = "channel_id";
    public static String macName = "";
    public static String macNum = "";
    public static String macState = "";
    public static boolean leftCliping = true;

    /**
     * Empty string means no company is expanded.
     */
    public static String clickCompanyID = "";//存储用户点击展开的二级标题的公司id
    public static List<MacGroupBean> indexGroupBeanList = new ArrayList<MacGroupBean>();//存储二级列表，公司名字列表
    public static List<List<OperaOneListBean.operaListDataBean>> indexChildBeanList = new ArrayList<List<OperaOneListBean.operaListDataBean>>();//存储三级列表，机床名字列表

    public static String packageName = "com.it.hnc.cloud";//App包名，通过JS获得设备编号时用

    public static Boolean isFromFactoryMap = false;

    /**
     * Role codes are compared with the "roleId" preference; 0x06 and 0x11 through 0x15 unlock the
     * maintenance rows on the "My" screen, while 0x10 does not.
     */
    public static int appUserGuest = 0x10;
    /**
     * These codes are not final, so changing one at runtime changes every role check that reads
     * it.
     */
    public static int appUserCustomer = 0x06;
    //社长身份
    public static int appUserCustomerManager = 0x11;
    //区长身份
    public static int appUserCustomerArea = 0x12;
    //社长身份（机型）
    public static int appUserCustomerManagerJ = 0x13;
    //区长身份（机型）
    public static int appUserCustomerAreaJ = 0x14;
    public static int appUserCustomerJ = 0x15;

    // 扫码判断字符串
    public static String[] scan_formats = new String[]{"$<LOGIN>$", "equipment", "EQUIPMENT",
            "State&Part", "AlarmHistory","Failure", "Report","$<PARAM>$", "$<REPORT>$",
            "HealthSecurity", "\"QRCode\":\"Report\""};
    /**
     * Matched as literal text, including the JSON quotes, so it only finds the key and value
     * written with no spaces around the colon.
     */
    public static String scannedState = "\"QRCode\":\"StateChg\"";// 状态标识
    public static String scannedPart = "\"QRCode\":\"Part\"";// 零件标识
    /**
     * The commas on both sides keep index 1 from matching inside a longer number such as 10.
     */
    public static String scannedReportTwo1= ",\"index\":1,";// 第一页报表
    public static String scannedReportTwo2=",\"index\":2,";// 第二页报表
    // 报表分享函数标识
    public static String H5AndAndroid = "JSToAndroid";
    /**
     * Kept as a string rather than a boolean.
     */
    public static String H5AndAndroidFlag = "0";
     // 扫码识别机床跳转页面标识
   public static String VueAndAndroid = "VueToAndroid";

    public static String getCurrentMacSN() {
        return currentMacSN;
    }

    public static void setCurrentMacSN(String currMacSN) {
        currentMacSN = currMacSN;
    }

    public static String getUserPhoneNum() {
        return userPhoneNumber;
    }

    public static void setUserPhoneNum(String phone) {
        userPhoneNumber = phone;
    }

    public static String getLoginName() {
        return loginName;
    }

    public static void setLoginName(String name) {
        loginName = name;
    }

    /**
     * Returns the empty string until a path has been set.
     */
    public static String GetUserHeadImagePath()
    {
        return userimagePath;
    }

    public static void SetUserHeadImagePath(String path)
    {
        userimagePath = path;
    }


    public static String getMacName() {
        return macName;
    }
    public static void setMacName(String macName){
        GlobalInfo.macName = macName;
    }

    public static String getMacNum() {
        return macNum;
    }
    public static void setMacNum(String macNum){
        GlobalInfo.macNum = macNum;
    }
}
