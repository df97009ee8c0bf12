/*
 * Shows one machine's day: its archive record, a pie of today's run-state durations, its current
 * state and part count, and a lock/unlock control. All of it is fetched over HTTP for the serial
 * number passed in the intent. onStart draws a decorative clock pie and fires four independent
 * requests. Their callbacks fill shared fields (archivesResult, stateResult, runState, proNum,
 * lockState) and update views, while the permission and lock flows post codes to mHandler so
 * popups open on the UI thread. When the intent asks for a timer, a countdown shows the remaining
 * time and closes the screen at zero. Going back may first reopen a group list and record in
 * shared preferences which entry to expand.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintConfigHistoryActivity;
import com.it.hnc.cloud.bean.OperaStateLineBean;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayAlarmBean;
import com.it.hnc.cloud.bean.operaTwoBJ.NCArchives;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.constant.appconfig;
import com.it.hnc.cloud.ui.HeadControlPanel;
import com.it.hnc.cloud.ui.MpChartManager.PieChartManager;
import com.it.hnc.cloud.ui.MpChartManager.piePercentFormatter;
import com.it.hnc.cloud.ui.PopWindows.listPopupWindow;
import com.it.hnc.cloud.ui.PopWindows.lockMacPopWin;
import com.it.hnc.cloud.ui.PopWindows.lockResultPopWin;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myImageLoader;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@ContentView(R.layout.activity_guest_detail_today)
public class DetailTodayActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    //左控件
    @ViewInject(R.id.today_txt_factory)
    private TextView today_txt_factory;
    @ViewInject(R.id.today_txt_group)
    private TextView today_txt_group;
    @ViewInject(R.id.today_txt_name)
    private TextView today_txt_name;
    @ViewInject(R.id.today_txt_name2)
    private TextView today_txt_name2;
    @ViewInject(R.id.today_txt_name_linear)
    private LinearLayout today_txt_name_linear;
    @ViewInject(R.id.today_txt_model)
    private TextView today_txt_model;
    @ViewInject(R.id.image_today_edit)
    private ImageView mImgTodayEdit;
    @ViewInject(R.id.today_txt_num)
    private TextView today_txt_num;
    @ViewInject(R.id.today_txt_workTime)
    private TextView today_txt_workTime;
    @ViewInject(R.id.today_txt_date)
    private TextView today_txt_date;
    @ViewInject(R.id.today_txt_no)
    private TextView today_txt_no;
    @ViewInject(R.id.linearLayout_bj_archive)
    private LinearLayout mLinearLayoutBjArchive;
    /**
     * Popup listing the alarm records of a tapped scatter point; initListItem dismisses it when it
     * is already showing instead of opening a second one.
     */
    private listPopupWindow mWindow;
    /**
     * Bound to the same view id as linear_archive_fold, so both fields point at one layout;
     * setLisener hides it through this field.
     */
    @ViewInject(R.id.linear_archive_fold)
    private LinearLayout mLinearLayoutFold;
    @ViewInject(R.id.linear_archive_fold)
    private LinearLayout linear_archive_fold;
    @ViewInject(R.id.macImg)
    private ImageView macImg;

    //右控件
    @ViewInject(R.id.today_alarm_txt)
    private TextView today_alarm_txt;
    @ViewInject(R.id.pie_chart_state)
    private PieChart pie_chart_state;
    @ViewInject(R.id.pie_chart_run)
    private PieChart pie_chart_run;
    @ViewInject(R.id.pie_chart_clock)
    private PieChart pie_chart_clock;
    @ViewInject(R.id.pie_txt_run)
    private TextView pie_txt_run;
    @ViewInject(R.id.pie_txt_alarm)
    private TextView pie_txt_alarm;
    @ViewInject(R.id.pie_txt_stop)
    private TextView pie_txt_stop;
    @ViewInject(R.id.pie_txt_off)
    private TextView pie_txt_off;
    @ViewInject(R.id.pie_txt_work)
    private TextView pie_txt_work;
    //按钮
    @ViewInject(R.id.today_protect)
    private TableRow today_protect;
    @ViewInject(R.id.today_health)
    private TableRow today_health;
    @ViewInject(R.id.today_effic_analysis)
    private TableRow today_effic_analysis;
    @ViewInject(R.id.today_location)
    private TableRow today_location;
    @ViewInject(R.id.today_alarm)
    private TableRow today_alarm;
    @ViewInject(R.id.today_maintenance)
    private TableRow today_maintenance;
    @ViewInject(R.id.today_machine_info)
    private TableRow today_machine_info;
    @ViewInject(R.id.txt_timer_down)
    private TextView txt_timer_down;
    //Header
    @ViewInject(R.id.guest_title)
    private HeadControlPanel guest_title;

    // 产量：折叠展开
    @ViewInject(R.id.pro_flod_open)
    private ImageView pro_flod_open;
    // 报警：折叠展开
    @ViewInject(R.id.alarm_flod_open)
    private ImageView alarm_flod_open;
    /**
     * Set to "archive" or "lock" just before getPermissions is called; the permission callback
     * reads it to choose which success message to post, so it must be assigned before the request
     * goes out.
     */
    private String flagPermission = "";
    /**
     * true while the alarm scatter chart is collapsed; starts false, so the chart shows and the
     * first tap hides it.
     */
    private boolean alarm_flod_flag = false;
    /**
     * Same meaning for the production bar chart: true while it is collapsed.
     */
    private boolean pro_flod_flag = false;
    @ViewInject(R.id.relative_pro)
    private RelativeLayout relative_pro;
    @ViewInject(R.id.relative_alarm)
    private RelativeLayout relative_alarm;
    //-----------------------
    @ViewInject(R.id.today_mac_lock)
    private ImageView today_mac_lock;
    /**
     * Used only by update() to post back to the main thread.
     */
    private Handler mMainHandler = new Handler();
    private boolean isUpdateInfo = false;
    private static final int MSG_UPDATE_INFO = 0x110;
    /**
     * onPause and onDestroy stop this thread and its handler only when they are non-null.
     */
    private HandlerThread mHandlerThread;
    private Handler mThreadHandler;
    @ViewInject(R.id.ll_title_bar)
    private LinearLayout ll_title_bar;
    @ViewInject(R.id.today_alarm_chart)
    private ScatterChart today_alarm_chart;
    @ViewInject(R.id.today_bar_num)
    private BarChart today_bar_num;
    /**
     * Run-state codes compared with the server's state strings: setState and toDealStateData treat
     * them as processing, alarm, standby and offline, and any other value falls to the last branch
     * of each.
     */
    private final String DB_DEFINED_RUNNING = "1000";
    private final String DB_DEFINED_ALARM = "2000";
    private final String DB_DEFINED_NORMAL = "3000";
    private final String DB_DEFINED_OFFLINE = "4000";
    // 切换页面的接口
    private OperaChangePageClick mIChangePageClick = null;
    /**
     * Serial number from the "macSN" extra; toGetNetData does nothing while it is null.
     */
    private String MacSN = null;
    // 加工数量
    private String proNum = "0";
    /**
     * Latest state code from getMSNStateNum; it survives refreshes, so a reply that fails to parse
     * re-applies the previous value.
     */
    private String runState = "";
    private String macUrl = "";
    private String macNumb = "";
    /**
     * Formatted run time stored by toDealStateData; setArchivesView shows whatever value is here
     * when it runs, which is this default if the archive reply arrives first.
     */
    private String runTime = "0分钟";
    private boolean isTimerFlag;  // 是否显示倒计时
    /**
     * -------------------------接口数据--------------------------
     **/
    private NCArchives archivesResult = null;
    /**
     * Starts non-null and is replaced only by a successful parse, so a failed parse leaves the
     * last good data in place.
     */
    private OperaStateLineBean stateResult = new OperaStateLineBean();
    private UserPermission userPermissiResult = null;
    @ViewInject(R.id.refreshLayout_data)
    private SwipeRefreshLayout refreshLayout_data;
    private String userPhone = "";
    /**
     * Company id from preferences, "-1" when none is stored; sent in the maintenance calendar
     * query.
     */
    private String userFactoryCompanyID = "-1";
    /**
     * Text for the permission-error toast: the server's MsgDesc, or a fixed message after a parse
     * failure.
     */
    private String userPermisError = "";
    /**
     * Message codes handled by mHandler; callbacks post them so the work runs on the UI thread.
     */
    private final int USER_PERMISSION_OK = 0x00000007;
    private final int USER_PERMISSION_ERRO = 0x00000008;
    private final int TIME_DOWN_FINISH = 0x00000009;
    private final int USER_PERMISSION_OK_LOCK = 0x0000000A;
    private final int LOCK_RESULT_OK = 0x0000000B;
    private final int LOCK_RESULT_ERRO = 0x0000000C;
    private final int LOCK_STATE = 0x0000000D;
    /**
     * Anything other than 1, including the initial -1, shows the lock icon and makes the confirm
     * button send a lock request.
     */
    private int lockState = -1; //设备锁定状态 0 未锁定 1 锁定
    private String lockResultStr = "";
    /**
     * MsgCode of the last lock reply; 0 triggers a lock-state reload, and a network error forces
     * it to 2 before the result popup opens.
     */
    private int lockResultNum = -1;
    private lockMacPopWin toLockPopWin;
    private lockResultPopWin lockResultPopWin;
    private boolean isToGroupList;   // 是否返回设备组显示列表
    /**
     * Countdown length in seconds from the "time" extra, 0 when the extra is absent.
     */
    private long totalSecond;
    private long[] timesHMS;
    /**
     * Clock digits shown in txt_timer_down, seeded from timesHMS and stepped down by ComputeTime.
     */
    private long mhour;
    private long mmin;
    private long msecond;
    private SharedPreferencesHelper sharedP;

    /**
     * Reads the extras first, because everything below depends on them: "time", "macSN", "isTime"
     * (default true) and "isToGroupList" (default true). With the timer on, the header panel
     * replaces the title bar and the countdown starts; otherwise the edit icon shows and a
     * TitleBar is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        totalSecond = getIntent().getLongExtra("time", 0);
        MacSN = getIntent().getStringExtra("macSN");
        isTimerFlag = getIntent().getBooleanExtra("isTime", true);
        isToGroupList = getIntent().getBooleanExtra("isToGroupList", true);
        //初始化
        sharedP = new SharedPreferencesHelper(getApplicationContext());
        // Read once here; the phone is the user name sent with permission checks and in the
        // calendar query.
        userPhone = (String) sharedP.getValue("User", "");
        userFactoryCompanyID = (String) sharedP.getValue("userCompanyID", "-1");
        if (isTimerFlag) {
            getDownTime(totalSecond);
            guest_title.setVisibility(View.VISIBLE);
            ll_title_bar.setVisibility(View.GONE);
        } else {
            mImgTodayEdit.setVisibility(View.VISIBLE);
            toSetToolBar();
        }
        // Registers the screen with the shared activity list so it can be closed along with the
        // others.
        MyActivityManager.addActivity(this);
    }

    /**
     * Builds a TitleBar whose back icon goes through toBack, the same path as the hardware back
     * key.
     */
    private void toSetToolBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIco(R.drawable.back);
        titleBar.setMiddleText(getResources().getString(R.string.guest_mac_detail_title));
        titleBar.setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBack();
            }
        });
    }

    /**
     * Runs each time the screen returns, so data is fetched and listeners are set again every
     * time. proNum is reset to "0" so the archive view shows zero until the count reply sets a new
     * value.
     */
    @Override
    public void onStart() {
        super.onStart();
        setClock();
        proNum = "0";
        // 获取初始数据
        toGetNetData();
        // 点击事件
        setLisener();
    }

    /**
     * Fires four requests together; they complete in any order and each writes its own fields, so
     * no view update may assume another reply has arrived. With no serial or no network nothing is
     * sent and the views stay as they were.
     */
    private void toGetNetData() {
        if (MacSN == null || !NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        getNCArcData();
        getStateData();
        getMSNStateNum();
        getLockState();
    }

    /**
     * Hides the fold layout and wires every click target to onClick; refresh pulls go to
     * onRefresh.
     */
    private void setLisener() {
        mLinearLayoutFold.setVisibility(View.GONE);
        mImgTodayEdit.setOnClickListener(this);
        pro_flod_open.setOnClickListener(this);
        alarm_flod_open.setOnClickListener(this);
        relative_alarm.setOnClickListener(this);
        relative_pro.setOnClickListener(this);
        today_mac_lock.setOnClickListener(this);
        refreshLayout_data.setOnRefreshListener(this);
        today_alarm_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Only points that carry a list of alarm records as their data open the popup; the
                // cast relies on whoever filled the chart storing that list type.
                if (e.getData() != null) {
                    List<DetailTodayAlarmBean.DataBean> beanlist = (List<DetailTodayAlarmBean.DataBean>) e.getData();
                    initListItem(beanlist);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Colours cycled by the pull-to-refresh spinner.
        refreshLayout_data.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        today_machine_info.setOnClickListener(this);
        today_health.setOnClickListener(this);
        today_alarm.setOnClickListener(this);
        today_effic_analysis.setOnClickListener(this);
        today_maintenance.setOnClickListener(this);
        today_location.setOnClickListener(this);
        today_protect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Locking needs a permission check first; a granted reply arrives as
            // USER_PERMISSION_OK_LOCK, which opens the lock popup.
            case R.id.today_mac_lock:
                if (NetworkUtils.isNetworkConnected(DetailTodayActivity.this)) {
                    flagPermission = "lock";
                    getPermissions("\\CloseMac.action?");
                } else {
                    Toast.makeText(DetailTodayActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_today_edit:
                // 更新资料
                flagPermission = "archive";
                getPermissions("\\updateArchives.action?");
                break;
            case R.id.today_effic_analysis:  //效率分析
                Intent intentEff = new Intent(DetailTodayActivity.this, todayEfficiencyActivity.class);
                intentEff.putExtra("MacSN", MacSN);
                intentEff.putExtra("macNumb", macNumb);
                startActivity(intentEff);
                break;
            case R.id.today_alarm:  //   报警
                // Opening the alarm history also hides the alarm badge.
                if (qBadgeView != null) {
                    qBadgeView.hide(true);
                }
                new startActivityUtils().toMacTodayAlarmHistory(DetailTodayActivity.this, MacSN, macNumb, 0);
                break;
            case R.id.today_maintenance:  // 保养维修
                Intent intentHistory = new Intent(DetailTodayActivity.this, MaintConfigHistoryActivity.class);
                intentHistory.putExtra("MacSN", MacSN);
                intentHistory.putExtra("MacSNUrl", macUrl);
                startActivity(intentHistory);
                break;
            case R.id.today_location: // 位置
                // Needs a successful archive reply. The location page opens unless both the GPS
                // string and the street address are empty. The address passed joins city and
                // address with a dash: city "A" and address "B" give "A-B".
                if (archivesResult != null && archivesResult.getMsgCode() == 0) {
                    String macGPS = archivesResult.getData().getMacGps();
                    String macAddress = archivesResult.getData().getCity() + "-" + archivesResult.getData().getAddress();
                    if (macGPS.equals("") && archivesResult.getData().getAddress().equals("")) {
                        Toast.makeText(DetailTodayActivity.this, "该设备暂无位置信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intentLocation = new Intent(DetailTodayActivity.this, TodayMacLocationActivity.class);
                    intentLocation.putExtra("gps", macGPS);
                    intentLocation.putExtra("address", macAddress);
                    intentLocation.putExtra("macSNUrl", macUrl);
                    startActivity(intentLocation);
                } else {
                    Toast.makeText(DetailTodayActivity.this, "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.today_machine_info:
                Intent intentM = new Intent(DetailTodayActivity.this, todayMachineInfoActivity.class);
                intentM.putExtra("MacSN", MacSN);
                startActivity(intentM);
                break;
            case R.id.today_health:
                Intent intent = new Intent(DetailTodayActivity.this, todayHealthActivity.class);
                intent.putExtra("MacSN", MacSN);
                intent.putExtra("macNumb", macNumb);
                startActivity(intent);
                break;
            case R.id.today_protect:
                // The query carries fromTag 1, the stored company id ("-1" if none), the serial
                // and the user name, and the page opens in the web view screen.
                String showUrl = "http://maintenance.cloudhost.example/index.html#/calendarShow" + "?fromTag=" + 1 + "&companyId=" + userFactoryCompanyID + "&macSN=" + MacSN + "&username=" + userPhone;
                new startActivityUtils().toVueWebViewActivity(DetailTodayActivity.this, showUrl, "", false);
                break;
            // The header row and the arrow both toggle. The flag records the collapsed state, so
            // from the start the first tap hides the bar chart and shows the folded arrow, and the
            // next tap reverses both.
            case R.id.relative_pro:
            case R.id.pro_flod_open:
                if (pro_flod_flag) {
                    pro_flod_open.setImageResource(R.drawable.down_open);
                    pro_flod_flag = false;
                    today_bar_num.setVisibility(View.VISIBLE);
                } else {
                    pro_flod_open.setImageResource(R.drawable.down_flod);
                    pro_flod_flag = true;
                    today_bar_num.setVisibility(View.GONE);
                }
                break;
            case R.id.relative_alarm:
            case R.id.alarm_flod_open:
                if (alarm_flod_flag) {
                    alarm_flod_open.setImageResource(R.drawable.down_open);
                    alarm_flod_flag = false;
                    today_alarm_chart.setVisibility(View.VISIBLE);
                } else {
                    alarm_flod_open.setImageResource(R.drawable.down_flod);
                    alarm_flod_flag = true;
                    today_alarm_chart.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Fetches the archive record; on MsgCode 0 it fills the left panel. A parse failure keeps the
     * previous archivesResult, which may come from an earlier load, and network errors change
     * nothing.
     */
    private void getNCArcData() {
        RequestParams params = new RequestParams("https://api.cloudhost.example/CloudWeb/" + "selectArchives.action?macSN=" + MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    archivesResult = paraJson.parseJson(NCArchives.class, result);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                if (archivesResult != null) {
                    // Only code 0 updates the panel; other codes leave it as it was.
                    switch (Integer.valueOf(archivesResult.getMsgCode())) {   // 查询成功
                        case 0:
                            setArchivesView();
                            break;
                    }
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String error) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches today's list of run-state changes. toDealStateData runs for every message code, as
     * long as parsing produced an object.
     */
    private void getStateData() {
        RequestParams params = new RequestParams("https://api.cloudhost.example/CloudWeb/" + "SumRunStateOneday.action?");
        params.addQueryStringParameter("MacSN", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    stateResult = paraJson.parseJson(OperaStateLineBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (stateResult != null) {
                    switch (Integer.valueOf(stateResult.getMsgCode())) {   // 查询成功
                        case 0:
                            toDealStateData();
                            break;
                        default:
                            toDealStateData();
                            break;
                    }
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String error) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /*设置设备档案信息*/
    private void setArchivesView() {
        // A literal "null" or empty count from the server is shown as 0.
        proNum = ((proNum.equalsIgnoreCase("null") || proNum.equalsIgnoreCase("")) ? "0" : proNum);
        today_txt_factory.setText(getResources().getString(R.string.detail_today_factory) + archivesResult.getData().getCompName());
        today_txt_group.setText(getResources().getString(R.string.detail_today_group) + archivesResult.getData().getGroupname());
        today_txt_no.setText(getResources().getString(R.string.detail_today_no) + archivesResult.getData().getMacNumb());
        today_txt_model.setText(getResources().getString(R.string.detail_today_model) + archivesResult.getData().getMacType());
        // macTypeStrs may split the name. With exactly two parts, the first goes on the name line
        // and the second fills a second row that is made visible; otherwise the whole name is
        // shown.
        String[] typeShowArray = myStrUtils.macTypeStrs(archivesResult.getData().getMacName(), 0);
        String typeShow = archivesResult.getData().getMacName();
        if (typeShowArray.length == 2) {
            typeShow = typeShowArray[0];
            today_txt_name_linear.setVisibility(View.VISIBLE);
            today_txt_name2.setText(typeShowArray[1]);
        }
        // Html.fromHtml lets markup in the label resource render.
        today_txt_name.setText(Html.fromHtml(getResources().getString(R.string.detail_today_name) + typeShow));
        today_txt_num.setText(getResources().getString(R.string.detail_today_num) + proNum + "件");
        today_txt_workTime.setText(getResources().getString(R.string.detail_today_workTime) + runTime);
        today_txt_date.setText(getResources().getString(R.string.detail_today_date) + archivesResult.getData().getMacUser());
        // Kept in macUrl because the maintenance and location pages receive the same picture URL.
        macUrl = "https://asset.cloudhost.example/CloudWeb/" + archivesResult.getData().getPicture();
        myImageLoader.display(macImg, macUrl);
        // macNumb is later passed to the efficiency, health and alarm history pages and to the
        // lock popup.
        macNumb = archivesResult.getData().getMacNumb();
    }

    /*处理state总数据*/
    private void toDealStateData() {
        // Turns the timestamps of state changes into pie slices. Each consecutive pair gives the
        // seconds spent in the earlier record's state, so n records make n-1 slices and the last
        // record only closes the slice before it.
        if (stateResult != null) {
            ArrayList<String> xValues = new ArrayList<>();
            ArrayList<String> yValues = new ArrayList<>();
            ArrayList<Integer> colorsRun = new ArrayList<>();
            ArrayList<String> xValuesSta = new ArrayList<>();
            ArrayList<String> yValuesSta = new ArrayList<>();
            ArrayList<Integer> colorsSta = new ArrayList<>();
            // 0 白色 1 绿色 2 红色 3 黄色 4 蓝色 5 灰色
            int[] staRGB = {
                    Color.rgb(255, 255, 255),
                    Color.rgb(50, 205, 50),
                    Color.rgb(205, 0, 0),
                    Color.rgb(255, 255, 0),
                    Color.rgb(30, 144, 255),
                    Color.rgb(193, 205, 193)
            };
            // Per-state totals in seconds; work time is run + alarm + stop, so offline time is
            // excluded from it.
            Double sum = 0.0, stop = 0.0, alarm = 0.0, run = 0.0, off = 0.0;
            List<OperaStateLineBean.DataBean> list = stateResult.getData();
            // With no records, a single white zero slice keeps the pie drawable and all totals
            // stay 0. A single record adds no slice, and the filler below then covers the whole
            // day.
            if (stateResult.getData().size() == 0) {
                xValuesSta.add("");
                yValuesSta.add("0");
                colorsSta.add(staRGB[0]);
            } else {
                // Example: records at 08:00 in state "1000" and 09:30 in state "2000" give one
                // green slice of 5400 seconds, and run grows by 5400.
                for (int i = 0; i < list.size() - 1; i++) {
                    Long time = DateUtils.secondsDiff(list.get(i).getTime(), list.get(i + 1).getTime());
                    Long mid = DateUtils.secondsDiff(list.get(i).getTime(), list.get(i + 1).getTime());

                    sum = sum + mid;
                    xValues.add("" + i);
                    yValues.add(String.valueOf(mid));
                    // state line
                    xValuesSta.add("" + i);
                    yValuesSta.add(String.valueOf(mid));
                    // Offline is grey in both colour lists, alarm red, standby yellow and any
                    // other code green; the run list colours every non-offline slice blue.
                    if (list.get(i).getRunstate().equals(DB_DEFINED_OFFLINE)) {
                        colorsRun.add(staRGB[5]);
                        colorsSta.add(staRGB[5]);
                        off += time;
                    } else if (list.get(i).getRunstate().equals(DB_DEFINED_ALARM)) {
                        colorsRun.add(staRGB[4]);
                        colorsSta.add(staRGB[2]);
                        alarm += time;
                    } else if (list.get(i).getRunstate().equals(DB_DEFINED_NORMAL)) {
                        colorsRun.add(staRGB[4]);
                        colorsSta.add(staRGB[3]);
                        stop += time;
                    } else {
                        colorsRun.add(staRGB[4]);
                        colorsSta.add(staRGB[1]);
                        run += time;
                    }
                }
                // A day is 86400 seconds. When the slices cover less, a white slice fills the rest
                // so the pie reads as a 24-hour dial: a sum of 5400 adds an 81000-second filler,
                // and sums of 86400 or more add none.
                if (24 * 60 * 60 > sum) {  // 不足24小时的数据，右补空
                    xValues.add("" + (list.size() - 1));
                    yValues.add(String.valueOf((24 * 60 * 60 - sum)));
                    colorsRun.add(staRGB[0]);
                    //
                    xValuesSta.add("" + (list.size() - 1));
                    yValuesSta.add(String.valueOf((24 * 60 * 60 - sum)));
                    colorsSta.add(staRGB[0]);
                }
            }
            String runStr = myStrUtils.setTimeHourOrMini(run);
            // Centre text is "加工" plus the run time, with padding 40, hole radius 65 and the start
            // rotated to 270 degrees.
            showPieView(pie_chart_state, xValuesSta, yValuesSta, colorsSta, "", "加工" + runStr, "", 40, 65, 270);

            // 饼图文字
            pie_txt_work.setText(getResources().getString(R.string.detail_today_pieStart) + " " + myStrUtils.setTimeHourOrMini(run + alarm + stop));
            pie_txt_run.setText(getResources().getString(R.string.detail_today_pieRun) + " " + myStrUtils.setTimeHourOrMini(run));
            pie_txt_alarm.setText(getResources().getString(R.string.detail_today_pieAlarm) + " " + myStrUtils.setTimeHourOrMini(alarm));
            pie_txt_stop.setText(getResources().getString(R.string.detail_today_pieStop) + " " + myStrUtils.setTimeHourOrMini(stop));
            pie_txt_off.setText(getResources().getString(R.string.detail_today_pieOff) + " " + myStrUtils.setTimeHourOrMini(off));
            //
            runTime = myStrUtils.setTimeHourOrMini(run);
            today_txt_workTime.setText(getResources().getString(R.string.detail_today_workTime) + myStrUtils.setTimeHourOrMini(run));
        }
    }


    /**
     * Stores the page-switch callback in mIChangePageClick.
     */
    public void setOnChangePageClickListener(OperaChangePageClick mIChangePageClickl) {
        this.mIChangePageClick = mIChangePageClickl;
    }

    /**
     * 时钟饼图
     */
    private void setClock() {
        ArrayList<Integer> colorsC = new ArrayList<>();
        ArrayList<String> xValuesC = new ArrayList<>();
        ArrayList<String> yValuesStaC = new ArrayList<>();

        int rgbs3[] = {Color.rgb(232, 228, 210), Color.rgb(255, 255, 255), Color.rgb(255, 250, 250)};
        // 16 slices alternate between 35 and 10, so wide and narrow segments alternate like clock
        // marks, and the colours alternate between the first two entries of rgbs3.
        for (int i = 0; i < 16; i++) {
            float value;
            if (i % 2 == 0) {
                value = 35;
            } else {
                value = 10;
            }
            yValuesStaC.add(String.valueOf(value));
        }

        for (int i = 0; i < 16; i++) {
            xValuesC.add("" + (i + 1));
            colorsC.add(rgbs3[i % 2]);
        }

        // The "clock" flag goes to both the chart manager and the value formatter; padding 10,
        // hole radius 93, rotation 275.
        showPieView(pie_chart_clock, xValuesC, yValuesStaC, colorsC, "", "", "clock", 10, 93, 275);
    }

    /**
     * 设置显示
     * @param pie_chart   pieChartView
     * @param xValues     X轴值
     * @param yValues     Y轴值
     * @param Des         描述
     * @param middile     图形圆心描述
     * @param flag        区分不同饼图的标识
     */
    public void showPieView(PieChart pie_chart, ArrayList<String> xValues,
                            ArrayList<String> yValues, ArrayList<Integer> colors,
                            String Des, String middile, String flag, int pading, int radius, int rotationAngle) {
        // Builds a new PieChartManager on every call, so calling again redraws the chart with the
        // new data. Rotation, touch, legend, slice labels and percent mode are switched off, while
        // pading, radius and rotationAngle pass straight through.
        PieChartManager pieChartRun = new PieChartManager(this, pie_chart, xValues, yValues, colors, Des, middile, flag);
        pieChartRun.setLRTB(pading);
        pieChartRun.setHoleRadius(radius);
        pieChartRun.setRotationAngle(rotationAngle);
        pieChartRun.setRotationEnabled(false);
        pieChartRun.setTouchEnabledd(false);
        pieChartRun.setUsePercentValues(false);
        pieChartRun.setLegendEnabled(false);
        pieChartRun.setDrawSliceText(false);
        pieChartRun.setPievalueF(new piePercentFormatter(xValues,flag));
        // The centre text size is set only when there is centre text.
        if (!middile.equals("")) {
            pieChartRun.setCenterTextSize(16);
        }
        pieChartRun.toShow();
    }


    /**
     * Shows the current state code as a coloured label. A null or empty code leaves the label
     * alone and also skips the count refresh below. An alarm code adds the badge on the alarm
     * title; it is hidden by tapping the alarm row or in onDestroy.
     */
    private void setState(String runState) {
        if (null == runState || runState.equals("")) {
            return;
        }
        today_state.setTextColor(Color.WHITE);
        if (runState.equals(DB_DEFINED_RUNNING)) {
            today_state.setText("加工");
            today_state.setBackgroundColor(Color.parseColor("#ff1cc824"));
        } else if (runState.equals(DB_DEFINED_ALARM)) {
            today_state.setText("报警");
            today_state.setBackgroundColor(Color.RED);
            toShowAlarmView();
        } else if (runState.equals(DB_DEFINED_NORMAL)) {
            today_state.setText("待机");
            today_state.setBackgroundColor(Color.parseColor("#ffffc600"));
        } else {
            today_state.setText("离线");
            today_state.setBackgroundColor(Color.GRAY);
        }
        // Same normalisation as in setArchivesView, so this count line never shows "null".
        proNum = ((proNum.equalsIgnoreCase("null") || proNum.equalsIgnoreCase("")) ? "0" : proNum);
        today_txt_num.setText(getResources().getString(R.string.detail_today_num) + proNum + "件");
    }

    /**
     * Asks the server whether the stored user may call the given action path, and routes the reply
     * by flagPermission. A granted reply with any other flag value posts nothing. A parse failure
     * only sets the error text; no message is posted.
     */
    private void getPermissions(String urlStr) {
        RequestParams params = new RequestParams("https://api.cloudhost.example/CloudWeb/" + "RoleAdjust.action?");
        params.addQueryStringParameter("Username", userPhone);
        params.addQueryStringParameter("Url", urlStr);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    userPermissiResult = paraJson.parseJson(UserPermission.class, result);
                    // Taken before the code is checked, so the USER_PERMISSION_ERRO toast shows
                    // the server's own description.
                    userPermisError = userPermissiResult.getMsgDesc();
                    if (userPermissiResult.getMsgCode() == 0) {
                        if (flagPermission.equals("archive")) {
                            mHandler.sendEmptyMessage(USER_PERMISSION_OK);
                        } else if (flagPermission.equals("lock")) {
                            mHandler.sendEmptyMessage(USER_PERMISSION_OK_LOCK);//跳到设备锁定
                        }
                    } else {
                        mHandler.sendEmptyMessage(USER_PERMISSION_ERRO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    userPermisError = "出错啦";
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String error) {
                // A network error toasts whatever userPermisError already holds, which is empty if
                // no reply has been parsed yet.
                mHandler.sendEmptyMessage(USER_PERMISSION_ERRO);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private listPopupWindow.Listener listener;
    /**
     * Recreated before each popup; both callbacks do nothing.
     */
    private void setPopupWindowListener() {
        this.listener = null;
        this.listener = new listPopupWindow.Listener() {

            @Override
            public void onPopupWindowDismissListener() {
            }

            @Override
            public void onItemClickListener(int position) {

            }
        };
    }

    /**
     * Works as a toggle: when the popup is showing, a new selection only closes it; otherwise a
     * new popup anchored to the scatter chart is built and GlobalInfo.leftCliping is cleared.
     */
    private void initListItem(List<DetailTodayAlarmBean.DataBean> list) {
        setPopupWindowListener();
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        } else {
            mWindow = new listPopupWindow(DetailTodayActivity.this, list, listener, today_alarm_chart);
            GlobalInfo.leftCliping = false;
        }
    }

    /**
     * Same value as MSG_UPDATE_INFO.
     */
    public static final int MSG_UPDATE_INFO1 = 0x110;
    /**
     * Created on the main thread, so the codes posted by network callbacks are handled on the UI
     * thread. The callbacks set the fields read here (userPermisError, lockResultNum, lockState)
     * before posting.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case USER_PERMISSION_OK:
                    // 跳转
                    new MJavascriptInterface(DetailTodayActivity.this, DetailTodayActivity.this)
                            .toShowArticleActivity("http://mobile.cloudhost.example/" + "mobile/archives/"+ MacSN, getResources().getString(R.string.html_detail_archive));
                    break;
                case USER_PERMISSION_ERRO:
                    Toast.makeText(DetailTodayActivity.this, userPermisError, Toast.LENGTH_SHORT).show();
                    break;
                case TIME_DOWN_FINISH:
                    finish();
                    break;
                case USER_PERMISSION_OK_LOCK:
                    // Opens only when no lock popup is showing. lockState tells the popup whether
                    // to offer locking or unlocking.
                    if (toLockPopWin == null || !toLockPopWin.isShowing()) {
                        toLockPopWin = new lockMacPopWin(DetailTodayActivity.this, lockClickListener, lockState, macNumb);
                        toLockPopWin.showAtLocation(today_mac_lock, Gravity.CENTER, 0, 0);
                    }
                    break;
                case LOCK_RESULT_OK:
                    // Code 0 means the request succeeded, so the lock state is reloaded and the
                    // icon follows.
                    toShowLockResult(lockResultNum);
                    if (lockResultNum == 0) {
                        getLockState();
                    }
                    break;
                case LOCK_RESULT_ERRO:
                    // Code 2 is forced for the result popup on network failure; lockResultStr has
                    // already been set to the failure text.
                    lockResultNum = 2;
                    toShowLockResult(lockResultNum);
                    break;
                case LOCK_STATE:
                    // State 1 shows the unlock icon; any other value, including -1, shows the lock
                    // icon.
                    today_mac_lock.setImageResource(lockState == 1 ? R.drawable.selector_today_unlock : R.drawable.selector_today_lock);
                    break;
                default:
                    break;
            }
        }
    };

    // 每秒递减 downTimer，直到为 0
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each type-1 message lowers downTimer and reposts itself one second later, and at
                // 0 the result popup closes. From toShowLockResult the ticks give 4, 3, 2, 1, 0,
                // so the popup closes about five seconds after opening. downTimer is set to 5
                // right after the first message is queued, which still comes before that tick
                // because it is delayed one second on the same thread.
                case 1:
                    downTimer--;
                    if (downTimer > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        lockResultPopWin.dismiss();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared by the lock popup and the result popup; the clicked view id tells their buttons
     * apart.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tolock_cancel_pop:
                    toLockPopWin.dismiss();
                    break;
                case R.id.tolock_ok_pop:
                    // 弹窗按 lockState 显示锁机或解锁，请求与之一致
                    toLockMac(lockState == 1 ? appconfig.GROUP_LIST_UNLOCK_MACSN : appconfig.GROUP_LIST_LOCK_MACSN);
                    toLockPopWin.dismiss();
                    break;
                // The OK button closes the result popup before the countdown ends.
                case R.id.btn_ok_pop:
                    lockResultPopWin.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the lock or unlock request with the serial as "macsn". MsgDesc and MsgCode from the
     * JSON reply feed the result popup through LOCK_RESULT_OK. A reply missing either key throws,
     * and then no popup appears.
     */
    private void toLockMac(String urlStr) {
        RequestParams params = new RequestParams(urlStr);
        params.addQueryStringParameter("macsn", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    lockResultStr = obj.getString("MsgDesc");
                    lockResultNum = obj.getInt("MsgCode");
                    mHandler.sendEmptyMessage(LOCK_RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String error) {
                // The failure text is set before posting, so the popup shows it along with the
                // forced code 2.
                lockResultStr = "锁定失败";
                mHandler.sendEmptyMessage(LOCK_RESULT_ERRO);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 结果弹窗 5 秒后自动关闭
    public void toShowLockResult(int msgCODE) {
        // Builds a new result popup from lockResultStr and the code, centred over the lock icon,
        // then starts the five-second close countdown run by handler.
        lockResultPopWin = new lockResultPopWin(this, lockClickListener, "" + lockResultStr, msgCODE);
        lockResultPopWin.showAtLocation(today_mac_lock, Gravity.CENTER, 0, 0);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
        downTimer = 5;
    }

    /**
     * Data is stored in lockState only when MsgCode is 0. LOCK_STATE is posted on every outcome,
     * including errors and parse failures, so the icon shows whatever lockState holds: -1 if it
     * was never loaded.
     */
    private void getLockState() {
        RequestParams params = new RequestParams(appconfig.DETAIL_TODAY_LOCK_STATE);
        params.addQueryStringParameter("macsn", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("MsgCode") == 0) {
                        lockState = obj.getInt("Data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(LOCK_STATE);
            }

            @Override
            public void onError(HttpRespontResult mTResult, String error) {
                mHandler.sendEmptyMessage(LOCK_STATE);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Blocks the calling thread for two seconds before posting an empty task to the main thread,
     * so it belongs on a worker thread, not the UI thread.
     */
    private void update() {
        try {
            Thread.sleep(2000);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the periodic update only when a worker handler exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mThreadHandler != null) {
            isUpdateInfo = false;
            mThreadHandler.removeMessages(MSG_UPDATE_INFO);
        }
    }

    /**
     * Quits the worker thread if there is one and removes the alarm badge.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        hideShowAlarmView();
    }

    /**
     * Waits two seconds, then fetches again and stops the spinner. The spinner stops when the
     * requests are sent, not when their replies arrive.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toGetNetData();
                refreshLayout_data.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Reads the current state and the part count; on MsgCode 0 both fields update. setState runs
     * on every parsed or failed reply, using the previous runState when nothing new came in;
     * network errors change nothing.
     */
    private void getMSNStateNum() {
        RequestParams params = new RequestParams("https://api.cloudhost.example/CloudWeb/" + "CurrentStateAndProduce.action?");
        params.addQueryStringParameter("macsn", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("MsgCode") == 0) {
                        JSONObject stateNum = obj.getJSONObject("Data");
                        runState = stateNum.getString("state");
                        proNum = stateNum.getString("produces");
                    }
                    setState(runState);
                } catch (Exception e) {
                    e.printStackTrace();
                    setState(runState);
                }

            }

            @Override
            public void onError(HttpRespontResult mTResult, String error) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @ViewInject(R.id.today_state)
    private TextView today_state;
    /**
     * Created lazily by toShowAlarmView; non-null means the badge is bound to the alarm title.
     */
    private QBadgeView qBadgeView = null;

    /**
     * Creates the "!" badge once and binds it to the alarm title. Later alarm states find it
     * non-null and leave it as is, so repeated alarms never stack badges. The drag listener does
     * nothing.
     */
    private void toShowAlarmView() {
        if (qBadgeView == null) {
            qBadgeView = new QBadgeView(this);
            qBadgeView.setBadgeText("!");
            qBadgeView.setBadgeTextColor(Color.WHITE);
            qBadgeView.bindTarget(today_alarm_txt);
            qBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {

                }
            });
        }
    }

    /**
     * Clears the reference after hiding, so the next alarm state builds a fresh badge.
     */
    private void hideShowAlarmView() {
        if (qBadgeView != null) {
            qBadgeView.hide(true);
            qBadgeView = null;
        }
    }

    /**
     * Splits totalSecond into hours, minutes and seconds (indices 0, 1 and 2 of timesHMS) to seed
     * the on-screen clock, then runs a CountDownTimer lasting time seconds that ticks every
     * second. Each tick steps the clock through ComputeTime, and the end posts TIME_DOWN_FINISH,
     * which closes the activity.
     */
    private void getDownTime(Long time) {
        timesHMS = myStrUtils.secondToTimeHMS(totalSecond);
        mhour = timesHMS[0];//分离 时
        mmin = timesHMS[1];//分离 分
        msecond = timesHMS[2]; //分离 秒
        if (0 == 0) {
            CountDownTimer mTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks that arrive while the activity is finishing are skipped, so the clock
                    // stops updating.
                    if (!isFinishing()) {
                        int minute = (int) (millisUntilFinished / 1000);
                        ComputeTime();
                    }
                }

                @Override
                public void onFinish() {
                    mHandler.sendEmptyMessage(TIME_DOWN_FINISH);
                }
            };
            // Starts only when the timer is enabled; onCreate calls this method only in that case
            // anyway.
            if (isTimerFlag) {
                mTimer.start();
            }
        }
    }

    /**
     * Counts the shown clock down one second with borrowing: seconds below 0 wrap to 59 and take a
     * minute, and minutes below 0 wrap to 59 and take an hour, so 1:00:00 becomes 0:59:59. It
     * counts its own ticks rather than reading millisUntilFinished.
     */
    private void ComputeTime() {
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
            }
        }
        String strTime = myStrUtils.getTimeForm(mhour) + ":" + myStrUtils.getTimeForm(mmin) + ":" + myStrUtils.getTimeForm(msecond);
        txt_timer_down.setText(strTime);
    }

    /**
     * Seconds left before the lock result popup closes; toShowLockResult resets it to 5.
     */
    private int downTimer = 5;
    /**
     * When the intent allows returning to a group list, opens one of two main screens chosen by
     * isFactoryUser, passing the stored company id (-1 if it is missing or not a number). It then
     * saves alarmToGroupExpand so that screen can expand the right entry: the serial for factory
     * users, the archive's company id for others, and nothing when no archive has loaded. Then the
     * activity finishes.
     */
    private void toBack() {
        if (isToGroupList) {
            boolean isFactoryUser =shareDataUtils.getInstance(this).isFactoryUser(0);
            String factoryCompanyID = (String) sharedP.getValue("userCompanyID", "-1");
            int factoryCompanyId = -1;
            try {
                factoryCompanyId = Integer.valueOf(factoryCompanyID);
            } catch (Exception e) {

            }
            if (isFactoryUser) {
                startActivityUtils.startOperaMainActivityUtils(this, factoryCompanyId, startActivityUtils.fromAlarmHistory, startActivityUtils.fromMenuStr[0]);
                sharedP.put("alarmToGroupExpand", MacSN);
            } else {
                startActivityUtils.startFactoryMainActivityUtils(this, factoryCompanyId, startActivityUtils.fromAlarmHistory, startActivityUtils.fromMenuStr[0]);
                if (archivesResult != null) {
                    sharedP.put("alarmToGroupExpand", archivesResult.getData().getCompId() + "");
                }
            }
        }
        finish();
    }

    /**
     * A back key press goes through toBack and is consumed; other keys keep their default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            toBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
