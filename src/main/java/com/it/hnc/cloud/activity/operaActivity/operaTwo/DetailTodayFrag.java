/*
 * Shows one machine's status for today: its archive details, its live run state with an alarm
 * badge, a 24-hour state pie chart over a clock face, and actions to edit the archive, lock or
 * unlock the machine and open detail screens. The machine comes either from GlobalInfo in onStart
 * or from a local broadcast, and is then kept in the shared fields MacSN, proNum, runState, macUrl
 * and macNumb. Network callbacks store results in archivesResult and stateResult and redraw views
 * from them. Permission and lock results are posted as messages to mHandler, and a HandlerThread
 * repeats an update loop after a successful lock.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintHistoryActivity;
import com.it.hnc.cloud.bean.OperaStateLineBean;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayAlarmBean;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayHealthBean;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayHourPro;
import com.it.hnc.cloud.bean.operaTwoBJ.NCArchives;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.ui.MpChartManager.PieChartManager;
import com.it.hnc.cloud.ui.MpChartManager.piePercentFormatter;
import com.it.hnc.cloud.ui.PopWindows.listPopupWindow;
import com.it.hnc.cloud.ui.PopWindows.lockMacPopWin;
import com.it.hnc.cloud.ui.PopWindows.lockResultPopWin;
import com.it.hnc.cloud.utils.BroadCastManager;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myImageLoader;
import com.it.hnc.cloud.utils.myStrUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

//流程：设备状态-加工状态-报警状态
@ContentView(R.layout.bj_frg_detail_today)
public class DetailTodayFrag extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final int MSG_UPDATE_INFO1 = 0x110;

    @ViewInject(R.id.refreshLayout_data)
    private SwipeRefreshLayout refreshLayout_data;

    @ViewInject(R.id.linearLayout_bj_archive)
    private LinearLayout mLinearLayoutBjArchive;

    @ViewInject(R.id.image_today_edit)
    private ImageView mImgTodayEdit;

    @ViewInject(R.id.pie_chart_state)
    private PieChart pie_chart_state;
    @ViewInject(R.id.pie_txt_work)
    private TextView pie_txt_work;
    @ViewInject(R.id.pie_txt_run)
    private TextView pie_txt_run;
    @ViewInject(R.id.pie_txt_alarm)
    private TextView pie_txt_alarm;
    @ViewInject(R.id.pie_txt_stop)
    private TextView pie_txt_stop;
    @ViewInject(R.id.pie_txt_off)
    private TextView pie_txt_off;
    @ViewInject(R.id.pie_chart_run)
    private PieChart pie_chart_run;
    @ViewInject(R.id.pie_chart_clock)
    private PieChart pie_chart_clock;

    @ViewInject(R.id.today_txt_group)
    private TextView today_txt_group;//班组
    @ViewInject(R.id.today_txt_no)
    private TextView today_txt_no;//设备编号
    @ViewInject(R.id.today_txt_model)
    private TextView today_txt_model;//型号
    @ViewInject(R.id.today_txt_name)
    private TextView today_txt_name;//设备名
    @ViewInject(R.id.today_txt_date)
    private TextView today_txt_date;//出产日期
    @ViewInject(R.id.today_txt_workTime)
    private TextView today_txt_workTime; //今日加工时间
    @ViewInject(R.id.today_txt_num)
    private TextView today_txt_num;//件数
    @ViewInject(R.id.linear_archive_fold)
    private LinearLayout linear_archive_fold;//修改设备档案
    @ViewInject(R.id.linear_archive_fold)
    private LinearLayout mLinearLayoutFold;
    @ViewInject(R.id.pro_flod_open)
    private ImageView pro_flod_open;//加工折叠按钮
    @ViewInject(R.id.alarm_flod_open)
    private ImageView alarm_flod_open;//报警折叠按钮
    @ViewInject(R.id.relative_pro)
    private RelativeLayout relative_pro;
    @ViewInject(R.id.relative_alarm)
    private RelativeLayout relative_alarm;
    @ViewInject(R.id.today_bar_num)
    private BarChart today_bar_num;//加工图
    @ViewInject(R.id.today_state)
    private TextView today_state;//状态
    @ViewInject(R.id.today_alarm)
    private TableRow today_alarm ;
    @ViewInject(R.id.today_alarm_txt)
    private TextView today_alarm_txt;
    @ViewInject(R.id.today_alarm_chart)
    private ScatterChart today_alarm_chart;

    @ViewInject(R.id.today_mac_lock)
    private ImageView today_mac_lock;

    /**
     * True means the matching section is folded (its chart is GONE); false means it is expanded.
     * onClick flips them.
     */
    private boolean alarm_flod_flag = false;
    private boolean pro_flod_flag = false;

    @ViewInject(R.id.today_effic_analysis)
    private TableRow today_effic_analysis;//效率分析
    @ViewInject(R.id.today_machine_info)
    private TableRow today_machine_info;//设备信息
    @ViewInject(R.id.today_health)
    private TableRow today_health;//设备健康
    @ViewInject(R.id.today_location)
    private TableRow today_location;//位置信息
    @ViewInject(R.id.today_maintenance)
    private TableRow today_maintenance;//维修记录
    /**
     * Filled from the lock response's MsgDesc and MsgCode and shown in the result popup; the error
     * path forces the code to 2.
     */
    private String lockResultStr = "";
    private int lockResultNum = -1;
    /**
     * Set to "archive" or "lock" before a permission request and read when the reply arrives, so
     * it decides which message mHandler gets.
     */
    private String flagPermission = ""; //权限

    /**
     * Starts at -1; the LOCK_STATE message reads it to choose the lock icon, and on confirm 0
     * picks the lock request while any other value picks the unlock request.
     */
    private int lockState = -1; //设备锁定状态
    private lockMacPopWin toLockPopWin;
    private lockResultPopWin lockResultPopWin;
    //子线程更新页面
    private static final int MSG_UPDATE_INFO = 0x110;
    /**
     * Built while the fragment object is constructed, so it is bound to that thread's looper;
     * update() posts to it from the background thread.
     */
    private Handler mMainHandler = new Handler();
    private Handler mThreadHandler;
    private HandlerThread mHandlerThread;
    /**
     * isUpdateInfo allows the background loop to re-queue itself, and num counts those re-queues
     * across the fragment's lifetime.
     */
    private boolean isUpdateInfo = false;
    int num = 0;

    @ViewInject(R.id.macImg)
    private ImageView macImg ;//设备照片

    private List<List<DetailTodayAlarmBean.DataBean>> alarmMarkerData = new ArrayList<>();
    private OperaChangePageClick mIChangePageClick = null;
    /**
     * Stays null until onStart or the broadcast sets it; while null, toGetNetData sends no
     * requests.
     */
    private String MacSN = null;
    private String proNum = "0";
    private String runState = "";
    private String macUrl = "";
    private String macNumb = "";
    private LocalReceiver mReceiver;
    private Context mContext;
    private NCArchives archivesResult = null;
    private OperaStateLineBean stateResult = new OperaStateLineBean();
    private DetailTodayHourPro hourProResult = null;
    private DetailTodayAlarmBean alarmDataResult;
    private DetailTodayHealthBean healthDataResult;
    private UserPermission userPermissiResult = null;
    /**
     * Run-state codes compared against both the live state string and each record's runstate; any
     * value other than these four falls into the last branch of the checks.
     */
    private final String DB_DEFINED_RUNNING = "1000";//加工
    private final String DB_DEFINED_ALARM = "2000";//报警
    private final String DB_DEFINED_NORMAL = "3000";//等待
    private final String DB_DEFINED_OFFLINE = "4000";//断电
    private SharedPreferencesHelper sharedP;
    private String userPhone = "";
    private String userPermisError = "";
    private Context mActivity;
    private listPopupWindow.Listener listener;
    private listPopupWindow mWindow;

    DecimalFormat df=new DecimalFormat("#.0000");
    private int batColor = Color.rgb(79, 193, 233);
    /**
     * The what codes of messages handled by mHandler.
     */
    private final int USER_PERMISSION_OK = 7;
    private final int USER_PERMISSION_ERRO = 8;
    private final int USER_PERMISSION_OK_LOCK = 9;
    private final int LOCK_RESULT_OK = 10;
    private final int LOCK_RESULT_ERRO = 11;
    private final int LOCK_STATE = 12;
    /**
     * Seconds left before the lock result popup closes itself; toShowLockResult resets it to 5.
     */
    private int downTimer = 5;
    /**
     * Formatted processing time set by toDealStateData and reused by setArchivesView. The two
     * requests run side by side, and toDealStateData also writes the label itself, so the label
     * ends up correct in either order.
     */
    private String runTime = "0分钟";
    /**
     * Only ever holds the latest macNumb from the broadcast, because it is cleared before each
     * add.
     */
    private List<String> macNumbList = new ArrayList<>();
    /**
     * Non-null only while the alarm badge is attached; setState clears it before deciding again.
     */
    private QBadgeView qBadgeView = null;

    /**
     * Records the activity as the context for resources and intents, and registers the receiver
     * for the "fragment_home_left_today" action. onDestroyView removes it again. A failed
     * registration is only printed, so attach still completes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        this.mActivity = activity;
        try {
            //接收广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("fragment_home_left_today");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the picture path and run state that onSaveInstanceState stored, so onStart can draw
     * the state before any request answers.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            macUrl = savedInstanceState.getString("imgUrl");
            runState = savedInstanceState.getString("state");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initThread();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The order matters. The clock face is drawn first, then the machine and count are read from
     * GlobalInfo, then requests go out, then any known state is drawn. sharedP is created last,
     * but clicks are handled on the main thread only after onStart returns, so getPermissions
     * always finds it.
     */
    @Override
    public void onStart() {
        super.onStart();
        setClock();
        proNum = "0";
        MacSN = GlobalInfo.getCurrentMacSN();
        proNum = GlobalInfo.getMacNum();

        toGetNetData();

        if (runState != null && !runState.equals("")) {
            setState(runState);
        }
        setLisener();
        sharedP = new SharedPreferencesHelper(mContext.getApplicationContext());
    }

    /**
     * Fetches the archive and the day's state records together. Nothing is sent, and no message is
     * shown, when MacSN is null or the device has no network.
     */
    private void toGetNetData() {
        if (MacSN != null) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                getNCArcData();
                getStateData();
            }
        }
    }

    private void setLisener() {
        // mLinearLayoutFold and linear_archive_fold are bound to the same view id, so this hides
        // the archive edit section.
        mLinearLayoutFold.setVisibility(View.GONE);
        mImgTodayEdit.setOnClickListener(this);
        pro_flod_open.setOnClickListener(this);
        alarm_flod_open.setOnClickListener(this);
        relative_alarm.setOnClickListener(this);
        relative_pro.setOnClickListener(this);
        today_mac_lock.setOnClickListener(this);

        refreshLayout_data.setOnRefreshListener(this);
        // Each scatter entry carries in its data the list of alarm beans for that point. Tapping
        // one opens or closes the alarm list popup, and entries with no data are ignored.
        today_alarm_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                if (entry.getData() != null) {
                    List<DetailTodayAlarmBean.DataBean> beanlist = (List<DetailTodayAlarmBean.DataBean>) entry.getData();
                    initListItem(beanlist);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        refreshLayout_data.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        today_machine_info.setOnClickListener(this);
        today_health.setOnClickListener(this);
        today_alarm.setOnClickListener(this);
        today_effic_analysis.setOnClickListener(this);
        today_maintenance.setOnClickListener(this);
        today_location.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgUrl", macUrl);
        outState.putString("state", runState);
    }

    @Override
    public void onClick(View v) {
        // Locking checks the network first, but editing the archive does not. Both go through a
        // permission request for the named action path, and the reply is routed by flagPermission.
        switch (v.getId()) {
            case R.id.today_mac_lock://设备锁定
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    flagPermission = "lock";
                    getPermissions("\\CloseMac.action?");
                } else {
                    Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_today_edit://设备档案编辑按钮
                flagPermission = "archive";
                getPermissions("\\updateArchives.action?");
                break;
            case R.id.today_effic_analysis://设备加工效率分析
                Intent intentEff = new Intent(mContext, todayEfficiencyActivity.class);
                intentEff.putExtra("MacSN", MacSN);
                intentEff.putExtra("macNumb", macNumb);
                startActivity(intentEff);
                break;
            case R.id.today_alarm://设备报警
                // Opening the alarm list also removes the "!" badge. setState builds a new badge
                // the next time the state is alarm.
                if (qBadgeView != null) {
                    qBadgeView.hide(true);
                }
                Intent intentAlarm = new Intent(mContext, todayAlarmActivity.class);
                intentAlarm.putExtra("MacSN", MacSN);
                intentAlarm.putExtra("macNumb", macNumb);
                startActivity(intentAlarm);
                break;
            case R.id.today_maintenance://设备维保记录
                Intent intentHistory = new Intent(mContext, MaintHistoryActivity.class);
                intentHistory.putExtra("MacSN", MacSN);
                // The picture link is the asset base address joined with macUrl, which the archive
                // reply or the broadcast fills.
                intentHistory.putExtra("MacSNUrl", "https://asset.machine-cloud.example/web/" + macUrl);
                startActivity(intentHistory);
                break;
            case R.id.today_location://设备位置信息
                // Needs an archive that loaded with code 0. The address is sent as city-address;
                // for example city "A" with an empty address gives "A-", and that is still passed
                // on when GPS is present. The "no location" message appears only when both GPS and
                // the address are empty.
                if (archivesResult != null && archivesResult.getMsgCode() == 0) {
                    String macGPS = archivesResult.getData().getMacGps();
                    String macAddress = archivesResult.getData().getCity() + "-" + archivesResult.getData().getAddress();
                    if (macGPS.equals("") && archivesResult.getData().getAddress().equals("")) {
                        Toast.makeText(mContext, "该设备暂无位置信息", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intentLocation = new Intent(mContext, TodayMacLocationActivity.class);
                        intentLocation.putExtra("gps", macGPS);
                        intentLocation.putExtra("address", macAddress);
                        intentLocation.putExtra("macSNUrl", "https://asset.machine-cloud.example/web/" + macUrl);
                        startActivity(intentLocation);
                    }
                } else {
                    Toast.makeText(mContext, "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.today_health://设备健康
                Intent intent = new Intent(mContext, todayHealthActivity.class);
                intent.putExtra("MacSN", MacSN);
                intent.putExtra("macNumb", macNumb);
                startActivity(intent);
                break;
            case R.id.today_machine_info://设备信息
                Intent intentM = new Intent(mContext, todayMachineInfoActivity.class);
                intentM.putExtra("MacSN", MacSN);
                startActivity(intentM);
                break;
            // Tapping the header row or the arrow toggles the bar chart. From the start state
            // (flag false, expanded), one tap hides the chart and shows the folded icon, and a
            // second tap restores both.
            case R.id.relative_pro:
            case R.id.pro_flod_open://加工折叠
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
            case R.id.relative_alarm: //报警
            case R.id.alarm_flod_open://报警折叠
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
     * Loads the machine archive by serial. Request errors are ignored, so the previous views stay
     * on screen. The picture path is saved into macUrl for later image loads, and views are filled
     * only when msgCode is 0.
     */
    private void getNCArcData() {
        String strGetUrl = "https://api.machine-cloud.example/web/selectArchives.action?macSN=" + MacSN;
        RequestParams params = new RequestParams(strGetUrl);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onError(HttpRespontResult mTResult, String sError) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    // If parsing throws here, archivesResult keeps its previous value, and the
                    // check below draws that older archive again.
                    archivesResult = paraJson.parseJson(NCArchives.class, result);
                    macUrl = archivesResult.getData().getPicture();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (archivesResult != null) {
                    switch (Integer.valueOf(archivesResult.getMsgCode())) {
                        case 0:
                            setArchivesView();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取加工情况.设备状态
    private void getStateData() {
        RequestParams params = new RequestParams("https://api.machine-cloud.example/web/SumRunStateOneday.action?");
        params.addQueryStringParameter("MacSN", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onError(HttpRespontResult mTResult, String sError) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    stateResult = paraJson.parseJson(OperaStateLineBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (stateResult != null) {
                    switch (Integer.valueOf(stateResult.getMsgCode())) {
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
            public void onFinished() {

            }
        });

    }

    /**
     * Must only run once archivesResult holds data; the callers call it only after msgCode 0. Each
     * label is a string resource followed by the archive field. For the count, the text "null" or
     * an empty value is shown as 0, e.g. "null" gives "0件".
     */
    private void setArchivesView() {
        today_txt_group.setText(mContext.getResources().getString(R.string.detail_today_group) + archivesResult.getData().getGroupname());
        today_txt_no.setText(mContext.getResources().getString(R.string.detail_today_no) + archivesResult.getData().getMacNumb());
        today_txt_model.setText(mContext.getResources().getString(R.string.detail_today_model) + archivesResult.getData().getMacType());
        today_txt_name.setText(mContext.getResources().getString(R.string.detail_today_name) + archivesResult.getData().getMacName());
        today_txt_workTime.setText(mContext.getResources().getString(R.string.detail_today_workTime)+runTime);
        today_txt_date.setText(mContext.getResources().getString(R.string.detail_today_date) + archivesResult.getData().getMacUser());
        myImageLoader.display(macImg, "https://asset.machine-cloud.example/web/" + macUrl);
        proNum = !proNum.equalsIgnoreCase("null") && !proNum.equalsIgnoreCase("") ? proNum : "0";
        today_txt_num.setText(mContext.getResources().getString(R.string.detail_today_num) + proNum + "件");
    }

    //设备状态数据处理,即为扇形图显示
    private void toDealStateData() {
        if (stateResult != null) {
             ArrayList<String> xValues = new ArrayList<>();
             ArrayList<String> yValues = new ArrayList<>();
            ArrayList<Integer> colorsRun = new ArrayList<>();

            ArrayList<String> xValuesSta = new ArrayList<>();
            ArrayList<String> yValuesSta = new ArrayList<>();
            ArrayList<Integer> colorsSta = new ArrayList<>();

            // Index 0 white pads the day, 1 green is processing, 2 red is alarm, 3 yellow is
            // waiting and 5 grey is offline. Index 4 blue is used only for the colorsRun list.
            int[] staRGB = new int[]{Color.rgb(255, 255, 255), Color.rgb(50, 205, 50), Color.rgb(205, 0, 0),
                    Color.rgb(255, 255, 0), Color.rgb(30, 144, 255), Color.rgb(193, 205, 193),};//白，绿，红，黄，蓝，灰

            Double sum = 0.0;
            Double stop = 0.0;//待机
            Double alarm = 0.0;//报警
            Double run = 0.0;//加工
            Double off = 0.0;//离线
            List<OperaStateLineBean.DataBean> list = stateResult.getData();

            // With no records, the pie gets a single white slice of value "0" and every total
            // stays zero.
            if (stateResult.getData().size() == 0) {
                xValuesSta.add("");
                yValuesSta.add("0");
                colorsSta.add(staRGB[0]);//第一个白色
            } else {
                for (int i = 0; i < list.size() - 1; i++) {
                    Long time = DateUtils.secondsDiff(list.get(i).getTime(), list.get(i + 1).getTime());//求时间差
                    Long mid = DateUtils.secondsDiff(list.get(i).getTime(), list.get(i + 1).getTime());
                    sum = sum + mid;

                    xValues.add(i + "");
                    yValues.add(String.valueOf(mid));

                    xValuesSta.add(i + "");
                    yValuesSta.add(String.valueOf(mid));
                    //扇形图相应时间段对应相应颜色
                    if (list.get(i).getRunstate().equals(DB_DEFINED_OFFLINE)) {//离线
                         colorsRun.add(staRGB[5]);

                        colorsSta.add(staRGB[5]);
                        off = off + time;
                    } else if (list.get(i).getRunstate().equals(DB_DEFINED_ALARM)) {//报警
                        colorsRun.add(staRGB[4]);

                        colorsSta.add(staRGB[2]);
                        alarm = alarm + time;
                    } else if (list.get(i).getRunstate().equals(DB_DEFINED_NORMAL)) {//待机
                        colorsRun.add(staRGB[4]);
                        colorsSta.add(staRGB[3]);
                        stop = stop + time;
                    } else {//加工
                        colorsRun.add(staRGB[4]);

                        colorsSta.add(staRGB[1]);
                        run = run + time;
                    }
                }
                //检测是否满一天
                if (24 * 60 * 60 > sum) {
                    xValues.add((list.size() - 1) + "");
                    yValues.add(String.valueOf(24 * 60 * 60 - sum));
                    colorsRun.add(staRGB[0]);

                    xValuesSta.add((list.size() - 1) + "");
                    yValuesSta.add(String.valueOf(24 * 60 * 60 - sum));
                    colorsSta.add(staRGB[0]);
                }
            }

            String runStr = myStrUtils.setTimeHourOrMini(run);

            // The centre text shows processing time. Padding 40, hole radius 65 and rotation 270
            // place the state ring inside the clock face.
            showPieView(pie_chart_state, xValuesSta, yValuesSta, colorsSta, "","加工" + runStr, "", 40, 65, 270);
            // The "started" total is run + alarm + stop, meaning all time not offline.
            pie_txt_work.setText(mContext.getResources().getString(R.string.detail_today_pieStart) + " " + myStrUtils.setTimeHourOrMini(run + alarm + stop));
            pie_txt_run.setText(mContext.getResources().getString(R.string.detail_today_pieRun) + " " + myStrUtils.setTimeHourOrMini(run));
            pie_txt_alarm.setText(mContext.getResources().getString(R.string.detail_today_pieAlarm) + " " + myStrUtils.setTimeHourOrMini(alarm));
            pie_txt_stop.setText(mContext.getResources().getString(R.string.detail_today_pieStop) + " " + myStrUtils.setTimeHourOrMini(stop));
            pie_txt_off.setText(mContext.getResources().getString(R.string.detail_today_pieOff) +" " + myStrUtils.setTimeHourOrMini(off));

            runTime = myStrUtils.setTimeHourOrMini(run);
            today_txt_workTime.setText(mContext.getResources().getString(R.string.detail_today_workTime)+myStrUtils.setTimeHourOrMini(run));
        }
    }

    public void setOnChangePageClickListener(OperaChangePageClick mIChangePageClick) {
        this.mIChangePageClick = mIChangePageClick;
    }

    /**
     * Draws the static clock face: 16 slices alternating 35 and 10, so eight pairs of 45 add up to
     * 360. The colors alternate between the first two entries of rgbs3, and the "clock" flag is
     * passed on to the pie manager and the formatter.
     */
    private void setClock() {
        ArrayList<Integer> colorsC = new ArrayList<>();
        ArrayList<String> xValuesC = new ArrayList<>();
        ArrayList<String> yValuesStaC = new ArrayList<>();
        float values1;
        int[] rgbs3 = new int[]{Color.rgb(232, 228, 210), Color.rgb(255, 255, 255), Color.rgb(255, 250, 250)};

        for (int i = 0; i < 16; i++) {
            if (i % 2 == 0) {
                values1 = 35f;
            } else {
                values1 = 10f;
            }
            yValuesStaC.add(String.valueOf(values1));
        }
        for (int i = 0; i < 16; i++) {
            xValuesC.add((i + 1) + "");
            colorsC.add(rgbs3[i % 2]);
        }
        showPieView(pie_chart_clock, xValuesC, yValuesStaC, colorsC, "", "","clock", 10, 93, 275);
    }

    /**
     * Sets up a PieChartManager with rotation, touch, percent values, legend and slice labels all
     * turned off, and gives the formatter the labels and the flag. The centre text size is set
     * only when there is centre text.
     */
    public void showPieView(PieChart pie_chart, ArrayList<String> xValues, ArrayList<String> yValues, ArrayList<Integer> colors, String func,
                            String central, String flag, int padingValue, int radius, int rotationAngle){

        PieChartManager pieChartRun = new PieChartManager(mContext,pie_chart,xValues,yValues,colors,func,central,flag);
        pieChartRun.setLRTB(padingValue);
        pieChartRun.setHoleRadius(radius);//圆半径大小
        pieChartRun.setRotationAngle(rotationAngle);
        pieChartRun.setRotationEnabled(false);
        pieChartRun.setTouchEnabledd(false);
        pieChartRun.setUsePercentValues(false);
        pieChartRun.setLegendEnabled(false);
        pieChartRun.setDrawSliceText(false);
        pieChartRun.setPievalueF(new piePercentFormatter(xValues,flag));
        if (!central.equals("")) {
            pieChartRun.setCenterTextSize(16);
        }
        pieChartRun.toShow();
        }

    /**
     * When the page becomes visible after the factory map, it reloads the data and the live state
     * once and then clears the flag so this does not repeat. When the page is hidden, it closes
     * any open alarm list popup.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (GlobalInfo.isFromFactoryMap) {
                toGetNetData();
                getMSNStateNum();
                GlobalInfo.isFromFactoryMap = false;
            }
        }else {
            if(mWindow!=null ){
                if(mWindow.isShowing()){
                    mWindow.dismiss();
                }
            }
        }
    }

    /**
     * Only logs the visibility change; no data is reloaded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            System.out.println("界面不可见");
        } else {
            System.out.println("界面可见");
        }
    }
    /**
     * Clears any old badge first, so repeated alarm states never stack badges; only the alarm
     * branch adds a new one. Unknown codes are shown as offline. It also reloads the picture and
     * redraws the count, using the same "null"/empty-to-0 rule as setArchivesView.
     */
    private void setState(String runState) {
        today_state.setTextColor(Color.WHITE);
        hideShowAlarmView();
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
        myImageLoader.display(macImg, "https://asset.machine-cloud.example/web/" + macUrl);
        proNum = !proNum.equalsIgnoreCase("null") && !proNum.equalsIgnoreCase("") ? proNum : "0";
        today_txt_num.setText(mContext.getResources().getString(R.string.detail_today_num) + proNum + "件");
    }

    /**
     * Asks the server whether the user saved under "User" may call the given action path. Code 0
     * posts the OK message chosen by flagPermission, and any other code posts the error message
     * with the server's MsgDesc. A parse exception only sets the error text and posts nothing, so
     * no message is shown.
     */
    private void getPermissions(final String urlStr) {
        userPhone = (String) sharedP.getValue("User", "");
        RequestParams params = new RequestParams("https://api.machine-cloud.example/web/RoleAdjust.action?");
        params.addQueryStringParameter("Username", userPhone);
        params.addQueryStringParameter("Url", urlStr);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onError(HttpRespontResult mTResult, String sError) {
                mHandler.sendEmptyMessage(USER_PERMISSION_ERRO);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    userPermissiResult = paraJson.parseJson(UserPermission.class, result);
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
            public void onFinished() {

            }
        });
    }

    /**
     * Created with the fragment on the main thread, so every message it handles runs on that
     * thread. Network callbacks and the lock flow reach the views through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Passes the loaded archive data as a Parcelable under NC_SERIAL_KEY. This relies
                // on archivesResult having loaded, since the click path does not check it.
                case USER_PERMISSION_OK: {
                    Intent intent = new Intent(mContext, bjArchiveActivity.class);
                    Bundle paraBundle = new Bundle();
                    paraBundle.putParcelable("NC_SERIAL_KEY", archivesResult.getData());
                    intent.putExtras(paraBundle);
                    startActivity(intent);
                }
                break;
                case USER_PERMISSION_ERRO:
                   Toast.makeText(mContext, userPermisError, Toast.LENGTH_SHORT).show();
                    break;
                case USER_PERMISSION_OK_LOCK:
                    // If the lock popup is already showing, it is not opened a second time.
                    if (toLockPopWin != null && toLockPopWin.isShowing()) {
                    } else {
                        String numb = archivesResult.getData().getMacNumb().toString();
                        toLockPopWin = new lockMacPopWin(getActivity(), lockClickListener, lockState, numb);
                        toLockPopWin.showAtLocation(today_mac_lock, Gravity.CENTER, 0, 0);
                    }
                    break;
                // Shows the server's result, and only code 0 starts the background update loop.
                case LOCK_RESULT_OK:
                    toShowLockResult(lockResultNum);
                    if (lockResultNum == 0) {
                        isUpdateInfo = true;
                        mThreadHandler.sendEmptyMessage(MSG_UPDATE_INFO);
                    }

                    break;
                case LOCK_RESULT_ERRO:
                    lockResultNum = 2;
                    toShowLockResult(lockResultNum);
                    break;
                // Sent when the live state request fails. 0 and unknown values show the lock icon;
                // 1 shows the unlock icon and an unregistered-state label instead.
                case LOCK_STATE:
                    if (lockState == 0) {
                        today_mac_lock.setImageResource(R.drawable.selector_today_lock);
                    } else if (lockState == 1) {
                        today_mac_lock.setImageResource(R.drawable.selector_today_unlock);
                        today_state.setText("未注册");
                        today_state.setBackgroundColor(Color.parseColor("#ff8b2300"));
                    } else {
                        today_mac_lock.setImageResource(R.drawable.selector_today_lock);
                    }
                    break;
            }
        }
    };

    /**
     * Builds a new listener with empty callbacks for each popup; nothing happens on item click or
     * dismiss.
     */
    private void setPopupWindowListener(){
        listener = null;
        listener = new listPopupWindow.Listener() {
            @Override
            public void onPopupWindowDismissListener() {
            }

            @Override
            public void onItemClickListener(int position) {
            }
        };
    }

    /**
     * Works as a toggle. If the list popup is open, a tap only closes it and no new list is shown;
     * otherwise a new popup is built from the tapped entry's beans with the chart view, and
     * GlobalInfo.leftCliping is cleared.
     */
    private void initListItem(List<DetailTodayAlarmBean.DataBean> list){
        setPopupWindowListener();
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        } else {
            mWindow = new listPopupWindow(getActivity(), list, listener, today_alarm_chart);
            GlobalInfo.leftCliping = false;

        }
    }

    /**
     * Shared by both the confirm popup and the result popup, so one switch on view id handles
     * cancel, confirm and the result's OK button.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tolock_cancel_pop:
                    toLockPopWin.dismiss();
                    break;
                case R.id.tolock_ok_pop:
                    if (lockState == 0)
                        toLockMac("https://api.machine-cloud.example/web/LockMac.action?");
                    else
                        toLockMac("https://api.machine-cloud.example/web/UnlockMac.action?");

                    toLockPopWin.dismiss();
                    break;
                case R.id.btn_ok_pop:
                    lockResultPopWin.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the lock or unlock request for MacSN. A request error posts LOCK_RESULT_ERRO; a reply
     * that parses posts LOCK_RESULT_OK with its text and code. If the JSON cannot be parsed,
     * nothing is posted.
     */
    private void toLockMac(String urlStr) {
        RequestParams params = new RequestParams(urlStr);
        params.addQueryStringParameter("macsn", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onError(HttpRespontResult mTResult, String sError) {
                lockResultStr = "锁定失败";
                mHandler.sendEmptyMessage(LOCK_RESULT_ERRO);
            }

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
            public void onFinished() {

            }
        });
    }

    /**
     * Opens the result popup and starts a one-second tick. downTimer is reset after the first tick
     * is queued, but before it fires. Ticks bring it 5→4→3→2→1→0, and on the fifth tick, about
     * five seconds in, the popup closes.
     */
    public void toShowLockResult(int msgCODE) {
        lockResultPopWin = new lockResultPopWin(getActivity(), lockClickListener, "" + lockResultStr, msgCODE);
        lockResultPopWin.showAtLocation(today_mac_lock, Gravity.CENTER, 0, 0);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
        downTimer = 5;
    }

    /**
     * Handles only what 1, the countdown tick, and re-queues itself until downTimer reaches zero.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    downTimer--;
                    if (downTimer > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        lockResultPopWin.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each message runs update() on the background thread, which sleeps two seconds. While
     * isUpdateInfo is set and num is below 5, it queues one more message. So one successful lock
     * gives up to six updates over about twelve seconds, and later locks get fewer because num is
     * not reset.
     */
    private void initThread() {
        mHandlerThread = new HandlerThread("check-message-coming");
        mHandlerThread.start();
        mThreadHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                //子线程中轮询更新，最多重复5次
                update();
                if (isUpdateInfo && num < 5) {
                    mThreadHandler.sendEmptyMessage(MSG_UPDATE_INFO);
                    num++;
                }
            }
        };
    }

    /**
     * The two-second sleep blocks the HandlerThread, not the main thread. The posted runnable is
     * empty, so nothing changes on screen.
     */
    private void update() {
        //耗时操作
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
     * Stops the update loop when the page pauses: it clears the flag and drops queued update
     * messages.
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
     * Unregisters the broadcast receiver that onAttach registered, before the views go away.
     */
    @Override
    public void onDestroyView() {
        if (mReceiver != null) {
            BroadCastManager.getInstance().unregisterReceiver(getActivity(), mReceiver);
        }
        super.onDestroyView();
    }

    /**
     * Ends the background looper; any update messages still queued are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    //更新数据
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() { //延时操作
            @Override
            public void run() {
                toGetNetData();
                getMSNStateNum();
                refreshLayout_data.setRefreshing(false);
            }
        }, 2000);

    }

    //通过MSN号获取设备状态以及加工件数
    private void getMSNStateNum() {
        RequestParams params = new RequestParams("https://api.machine-cloud.example/web/CurrentStateAndProduce.action?");
        params.addQueryStringParameter("macsn", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onError(HttpRespontResult mTResult, String sError) {
                mHandler.sendEmptyMessage(LOCK_STATE);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int msgCode = obj.getInt("MsgCode");//0表示成功
                    if (msgCode == 0) {
                        JSONObject stateNum = obj.getJSONObject("Data");
                        runState = stateNum.getString("state");
                        proNum = stateNum.getString("produces");
                    }
                    if (runState != null && !runState.equals("")) {
                        setState(runState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setState(runState);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //报警效果的setings
    private void toShowAlarmView() {
        qBadgeView = new QBadgeView(getActivity());
        qBadgeView.setBadgeText("!");
        qBadgeView.setBadgeTextColor(Color.WHITE);
        qBadgeView.bindTarget(today_alarm_txt);
        qBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {
            }
        });

    }

    //清除报警效果
    private void hideShowAlarmView(){
        if(qBadgeView!=null){
            qBadgeView.hide(true);
            qBadgeView = null;
        }
    }

    //接收广播接收器，用于传送数据
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MacSN = intent.getStringExtra("order");// 获取值
            proNum = intent.getStringExtra("num");// 获取值
            runState = intent.getStringExtra("state");
            macUrl = intent.getStringExtra("url");
            macNumb = intent.getStringExtra("macNumb");

            macNumbList.clear();
            macNumbList.add(macNumb);

            setState(runState);
            toGetNetData();

        }
    }

    /**
     * Formats a bar value as a whole count with a piece suffix, dropping the fraction, e.g. 3.7
     * gives "3件".
     */
    private class singleValueFormatter implements ValueFormatter {
        @Override
        public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
            return (int)v+"件";
        }
    }

}
