/*
 * Gathers the app's shared constants in one final class that other classes read directly as
 * appconfig.NAME. It holds string keys for user, location, configuration and device values, and
 * absolute addresses of the HTTP service and the H5 pages. It also holds negative status codes,
 * bit flags with matching text labels, and printf-style request templates. Every member is public
 * static final and initialised with a constant expression, including the ones built by joining a
 * base string with a suffix. The compiler therefore inlines each value into the classes that use
 * it, and an edit here reaches them only once they are recompiled.
 */
package com.it.hnc.cloud.constant;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but every member is static and none needs an instance.
 */
public final class appconfig {

    // 用户信息
    public static final String KEY_DATA_USER                        = "User";
    public static final String KEY_DATA_LOGIN                       = "Login";
    /**
     * The key strings follow no single casing style, mixing "Authen_ID", "UserName" and
     * "userCompanyID". Lookups must match the exact string, case included.
     */
    public static final String KEY_DATA_AUTH_ID                     = "Authen_ID";
    public static final String KEY_DATA_USER_NAME                   = "UserName";
    // 用户数据
    public static final String KEY_DATA_ALARM_HISTORY_CHECKED       = "alarmHistoryChecked";
    public static final String KEY_DATA_ALARM_GROUP_EXPAND          = "alarmToGroupExpand";
    // 地理位置
    public static final String KEY_ADDRESS                          = "locationAddress";
    /**
     * These two keys differ only in word order: latitude first here, longitude first in the next
     * one. They are distinct keys, so a value saved under one is not seen under the other, and
     * nothing here enforces the coordinate order either name suggests.
     */
    public static final String KEY_LOCATION                         = "locationLatitudeLongitude";
    public static final String KEY_LOCATION_VUE                     = "locationLongitudeLatitude";
    /**
     * Separate longitude and latitude keys sit beside the combined ones. Code that updates a
     * position must decide whether it writes the pair, the parts, or both.
     */
    public static final String KEY_LOCATION_LON                     = "locationLongitude";
    public static final String KEY_LOCATION_LAT                     = "locationLatitude";

    // Config
    public static final String KEY_CONFIG_HEAD_IMAGE                = "headImage";
    public static final String KEY_CONFIG_NICK_NAME                 = "nickName";

    // 数据
    public static final String KEY_CONFIG_EXCEPTION_INFO            = "exceptionInfo";
    public static final String KEY_CONFIG_REPORT_SCORE              = "reportScore";
    /**
     * The scan-login user and password keys are matched character for character. Keep the stored
     * strings exactly as they are, or values written before the edit become unreachable.
     */
    public static final String KEY_SCAN_LOGIN_NAME                  = "sacnLoginUser";
    public static final String KEY_SCAN_LOGIN_PSW                   = "sacnLoginPsw";
    /**
     * "data" and "config" are short generic words. They collide with any other key spelled the
     * same way in the same store.
     */
    public static final String KEY_AREA_DATA                        = "data";
    public static final String KEY_AREA_CONFIG                      = "config";
    /**
     * Ends in "uploader=", so the caller appends the uploader value straight after it. Nothing
     * here encodes that value, so characters with meaning in a query must be encoded before
     * joining.
     */
    public static final String KEY_ALARM_RESOLUTION_AUDIT           = "https://api.vendor.example/HncWeb/ServicerNoApproval.action?uploader=";
    /**
     * Unlike its neighbours this address has no trailing "?". Any query added to it needs its own
     * separator.
     */
    public static final String KEY_ALARM_RESOLUTION_AUDIT_EXPERT    = "https://api.vendor.example/HncWeb/ExpertNoApproval.action";
    /**
     * Ends in "?", ready for name=value pairs joined with "&". Putting another "?" in front of the
     * first pair would make it part of the path query text instead of a clean parameter.
     */
    public static final String KEY_ALARM_RESOLUTION_TO_AUDIT        = "https://api.vendor.example/HncWeb/ApprovalAndUpload.action?";
    public static final String KEY_ALARM_RESOLUTION                 = "https://api.vendor.example/HncWeb/SelAlarm.action?";
    public static final String KEY_ALARM_RESOLUTION_UP              = "https://api.vendor.example/HncWeb/InsertApprovaAlarm.action?";

    // NC档案
    public static final String NC_ARCHIVE_SERIAL_KEY                = "NC_SERIAL_KEY";


    /**
     * Key pair for the tip-of-the-day feature: one for the day value, one for the open or closed
     * switch.
     */
    public static final String KEY_DATA_TIP_DAY                     = "tipDay";
    public static final String KEY_DATA_TIP_CLOSE_OPEN              = "tipDayOpenClose";

    /**
     * The is-expert key holds the string "Authentication", not a name built from "expert". Search
     * for the string value, not the constant name, when tracing where it is read.
     */
    public static final String KEY_DATA_ROLE_ID                     = "roleId";
    public static final String KEY_DATA_IS_EXPERT                   = "Authentication";

    /**
     * Key for the user's company id.
     */
    public static final String KEY_COMPANY_ID                       = "userCompanyID";

    /**
     * Device-detail keys are written in upper case with a MAC_ prefix. Each is its own exact
     * string, kept separate from the camel-case keys above.
     */
    public static final String KEY_DATA_MAC_CITY = "MAC_CITY";
    public static final String KEY_DATA_MAC_AREA = "MAC_AREA";
    public static final String KEY_DATA_MAC_NAME = "MAC_NAME";
    public static final String KEY_DATA_MAC_NUMBER = "MAC_NUMBER";
    public static final String KEY_DATA_MAC_MODEL = "MAC_MODEL";


    /**
     * Picture address ending in "?", ready for query parameters.
     */
    public static final String APK_DOWN_IMG_URL                     = "https://api.vendor.example/HncWeb/getDownloadPicture.action?";
    /**
     * Three negative codes: -3 goes with an illegal device user, -2 with an authenticated device
     * user, -1 with an authenticated device factory. Being below zero keeps them apart from any
     * zero or positive id or count tested on the same variable.
     */
    public static final int APP_ILLEGAL_MAC_USER                    = -3;
    public static final int APP_AUTHENTICATION_MAC_USER             = -2;
    public static final int APP_AUTHENTICATION_MAC_FACTORY          = -1;
    /**
     * Each of these four factory addresses ends in "?". The caller supplies the query pairs with
     * no leading separator.
     */
    public static final String FACTORY_GROUP_USERS                  = "https://api.vendor.example/HncWeb/CompAndMacFac.action?";                 // 获取厂商的设备详细列表
    public static final String FACTORY_GROUP_USERS_SEARCH           = "https://api.vendor.example/HncWeb/getArchiveMacFacByParam.action?";        // 按档案号搜索
    public static final String FACTORY_GROUP_USERS_SEARCH_AREA      = "https://api.vendor.example/HncWeb/CompAndMacFacByArea.action?";            // 按照地区查找
    public static final String MAC_OPERA_GROUP_LIST_GET_SEARCH      = "https://api.vendor.example/HncWeb/FindGroupOperaAllByParam.action?";       // 数据分析 按照组别查

    /**
     * Fault-frequency report address, taking its query after "?".
     */
    public static final String REPORT_FREPERENCE_INDEX              = "https://api.vendor.example/HncWeb/GetParameterByAxis.action?";         // 项目故障频次


    /**
     * These group-editing addresses carry no "?", so their parameters either travel in a request
     * body or need a separator added. The code here does not show which.
     */
    public static final String MAC_OPERA_GROUP_LIST_GET             = "https://api.vendor.example/HncWeb/GroupOperaAll.action";               // 数据分析-组列表
    public static final String MAC_OPERA_GROUP_ADD_GROUP            = "https://api.vendor.example/HncWeb/AddGroup.action";                    // 添加组
    public static final String MAC_OPERA_GROUP_ADD_MAC              = "https://api.vendor.example/HncWeb/AddMacSNs.action";                   // 添加设备
    public static final String MAC_OPERA_GROUP_RENAME_GROUP         = "https://api.vendor.example/HncWeb/Rename.action";                      // 重命名分组
    public static final String MAC_OPERA_GROUP_DEL_GROUP            = "https://api.vendor.example/HncWeb/DeleteGroup.action";                 // 删除分组
    public static final String MAC_OPERA_GROUP_DEL_ONE              = "https://api.vendor.example/HncWeb/DeleteMacSN.action";                 // 移除编码
    public static final String MAC_OPERA_GROUP_DEL_ITEMS            = "https://api.vendor.example/HncWeb/DeleteMacSNs.action";                // 移除编码

    /**
     * Single-device detail addresses, each ending in "?" for its query.
     */
    public static final String TLIST_MACHINE_INFO                   = "https://api.vendor.example/HncWeb/SelectOperInfo.action?";
    public static final String TODAY_PIE_STATE                      = "https://api.vendor.example/HncWeb/MacStateTimePie.action?";
    public static final String TODAY_EFFICIENT_NO_ALARM             = "https://api.vendor.example/HncWeb/AveNoAlarmTime.action?";
    public static final String TLIST_ALARM_LIST                     = "https://api.vendor.example/HncWeb/SelAlarmByMacsn.action?";
    public static final String DETAIL_TODAY_HEALTH                  = "https://api.vendor.example/HncWeb/lastHealthSecurity.action?";
    public static final String DETAIL_TODAY_HEALTH_MORE             = "https://api.vendor.example/HncWeb/MoreMacHealth.action?";
    public static final String DETAIL_TODAY_ALARM_TXT               = "https://api.vendor.example/HncWeb/SelectMacAll.action?";
    public static final String DETAIL_TODAY_LOCK_STATE              = "https://api.vendor.example/HncWeb/MacIsLock.action?";
    public static final String DETAIL_TODAY_REFRUSH_STATE_NUM       = "https://api.vendor.example/HncWeb/CurrentStateAndProduce.action?";
    /**
     * Group-level health address. It differs from DETAIL_TODAY_HEALTH_MORE only by the "OneTerm"
     * action name.
     */
    public static final String GROUP_MORE_MAC_HEALTH               = "https://api.vendor.example/HncWeb/MoreMacHealthOneTerm.action?";

    /**
     * Alarm search and health chart addresses, each with a trailing "?".
     */
    public static final String TLIST_ALARM_LIST_SELECT              = "https://api.vendor.example/HncWeb/AlarmSelect.action?";
    public static final String TLIST_HEALTH_BAR                     = "https://api.vendor.example/HncWeb/SelScrewTime.action?";
    public static final String TLIST_HEALTH_LINE                    = "https://api.vendor.example/HncWeb/healTendencyTen.action?";
    public static final String OPERA_SETTING_GET_PRICE              = "https://api.vendor.example/HncWeb/SelCompProPrice.action?";
    /**
     * Registration, scan upload and registration-check addresses all end in "?" and take their
     * query appended directly.
     */
    public static final String REGISTER_USER             = "https://api.vendor.example/HncWeb/AppRegister.action?";
    public static final String HTML_MAC_REGISTER_GROUP              = "https://api.vendor.example/HncWeb//CompAndUserComp.action?";
    public static final String MAC_REGISTE                    = "https://api.vendor.example/HncWeb/ScanCodeUploadArchive.action?";
    public static final String SCAAN_DATA_UPLOAD                    = "https://api.vendor.example/HncWeb/test.action?";
    public static final String SCAN_DATA_UPLOAD_GPS                    = "https://api.vendor.example/HncWeb/AddGps.action?";
    public static final String CHECK_MAC_REGISTER                   = "https://api.vendor.example/HncWeb/SelByMacsn.action?";
    /**
     * Ends in "phoneNumber=", so the phone number is concatenated straight on. For example,
     * appending 13800000000 puts that number as the phoneNumber value.
     */
    public static final String CHECK_AUTHENTICATION                 = "https://api.vendor.example/HncWeb/SelectUPermission.action?phoneNumber=";
    /**
     * Root for the H5 page addresses built below by concatenation. It ends in "/", so suffixes
     * such as "mobile/index" are added without a leading slash.
     */
    public static final String BASE_HTML5_URL                     = "http://mobile.vendor.example/";


    // H5
    public static final String VUE_URL                              = "http://maintenance_vue.vendor.example/";
    public static final String VUE_URL_SIGN                         = "https://signin.vendor.example/";
    // 维保计划
    public static final String HTML_TODAY_PROTECT                   = VUE_URL + "index.html#/calendarShow?fromTag=1";               // 今日
    /**
     * Suffixes ending in "/" leave room for a path segment to be added after them. The ones
     * without a trailing slash are complete as they stand.
     */
    public static final String HTML_ME_CASE_CHECK                   = BASE_HTML5_URL + "mobile/amendment/";                   // 个人中心解决方式的审核
    /**
     * Ends in "username=", so the user name is appended directly to form the query value.
     */
    public static final String HTML_MAIN_MESSAGE                    = VUE_URL + "index.html#/message?fromTag=3&username=";    // 消息
    public static final String HTML_MAIN_PROTECT                    = VUE_URL + "index.html#/plan?fromTag=2";
    public static final String HTML_MAIN_INDEX                      = BASE_HTML5_URL + "mobile/index";                        // 首页(现场维护)
    public static final String HTML_DETAIL_ARCHIVES                 = BASE_HTML5_URL + "mobile/archives/";                    // 档案
    public static final String HTML_DETAIL_HEATHY                   = BASE_HTML5_URL + "mobile/health/";                      // 健康度
    public static final String HTML_ALARM_FAILURE                   = BASE_HTML5_URL + "mobile/failure/";                     // 故障
    public static final String HTML_ALARM_FAILURE_REPAIR            = BASE_HTML5_URL + "mobile/repair/";                      // 报修详情
    public static final String HTML_ME_AREA                         = BASE_HTML5_URL + "mobile/area/";                        // 归档
    public static final String HTML_INDEX_CASE_INPUT                = BASE_HTML5_URL + "mobile/case/";
    public static final String HTML_G_CODE_LIST                     = BASE_HTML5_URL + "mobile/gCode/list/";
    /**
     * Built on the sign-in root with "#/" straight after the slash and no "index.html". The route
     * is resolved from the site's default page.
     */
    public static final String HTML_ME_CLOCK                        = VUE_URL_SIGN + "#/signIn?fromTag=7";          // 打卡
    public static final String MAIN_MESSAGE_LIST_ITEM               = VUE_URL  + "index.html#/calendarShow?fromTag=3";        // 消息详情
    /**
     * These two also use "#/" directly after VUE_URL, unlike the "index.html#/" routes above. Both
     * forms must be kept exactly as written.
     */
    public static final String MAIN_MACHINE_FIT_TOGETHER            = VUE_URL  + "#/entry_mac?fromTag=4";                    // 入机调试
    public static final String MAIN_VUE_UPDATE                      = VUE_URL  + "#/showFromOutsidePackagePdf";                 // VUE更新公告
    public static final String HTML_ME_FINISH                       = BASE_HTML5_URL + "mobile/finish/all/";                      // 个人中心 完成
    public static final String HTML_ME_RECORD                       = BASE_HTML5_URL + "mobile/record/";                      // 个人中心 记录
    public static final String HTML_ME_REPAIR                       = BASE_HTML5_URL + "mobile/mend/";                        // 个人中心 我的申请
    /**
     * No trailing slash after "tn", so anything appended joins that segment itself.
     */
    public static final String HTML_ME_CREATE_SALES                 = BASE_HTML5_URL + "mobile/createAfterSales/tn";          // 个人中心 售后
    public static final String HTML_ME_MAINTENANCE                  = BASE_HTML5_URL + "mobile/customer/";                    // 个人中心 维保
    /**
     * Ends in "username=", and the caller supplies the user name after it.
     */
    public static final String ME_BACK_MEND                         = "https://repair.vendor.example/repair/?username=";            // 售后信息
    /**
     * Holds a fixed text label, not a number. It cannot stand in for the integer versionnum that
     * the update templates at the end expect.
     */
    public static final String SOFTWARE_VERSION                         = "BOCHI CLOUD";            // 软件版本
    /**
     * Same string as BASE_URL below. They are kept as separate constants, so changing one does not
     * change the other.
     */
    public static final String VUE_SERVICE_URL                         = "https://api.vendor.example/HncWeb/";            // VUE服务

    public static final String GET_MAIN_MESSAGE_NUM                 = "https://apitest.vendor.example/HncWeb/getUnreadCount?";                //  消息计数
    public static final String GET_MAIN_MESSAGE_LIST                = "https://api.vendor.example/HncWeb/getInfos?";                   //  消息列表

    /**
     * Analysis addresses. Most end in "?"; the running-time ranking does not and needs its own
     * separator.
     */
    public static final String MAC_OPERA_GET_LIST                   = "https://api.vendor.example/HncWeb/OperaInfo.action?";                  //  获取分析列表
    public static final String MAC_OPERA_STATE_PIE                  = "https://api.vendor.example/HncWeb/StateTime.action?";                  //  获取饼图时间
    public static final String MAC_OPERA_STATE_SUM_PIE              = "https://api.vendor.example/HncWeb/StateSum.action?";                  //  获取今日最终法数据
    public static final String MAC_OPERA_STATE_LINE                 = "https://api.vendor.example/HncWeb/SumRunStateOneday.action?";
    public static final String MAC_OPERA_STATE_LINE_TWO             = "https://api.vendor.example/HncWeb/SumRunStateOnedayTwo.action?";
    public static final String MAC_OPERA_STATE_RANK_RUNNING         = "https://api.vendor.example/HncWeb/GroupRunRank.action";                   // 运行时间排行

    public static final String MAC_OPERA_STATE_SCANN                = "https://api.vendor.example/HncWeb/MacTodayStatePie.action?";
    /**
     * Not an absolute address. The Java escape "\\" yields one backslash character, so the value
     * is a backslash, the action name and "?". A caller has to join it to a host itself.
     */
    public static final String PERMISSION_SCANN                     = "\\UploadMac.action?";      //权限保护机制


    /**
     * Alarm time comes in three variants of the same report: month, half-year ("HalfYear" action)
     * and "Def"-prefixed month. The production, type and run-rate groups below follow the same
     * triple pattern.
     */
    public static final String MAC_OPERA_MONTH_ALARM_TIME           = "https://api.vendor.example/HncWeb/MonthAlarmTime.action?";
    public static final String MAC_OPERA_MONTH_ALARM_TIME_YEAR      = "https://api.vendor.example/HncWeb/HalfYearAlarmTime.action?";
    public static final String MAC_OPERA_MONTH_ALARM_TIME_DEF       = "https://api.vendor.example/HncWeb/DefMonthAlarmTime.action?";

    public static final String MAC_OPERA_MONTH_PRO_DATE_YEAR        = "https://api.vendor.example/HncWeb/HalfYearProduce.action?";
    public static final String MAC_OPERA_MONTH_PRO_DATE             = "https://api.vendor.example/HncWeb/ProduceDay.action?";
    public static final String MAC_OPERA_MONTH_PRO_DATE_DEF         = "https://api.vendor.example/HncWeb/DefMonthProduceDay.action?";

    /**
     * Monthly output total has no half-year or Def counterpart here, unlike the triples around it.
     */
    public static final String MAC_OPERA_MONTH_PRO_TOTAL            = "https://api.vendor.example/HncWeb/MonthOutput.action?";
    public static final String MAC_OPERA_MONTH__PRO_TYPE_YEAR       = "https://api.vendor.example/HncWeb/HalfYearProIdenti.action?";
    public static final String MAC_OPERA_MONTH__PRO_TYPE            = "https://api.vendor.example/HncWeb/MonthProIdenti.action?";
    public static final String MAC_OPERA_MONTH__PRO_TYPE_DEF        = "https://api.vendor.example/HncWeb/DefMonthProIdenti.action?";

    public static final String MAC_OPERA_MONTH_RUN_RATE_YEAR        = "https://api.vendor.example/HncWeb/HalfYearOnAndRunTime.action?";
    public static final String MAC_OPERA_MONTH_RUN_RATE             = "https://api.vendor.example/HncWeb/MonthOperaRate.action?";
    public static final String MAC_OPERA_MONTH_RUN_RATE_DEF         = "https://api.vendor.example/HncWeb/DefMonthOnAndRunTime.action?";

    /**
     * Multi-device production sum address, ending in "?".
     */
    public static final String MAC_OPERA_MOREM_WEEK_PRO             = "https://api.vendor.example/HncWeb/MoreMacProSum.action?";

    /**
     * Weekly counterparts of the monthly reports, each with a trailing "?".
     */
    public static final String MAC_OPERA_WEEK_ALARM_TIME            = "https://api.vendor.example/HncWeb/WeekAlarmTime.action?";
    public static final String MAC_OPERA_WEEK_PRO_DATE              = "https://api.vendor.example/HncWeb/WeekDayPro.action?";
    public static final String MAC_OPERA_WEEK_PRO_TOTAL             = "https://api.vendor.example/HncWeb/WeekOutput.action?";
    public static final String MAC_OPERA_WEEK_PRO_TYPE              = "https://api.vendor.example/HncWeb/WeekProIdenti.action?";
    public static final String MAC_OPERA_WEEK_RUN_RATE              = "https://api.vendor.example/HncWeb/WeekOperaRate.action?";

    /**
     * These product addresses mix trailing "?" and none. MAC_OPERA_PRODUCT_DAY_GET names the same
     * action as MAC_OPERA_MONTH_PRO_DATE and differs only by lacking the "?". Likewise, this
     * CompProNum address matches OPERA_MORE_WEEK_SN_PRONUM except for that character.
     */
    public static final String MAC_OPERA_PRODUCT_TURNOUT_GET        = "https://api.vendor.example/HncWeb/CompProNum.action";               // 获取累计产量
    public static final String MAC_OPERA_PRODUCT_DAY_GET            = "https://api.vendor.example/HncWeb/ProduceDay.action";
    public static final String MAC_OPERA_PRODUCT_MONTH_GET          = "https://api.vendor.example/HncWeb/ProduceMonth.action";             // 月产量，按月获取每日的产量
    public static final String MAC_OPERA_PRODUCT_HOUR_GET           = "https://api.vendor.example/HncWeb/hourProduce.action?";             // 获取某天每小时的产量
    public static final String MAC_OPERA_PRODUCT_PRICE_PUT          = "https://api.vendor.example/HncWeb/insertPrice.action";              // 提交产品价格

    /**
     * Runtime addresses carry no "?", so any query needs its separator added.
     */
    public static final String MAC_OPERA_RUNTIME_DAY_GET            = "https://api.vendor.example/HncWeb/runTimeDay.action";               // 获取天运行时间
    public static final String MAC_OPERA_RUNTIME_MONTH_GET          = "https://api.vendor.example/HncWeb/runTimeMonth.action";             // 获取月运行时间

    /**
     * File, image and archive upload addresses, with no query part.
     */
    public static final String MAC_OPERA_FILE_PUT                   = "https://api.vendor.example/HncWeb/file_upload.action";              // 零部件文件上传
    public static final String MAC_OPERA_IMAGE_PUT                  = "https://api.vendor.example/HncWeb/fileupload.action";               // 零部件图片上传
    public static final String MAC_OPERA_ARCHIVE_PUT                = "https://api.vendor.example/HncWeb/updateArchives.action";           // 档案上传

    /**
     * Same action as OPERA_MORE_WEEK_SN_PROS below, without the trailing "?".
     */
    public static final String MAC_OPERA_CASH_TURNOUT_GET           = "https://api.vendor.example/HncWeb/Output.action";                   // 累计产量

    /**
     * Group run-rate, run-time and alarm addresses come in weekly and "HalfYear" pairs, each
     * ending in "?".
     */
    public static final String OPERA_MORE_MORE_LINE_RUNRATE         = "https://api.vendor.example/HncWeb/GroupOnlineRate.action?";   // 组稼动率
    public static final String OPERA_MORE_MORE_LINE_RUNRATE_YEAR    = "https://api.vendor.example/HncWeb/HalfYearGroupOnlineRate.action?";   // 组半年稼动率
    public static final String OPERA_MORE_MORE_LINE_RUN             = "https://api.vendor.example/HncWeb/GroupRunTime.action?";               // 组运行时间
    public static final String OPERA_MORE_MORE_LINE_RUN_YEAR        = "https://api.vendor.example/HncWeb/HalfYearGroupRunTime.action?";        // 组半年运行时间
    public static final String OPERA_MORE_MORE_LINE_ALARM           = "https://api.vendor.example/HncWeb/GroupAlarmTime.action?";          //  组故障
    public static final String OPERA_MORE_MORE_LINE_ALARM_YEAR      = "https://api.vendor.example/HncWeb/HalfYearGroupAlarmTime.action?";     //  组半年故障
    /**
     * Daily and half-year output value and quantity addresses, each taking a query after "?".
     */
    public static final String OPERA_MORE_WEEK_TIME_PROS            = "https://api.vendor.example/HncWeb/DayProduceOutout.action?";         // 获取各天的产值
    public static final String OPERA_MORE_WEEK_TIME_PRONUM          = "https://api.vendor.example/HncWeb/DayProduceSum.action?";               // 获取各天的产量
    public static final String OPERA_MORE_YEAR_TIME_PROS            = "https://api.vendor.example/HncWeb/HalfYearProduceOutput.action?";         // 获取各月的产值
    public static final String OPERA_MORE_YEAR_TIME_PRONUM          = "https://api.vendor.example/HncWeb/HalfYearProduceSum.action?";         // 获取各月的产量

    public static final String OPERA_MORE_WEEK_SN_PROS              = "https://api.vendor.example/HncWeb/Output.action?";                      // 获取各设备的产值
    public static final String OPERA_MORE_WEEK_SN_PRONUM            = "https://api.vendor.example/HncWeb/CompProNum.action?";                  // 获取各设备的产量

    /**
     * Tip addresses for alarms and for falls in output and run time, by day and by week.
     */
    public static final String TIME_GET_ALARM_TIP                   = "https://api.vendor.example/HncWeb/AlarmTip.action?";                                 // 获取故障提示
    public static final String TIME_DAY_PRO_NUM_TIP                 = "https://api.vendor.example/HncWeb/DayOutputFallTip.action?";                     // 获取-今日产量提示
    public static final String TIME_DAY_RUN_TIME_TIP                = "https://api.vendor.example/HncWeb/DayRunFallTip.action?";                      // 获取-今日运行时间
    public static final String TIME_WEEK_PRO_NUM_TIP                = "https://api.vendor.example/HncWeb/WeekOutputFallTip.action?";                     // 获取-本周产量提示
    public static final String TIME_WEEK_RUN_TIME_TIP               = "https://api.vendor.example/HncWeb/WeekRunFallTip.action?";                      // 获取-本周时间提示

    /**
     * Template for String.format with one string and two integers, in that order. For example,
     * format(REMOTE_REPORT_GET_LIST, "A1", 2, 20) yields "...macSN=A1&currPage=2&pageSize=20".
     * Passing a String where %d stands throws IllegalFormatConversionException. The %s value is
     * inserted unencoded.
     */
    public static final String REMOTE_REPORT_GET_LIST               = "https://api.vendor.example/HncWeb/GetNcpAction.action?macSN=%s&currPage=%d&pageSize=%d";    // 获取历史故障
    /**
     * Takes the device serial as %s and an integral id as %d. A missing argument throws
     * MissingFormatArgumentException when formatted.
     */
    public static final String REMOTE_REPORT_GET_DETAIL             = "https://api.vendor.example/HncWeb/GetNcpById.action?macSN=%s&id=%d";                        // 获取历史故障解决方式
    /**
     * Parameter submission addresses with no query part, so data goes in the request itself.
     */
    public static final String REMOTE_REPORT_PUT                    = "https://api.vendor.example/HncWeb/AddParamter.action";                                 // 提交参数
    public static final String REMOTE_REPORT_PUT_UP                 = "https://api.vendor.example/HncWeb/addNewParameter.action";

    /**
     * Ends in "macSN=", and the serial is appended directly.
     */
    public static final String REMOTE_ARCHIVE_GET                   = "https://api.vendor.example/HncWeb/selectArchives.action?macSN=";                       // 获取远程档案

    public static final String REMOTE_PARAM_PUT                     = "https://api.vendor.example/HncWeb/AddParameterJ.action";                                // 写入调机数据
    /**
     * Two %d slots, page then size. Format it with exactly two integral arguments in that order.
     */
    public static final String REMOTE_REPORT_GET_LIST_NEW           = "https://api.vendor.example/HncWeb/GetNcpActionNew.action?currPage=%d&pageSize=%d";            // 获取远程列表数据 new
    public static final String REMOTE_REPORT_GET_SCORE              = "https://api.vendor.example/HncWeb/GetScoreNcparamJ.action";                            // 获取用户远程评定分数
    /**
     * Both slots are %d, so macType and paramet must be integral values. A String for either
     * throws at format time.
     */
    public static final String REMOTE_PARAM_GET_RANGE               = "https://api.vendor.example/HncWeb/GetCountParameterJ.action?macType=%d&paramet=%d";    // 获取系统参数的解决方式
    /**
     * Ranking and exception-report addresses, with no trailing "?".
     */
    public static final String REMOTE_PRODUCE_RANK_GET              = "https://api.vendor.example/HncWeb/GroupProduceRank.action";                            // 获取生产排行
    public static final String REMOTE_EXCEPTION_PUT                 = "https://api.vendor.example/HncWeb/AddAppException.action";                             // 报告异常信息

    /**
     * Update, add and delete addresses for expert scores, with no query part.
     */
    public static final String REMOTE_EXPERT_REPORT_UPDATE          = "https://api.vendor.example/HncWeb/UpdateExpertScore.action";                            // 更新专家评分
    public static final String REMOTE_REPORT_PUT_SCORE_EXPERT       = "https://api.vendor.example/HncWeb/AddExpertScore.action";                                // 添加专家评分
    public static final String REMOTE_REPORT_DELETE_SCORE_EXPERT    = "https://api.vendor.example/HncWeb/DeleteExpertScore.action";                             // 删除专家评分

    /**
     * Factory user, device and map addresses. The two without "?" take no appended query as
     * written.
     */
    public static final String FACTORY_USERS_LIST                   = "https://api.vendor.example/HncWeb/SelFacCompByUser.action";                  // 获取厂商的用户列表
    public static final String FACTORY_USER_MAC_LIST                = "https://api.vendor.example/HncWeb/FacCompMacSN.action";                 // 获取厂商的用户下面的设备列表
    public static final String FACTORY_MAP_ADDRESS                  = "https://api.vendor.example/HncWeb/SelMacGpsByUser.action";                  // 获取工地和编码位置
    /**
     * Guest map and company archive addresses, ending in "?".
     */
    public static final String GUEST_MAP_ADDRESS                    = "https://api.vendor.example/HncWeb/CNCSelectArchi.action?";             // 获取聚光扫一扫的档案和坐标
    public static final String FACTORY_COMPANY_MAP_ADDRESS          = "https://api.vendor.example/HncWeb/SelArchivesByCompid.action?";             // 获取聚光甘特图的工地档案
    public static final String GUEST_MAC_TIME_PERMISSION            = "https://api.vendor.example/HncWeb//ScanTempGuest.action?";                              // 获取聚光扫一扫的时长
    /**
     * Permission adjustment address, ending in "?".
     */
    public static final String MAC_USER_PERMISSION                  = "https://api.vendor.example/HncWeb/RoleAdjust.action?";                              // 账号权限调整

    /**
     * Lock and unlock addresses, each expecting the device serial in the query after "?".
     */
    public static final String GROUP_LIST_LOCK_MACSN                = "https://api.vendor.example/HncWeb/LockMac.action?";                              // 锁定设备
    public static final String GROUP_LIST_UNLOCK_MACSN              = "https://api.vendor.example/HncWeb/UnlockMac.action?";                              // 解锁设备
    public static final String GROUPLIST_ALARM_TXT                  = "https://api.vendor.example/HncWeb/SelMacAlarm.action?";                            //  故障故障详情文字接口 // 故障接口 原因 异警 运行状态

    // FLAG
    public final static String FRAGMENT_FLAG_BTN_1                  = "调机报表";
    public final static String FRAGMENT_FLAG_BTN_2                  = "调机历史";
    public final static String FRAGMENT_FLAG_COMMITDATA             = "提交信息";
    /**
     * Each flag is a distinct power of two, from 1 to 128, so several can be OR-ed into one int
     * and tested with &. For example, BTN_FLAG_LOCATION | BTN_FLAG_SCANNER is 12, and 12 &
     * BTN_FLAG_MACHINE is 0, meaning the machine flag is not set. The eight flags fill the low
     * byte, so a new one would take 256.
     */
    public final static int BTN_FLAG_BTN_1                          = 1;
    public final static int BTN_FLAG_BTN_2                          = 2;
    public final static int BTN_FLAG_LOCATION                       = 4;
    public final static int BTN_FLAG_SCANNER                        = 8;
    public final static int BTN_FLAG_MACHINE                        = 16;
    public final static int BTN_FLAG_SYSTEM                         = 32;
    public final static int BTN_FLAG_CRAFT                          = 64;
    public final static int BTN_FLAG_SERVICE                        = 128;

    /**
     * By name, LOCATION, SCANNER, MACHINE, SYSTEM, CRAFT and SERVICE each have both a label and a
     * BTN_FLAG bit. MAINTENANCE, CONTENT and COMMITDATA have labels only, with no matching bit.
     */
    public final static String FRAGMENT_FLAG_MAINTENANCE            = "调机状态信息";
    public final static String FRAGMENT_FLAG_LOCATION               = "定位";
    public final static String FRAGMENT_FLAG_SCANNER                = "扫一扫";
    public final static String FRAGMENT_FLAG_MACHINE                = "调试";
    public final static String FRAGMENT_FLAG_SYSTEM                 = "升级";
    public final static String FRAGMENT_FLAG_CRAFT                  = "诊断";
    public final static String FRAGMENT_FLAG_CONTENT                = "调机报表图片";
    public final static String FRAGMENT_FLAG_SERVICE                = "优化";


    // 地址拼接
    public final static String BASE_URL                             =   "https://api.vendor.example/HncWeb/";
    public final static String BASE_URL_IMG                         =   "https://asset.vendor.example/HncWeb/";
    public final static String BASE_URL_UPLOAD                      =   "https://api.vendor.example/HncWeb/";

    // FLAG
    public final static String FRAGMENT_SWITCH_IDENTIFIER_MASK      = "FRAGINDEX";
    // update
    public final static String CHECKS_VERSION_IDENTIFY              = BASE_URL + "CheckApkVersionJ.action?versionnum=%d&identify=%s";
    /**
     * Download counterpart of the version check, taking the same two arguments in the same order.
     * The same versionnum and identify pair that was checked can be reused unchanged.
     */
    public final static String CHECKS_VERSION_DOWN_IDENTIFY         = BASE_URL + "Downloadfile.action?versionnum=%d&identify=%s";
}
