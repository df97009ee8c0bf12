/*
 * Holds static state for the maintenance report and scanning flows: the current report and cache
 * ids, commission record, scanned parameter and alarm lists, and edit flags. Besides plain fields,
 * it keeps a ten-slot page-id cache whose accessors check bounds and use -1 for an empty slot or a
 * bad index. Screens share this state by reading and writing the fields directly, with no
 * synchronization.
 */
package com.it.hnc.cloud.Global;

import com.it.hnc.cloud.bean.maintenanceBean.CommissionRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 全局参数，静态方法，方便调用
 */
public class MaintReportGlobalInfo {
    /**
     * Sets the length of maintenance_flags.
     */
    public static final int MAINTENANCE_MAX_ITEM = 23;
    public static final int COMMIT_CONTENT_SIZE = 4;       // 维修报告有效性检查
    public static int currentMacSNRecordNum = 0;        //当前报表的pageId
    public static int currentMacSNCachedNum = 0;        //当前报表缓存id，用于缓存
    public static boolean currentDownloadReportFinished = false;    //当前的报表同步完成

    public static int ttwGuideType = 0;                 //联网引导页显示哪一部分的内容
    public static String machineInfo;                   //维修腾讯扫描的机床信息
    public static int macType = 0;                      //机型
    public static int axisNum;                          //轴数
    public static int currentMacIdListPage = 0;        //用于缓存查询列表id分页时用
    /**
     * Slots start at 0, Java's default, and read as -1 only after ClearCurrentPageIdArrayList has
     * run.
     */
    public static int[] currentPageIdArrayList = new int[10];    //保存当前了10个结果
    public static int toolType = 0;                     //委托单工具

    public static boolean commissionUpdateFlag = false;    //委托单是否改变

    public static CommissionRecord currentCommissionRecord;    //保存当前的委托单
    /**
     * Separate from GlobalInfo.currentMacSN; setting one does not update the other.
     */
    public static String currentMacSN;                  //当前选中的机床SN码
    public static String paramMacSN;                    //参数二维码中的机床SN码
    public static List<Map<String, String>> sys_param_listmaps = new ArrayList<Map<String, String>>();  // 系统参数
    public static String userMaintenanceRecord = "";    //当前点击的委托单对应的报表记录

    private static String userPhoneNumber = "";//用户手机号
    private static String loginName = "";
    private static String userimagePath = "";

    private static String report_string = "";
    private static int fragmentCheckedIndex = 0;
    public static boolean bEntryMaintenanceEditMode = true;
    private static int[] maintenance_flags = new int[MAINTENANCE_MAX_ITEM];
    /**
     * Colon-separated values in square brackets, all zero at start; the "Before" copy starts equal
     * to it.
     */
    public static String maintenanceEditValue = "[0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0]";
    public static String maintenanceEditValueBefore = "[0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0]";
    /**
     * Sized by COMMIT_CONTENT_SIZE, so it holds four entries, each null until set.
     */
    public static String[] commitContentsList = new String[COMMIT_CONTENT_SIZE];
    public static String[] commitImagesPathList = new String[3];
    public static List<Map<String, String>> scan_param_listmaps = new ArrayList<Map<String, String>>();  // 参数列表
    public static List<List<String>> scan_param_listList = new ArrayList<List<String>>();  // 存储轴号，为了记录轴号中数字而另设
    public static String scan_param_str = "";// md5存储扫码值
    /**
     * Null rather than empty means no parameter JSON has been stored.
     */
    public static String scan_param_json_string = null;
    public static boolean scan_report_flag = false;  //判断param和report在StateAndPart能判断
    public static boolean scan_param_flag = false;
    public static boolean show_report_flag = false;
    public static List<Map<String, String>> scan_alarm_listmaps = new ArrayList<Map<String, String>>();  // 报警列表
    /**
     * Only 0 and 1 have a stated meaning.
     */
    public static int alarmSearchType = 0;//0 报警记录  1 报警历史

    public static boolean delete_DB = false;
    public static List<String> paramKeys = new ArrayList<String>();
    public static List<String> paramNames = new ArrayList<String>();
    public static boolean  FMAfterFlag=true;
    public static boolean  macTypeFlag=true;

    public static String getCurrentMacSN() {
        return currentMacSN;
    }

    public static void setCurrentMacSN(String currMacSN) {
        currentMacSN = currMacSN;
    }

    public static void SetReportString(String str) {
        // Replaces the stored report text without any check, so null is accepted.
        report_string = str;
    }

    //清空当前界面缓存
    public static void ClearCurrentPageIdArrayList() {
        // The bound of 10 must match the array length set above.
        for (int i = 0; i < 10; i++) {
            currentPageIdArrayList[i] = -1;
        }
    }

    //添加id缓存
    public static void SetCurrentPageId(int index, int PageId) {
        // An out-of-range index is ignored without notice; for example, SetCurrentPageId(10, 5)
        // changes nothing.
        if (index < 0 || index >= 10) return;
        currentPageIdArrayList[index] = PageId;
    }

    //获取pageId
    public static int GetCurrentPageId(int index) {
        // Returns -1 for a bad index, the same value as a cleared slot, so callers cannot tell the
        // two cases apart.
        if (index < 0 || index >= 10) return -1;
        return currentPageIdArrayList[index];
    }
}
