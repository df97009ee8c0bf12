/*
 * Shows three statistics panels for the user's devices or production lines. A horizontal bar chart
 * ranks them by run time or by output count. A bar chart shows output count or output value,
 * grouped by time or by product. A multi-line chart plots online rate, run time or fault time,
 * with one line per device. One shared time range (startTime, endTime, the time code and the
 * radioFlagData label) drives all three, and selectWeek, selectMonth and selectYear set the code
 * and re-issue every request. Each request shows a loading animation through loadingStart and
 * hides it through loadingStop in onFinished. Ranking results reach the chart through mHandler,
 * while product and line results are parsed and drawn from inside their callbacks. Checkboxes
 * built per line flip entries of isDrawTextLine and redraw the line chart from the data of the
 * last response.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreMLineRunRate;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekProNum;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekProTotal;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekTimeNum;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekTimeTotal;
import com.it.hnc.cloud.ui.MpChartManager.BarChartManager;
import com.it.hnc.cloud.ui.MpChartManager.LineChartManager;
import com.it.hnc.cloud.ui.MpChartManager.barChartMarkerView;
import com.it.hnc.cloud.ui.MpChartManager.barTitleFormatter;
import com.it.hnc.cloud.ui.datePicker.myDataPick.CustomDatePicker;
import com.it.hnc.cloud.ui.datePicker.selectDatePickerDialog;
import com.it.hnc.cloud.ui.spinnerWindow.SpinerPopWindow;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myStrUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.bj_frg_more_main)
public class MoreStatFrag extends Fragment implements View.OnClickListener {


    /**
     * Its checked child decides the ranking type (1 run time, 2 output count). onStart checks the
     * first child each time, which fires the listener and reloads the ranking only when that child
     * was not already checked.
     */
    @ViewInject(R.id.radioGroupRang)
    private RadioGroup radioGroupRang;//运行时间排名/产量排名
    @ViewInject(R.id.runTimeRadio)
    private RadioButton runTimeRadio;
    @ViewInject(R.id.alarmTimeRadio)
    private RadioButton alarmTimeRadio;
    @ViewInject(R.id.linear_select_more)
    private LinearLayout linear_select_more;//运行时间/产量 排名选择周月年自定义
    @ViewInject(R.id.more_select_time)
    private TextView more_select_time;//运行时间/产量 排名选择周月年自定义
    @ViewInject(R.id.more_select_img)
    private ImageView more_select_img;
    /**
     * One horizontal chart serves both rankings, so whichever ranking response is drawn last
     * replaces the other.
     */
    @ViewInject(R.id.toolno_barchart_defalut)
    private HorizontalBarChart mBarChartDefault;
    /**
     * Each chart has a container and an animated ImageView like this pair: loadingStart shows the
     * container and hides the chart, and loadingStop reverses that.
     */
    @ViewInject(R.id.more_linear_loading_linear)
    private LinearLayout more_linear_loading_linear;//加载界面
    @ViewInject(R.id.more_line_loading)
    private ImageView more_line_loading;//线性加载界面
    @ViewInject(R.id.more_line_linear)
    private LinearLayout more_line_linear;
    @ViewInject(R.id.more_rang_loading_linear)
    private LinearLayout more_rang_loading_linear;//加载界面
    @ViewInject(R.id.more_rang_loading)
    private ImageView more_rang_loading;//排名加载动画
    @ViewInject(R.id.more_product_loading_linear)
    private LinearLayout more_product_loading_linear;//加载界面
    @ViewInject(R.id.more_product_loading)
    private ImageView more_product_loading;//产量加载动画
    /**
     * Opens the month picker dialog through selectDate; its text is then set to the chosen year
     * and month.
     */
    @ViewInject(R.id.radioSelectDate)
    private Button radioSelectDate;//产量自定义
    @ViewInject(R.id.more_bar_product)
    private BarChart more_bar_product;//产品
    @ViewInject(R.id.moreLineChart)
    private LineChart moreLineChart;//设备在线率
    @ViewInject(R.id.moreLineTxt)
    private TextView moreLineTxt;//设备在线率
    /**
     * Cleared and refilled by addMonrLineCheck after each line-data response, with two checkboxes
     * per row and one checkbox per line.
     */
    @ViewInject(R.id.table_line_flag)
    private TableLayout table_line_flag;//折线勾选
    /**
     * The text of the checked button is copied into radioFlagMLine and compared with radioMLineTxt
     * to pick the endpoint and the unit.
     */
    @ViewInject(R.id.radioGroupLine)
    private RadioGroup radioGroupLine;//开机率/运行时间/故障时间
    @ViewInject(R.id.runRateRadio)
    private RadioButton runRateRadio;//开机率
    /**
     * The texts of this view and yValuesTxt are the chosen x and y dimensions; toGetProData reads
     * them back and only acts when they equal entries of xAxiPro and yAxiPro.
     */
    @ViewInject(R.id.xValues)
    private TextView xValuesTxt;
    @ViewInject(R.id.yValues)
    private TextView yValuesTxt;

    /**
     * Set in onAttach and cleared in onDetach; loadingStart, loadingStop and UpdateNumRankView
     * check it so that callbacks arriving after detach skip their view work.
     */
    private Context mContext;

    /**
     * Static, so all instances share one client, built in the static block with a 3000 ms timeout.
     */
    private static AsyncHttpClient mAsyncHttpClient;//异步http请求类
    private ArrayAdapter<String> testDataAdapter;
    /**
     * Rebuilt from scratch by initSelectPopup on each click of an axis text view.
     */
    private PopupWindow typeSelectPopup;
    private ListView mTypeLv;
    private List<String> xAxiPro;//x 轴可选项
    private List<String> yAxiPro;//y 轴可选项
    /**
     * Overwritten by toSelectMoreLine before every line request, and saved and restored through
     * the instance state bundle.
     */
    private String moreLineUrl = "https://api.machine-cloud.example/Web/GroupOnlineRate.action?";
    private AnimationDrawable animationDrawable;//帧动画加载框
    private MoreMLineRunRate moreLineRunRate;//数据返回
    /**
     * Filled from ten color resources in setLineColor; line i uses slot i % 10, so for example the
     * twelfth line (i = 11) reuses slot 1.
     */
    private int[] colorsMoreLine = new int[10];//折线图颜色
    /**
     * Rebuilt on each line response with one gradient per line, and kept so checkbox redraws can
     * reuse it.
     */
    private Drawable[] drawables;//折线填充背景
    private LineChartManager lin;//线性数据
    /**
     * Holds one flag per line, in response order; the builders clear it and add true for each
     * line, and checkbox m later sets flag m.
     */
    private List<Boolean> isDrawTextLine = new ArrayList<>();
    /**
     * Appended to every chart title. The spinner sets it to the chosen entry and the month pickers
     * set it to a year-month label.
     */
    private String radioFlagData = "最近七天";//时间范围 如：最近七天 本月
    private String radioFlagRang = "运行时间排名";
    /**
     * Always holds the text of the checked line radio; index 0 of radioMLineTxt means a percentage
     * rate, any other value means hours.
     */
    private String radioFlagMLine = "开机率";
    private String[] radioMLineTxt = {"开机率", "运行时间", "故障时间"};
    private String m_result_str = "";
    private int batColor = Color.rgb(79, 193, 233);
    /**
     * Value 3 switches the product time endpoints and the line endpoints to their half-year forms
     * and gives the line chart a month axis.
     */
    private int time = 1;//刷选时间 1 周 2 月 3 半年
    /**
     * Only selectWeek, selectMonth and selectYear read this, to choose between ranking commands
     * 1/2 and 3/4.
     */
    private int type = 1;//刷选类型 1 运行时间排名 2 产量排名
    /**
     * Refreshed from the axis text views in toGetProData; the defaults match the endpoint used for
     * the first product request in onCreateView.
     */
    private String proX = "时间";
    private String proY = "产量";
    /**
     * Written by the run-time ranking callback and read by mHandler when it handles
     * MSG_ID_REFRESH_STAT_VIEW; the horizontal lists play the same role for the output ranking.
     */
    private ArrayList<String> mXValuesList = new ArrayList<>();
    private ArrayList<String> mYValuesList = new ArrayList<>();
    private ArrayList<String> mHorizontalBarXValuesList = new ArrayList<>();
    private ArrayList<String> mHorizontalBarYValuesList = new ArrayList<>();
    /**
     * -1 means that no saved selection exists, and setDefaultData then checks runRateRadio
     * instead.
     */
    private int radioMLineCheckedID = -1;//设备在线率id

    /**
     * Sent as query parameters by all three requests. The month pickers set them to the first day
     * at 00:00:00 and the last day at 23:59:59 of the chosen month.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Rankings are padded to at least this many bars; for example, 4 results get 2 blank entries
     * with value "0" placed before the real ones.
     */
    private final int MIN_SHOW_ITEM_COUNT = 6;

    //产量
    private MoreWeekTimeNum timeNumResult;
    private MoreWeekTimeTotal timeTolResult;
    private MoreWeekProNum proNumResult;
    private MoreWeekProTotal proTotalResult;

    /**
     * The first two ids choose which ranking lists mHandler draws; the error id is sent when a
     * ranking request fails or returns a non-zero MsgCode.
     */
    private final int MSG_ID_REFRESH_STAT_VIEW = 1;//图表刷新
    private final int MSG_ID_REFRESH_RANK_VIEW = 2;
    private final int MSG_ID_SHOW_ERROR = 224;// 错误码
    /**
     * Only stored and returned by the setter and getter in this class.
     */
    private OperaChangePageClick mIChangePageClick = null;

    /**
     * Read from the "User" preference in setDefaultData and sent as the user-name query parameter
     * of every request.
     */
    private String userPhone = "";//用户名
    /**
     * The order of entries matters, because itemClickListener acts on the position (0 to 3), not
     * on the text.
     */
    private List<String> popwindowList = new ArrayList<>();//自定义
    private SpinerPopWindow<String> mSpinerPopWindow;
    private CustomDatePicker customDatePicker1;

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructs the
     * fragment; ranking callbacks post to it instead of drawing themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_REFRESH_STAT_VIEW:
                    // Run-time values were already converted to hours by the callback, so the bars
                    // are labeled with that unit.
                    UpdateNumRankView(mBarChartDefault, mXValuesList, mYValuesList, "设备（或产线）的运行时间排名(" + radioFlagData + ")", "小时");
                    break;
                case MSG_ID_REFRESH_RANK_VIEW:
                    // Output counts are whole numbers taken from "count", labeled per piece.
                    UpdateNumRankView(mBarChartDefault, mHorizontalBarXValuesList, mHorizontalBarYValuesList, "设备（或产线）的产量排名(" + radioFlagData + ")", "件");
                    break;
                case MSG_ID_SHOW_ERROR:
                    if (mContext != null) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The activity becomes the context that setDefaultData, setLineColor and the picker setup rely
     * on, so attach must come before onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    static {
        // Runs once when the class loads, before any instance exists.
        mAsyncHttpClient = new AsyncHttpClient();
        if (mAsyncHttpClient != null)
            mAsyncHttpClient.setTimeout(3000);
    }

    /**
     * Restores the line endpoint, the checked metric id and the metric label; setDefaultData later
     * uses the restored id to re-check the radio button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {//重新获取存储数据
            moreLineUrl = savedInstanceState.getString("moreLineUrl");
            radioMLineCheckedID = savedInstanceState.getInt("radioID");
            radioFlagMLine = savedInstanceState.getString("radioFlag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("moreLineUrl", moreLineUrl);
        // Saves the id of the checked metric button so that setDefaultData can restore the
        // selection after recreation.
        outState.putInt("radioID", radioGroupLine.getCheckedRadioButtonId());
        outState.putString("radioFlag", radioFlagMLine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and fills the @ViewInject fields; when no root comes back, all setup
        // and requests are skipped.
        View rootView = x.view().inject(this, inflater, container);
        if (rootView != null) {
            // Must run first: it sets the user name and the seven-day range that the requests
            // below send. It also checks the line radio before its listener exists, so that check
            // fires no request.
            setDefaultData();
            setRadioListener();
            // Command 1 loads the run-time ranking for the default seven-day range.
            sendRequestToServer(1);//请求最近7天的运行时长排名
            // Flag 0 is the time-by-output-count case, which matches the default axis texts "时间"
            // and "产量".
            getTimeNumData("https://api.machine-cloud.example/Web/DayProduceSum.action?", "UserName", 0);//时间 产量
            // Sends the first line-chart request for the restored or default metric.
            toSelectMoreLine();
            // Fills colorsMoreLine, which the line-chart builders read when a response arrives.
            setLineColor();
            // The spinner and the date picker are only needed later, on clicks, so building them
            // after the requests is enough.
            initSelectTimeView();
            initDatePicker();
        }
        return rootView;
    }

    /**
     * Maps ten color resource ids into colorsMoreLine; both arrays have ten entries, and the loop
     * is bounded by the field's length.
     */
    private void setLineColor() {
        int[] colorIds = {R.color.aqua, R.color.circle_bule, R.color.slateblue, R.color.darkorange, R.color.magenta, R.color.red, R.color.darkgreen, R.color.darkorchid, R.color.olive, R.color.indigo};
        for (int j = 0; j < colorsMoreLine.length; j++) {
            colorsMoreLine[j] = mContext.getResources().getColor(colorIds[j]);
        }
        // Sets the line-chart title before any data has loaded, using the current metric and range
        // labels.
        moreLineTxt.setText("设备(或产线)的" + radioFlagMLine + "(" + radioFlagData + ")");
    }

    public void setRadioListener() {
        radioSelectDate.setOnClickListener(this);
        linear_select_more.setOnClickListener(this);
        more_select_time.setOnClickListener(this);
        radioGroupRang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the newly checked button so that its text can be kept in radioFlagRang.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                radioFlagRang = radioButton.getText().toString();
                // A week range (time 1) chooses command 1 or 3 and any other range chooses 2 or 4.
                // sendRequestToServer treats 1/2 and 3/4 the same, and both use the current
                // startTime and endTime.
                switch (checkedId) {
                    case R.id.radioRunTime:
                        if (time == 1) {
                            sendRequestToServer(1);
                        } else {
                            sendRequestToServer(2);
                        }
                        // Set after the request is issued; the request does not read type, but
                        // later range changes do.
                        type = 1;
                        break;
                    case R.id.radioProNum:
                        if (time == 1) {
                            sendRequestToServer(3);
                        } else {
                            sendRequestToServer(4);
                        }
                        type = 2;
                        break;
                }
            }
        });

        radioGroupLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Updates the metric label and re-requests the line data for the current range;
                // toSelectMoreLine picks the endpoint from this label.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                radioFlagMLine = radioButton.getText().toString();
                toSelectMoreLine();
            }
        });

        xValuesTxt.setOnClickListener(this);
        yValuesTxt.setOnClickListener(this);
    }

    /**
     * Sets the axis choices, the default seven-day range, the user name and the initial metric
     * selection; it must run before the first requests are sent.
     */
    private void setDefaultData() {
        xAxiPro = new ArrayList<>();
        yAxiPro = new ArrayList<>();
        xAxiPro.add("时间");
        xAxiPro.add("产品");
        yAxiPro.add("产量");
        yAxiPro.add("产值");
        startTime = DateUtils.getPastDateTimeZero(7);
        endTime = DateUtils.getLastTime();
        // The helper is constructed with the application context just before the static getValue
        // call reads the "User" entry, with "" as the default.
        new SharedPreferencesHelper(mContext.getApplicationContext());
        userPhone = (String) SharedPreferencesHelper.getValue("User", "");
        // With no saved id, the online-rate button is checked; otherwise the saved id is checked
        // again.
        if (radioMLineCheckedID == -1) {
            radioGroupLine.check(runRateRadio.getId());//单选按钮
        } else {
            radioGroupLine.check(radioMLineCheckedID);//单选按钮
        }
    }

    //排名更新
    private void UpdateNumRankView(BarChart barChart, ArrayList<String> xValues, ArrayList<String> yValues, String title, String fammatterS) {
        // Builds a new chart manager on every call, so each ranking response fully reconfigures
        // the shared horizontal chart.
        BarChartManager barChartManager = new BarChartManager(barChart, xValues, yValues);
        barChartManager.setDescription("");
        barChartManager.setTitleName(title);
        barChartManager.setBarColor(batColor);
        barChartManager.setValueTextColor(batColor);
        barChartManager.setRighAxisEnable(false);
        barChartManager.setValueFormatter(new barTitleFormatter(fammatterS));
        barChartManager.setIsDrawBorders(false);
        // The marker view needs a context, so after detach the chart is drawn without one.
        if (mContext != null) {
            barChartMarkerView markerView = new barChartMarkerView(mContext, R.layout.barchart_markerview_rang);
            markerView.postInvalidate(10, 10, 10, 10);
            markerView.setPivotY(10.0f);
            barChart.setMarkerView(markerView);
        }
        barChartManager.toShow();
    }

    /**
     * 运行时间排名
     *
     */
    private void httpGetToolRunStat(String startTime, String endTime) {
        // The run-time ranking for the given range.
        String path = "https://api.machine-cloud.example/Web/GroupRunRank.action";
        RequestParams params = new RequestParams(path);
        params.addQueryStringParameter("UserName", userPhone);
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("endTime", endTime);
        // The company filter is sent only when GlobalInfo.clickCompanyID is non-empty; otherwise
        // the query covers the user's whole scope.
        if (!GlobalInfo.clickCompanyID.equals("")) {
            params.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
        }

        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // A body that fails to parse returns above, so jsonObject is not null here.
                m_result_str = jsonObject.toString();
                try {
                    // MsgCode 0 means success; any other code keeps MsgDesc and posts the error
                    // message instead of drawing.
                    int retcode = jsonObject.getInt("MsgCode");
                    if (retcode == 0) {
                        mXValuesList.clear(); //X轴标签的数据源
                        mYValuesList.clear();
                        // A missing "Data" array or a missing field throws JSONException, which is
                        // caught below, so nothing is posted and the previous chart stays.
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        int size = jsonArray.length();

                        // 不足最小显示个数时用空项补齐
                        if (size < MIN_SHOW_ITEM_COUNT) {
                            // For example, 4 results give 2 blank labels with value "0", appended
                            // before the real entries.
                            int extra_size = MIN_SHOW_ITEM_COUNT - size;
                            for (int i = 0; i < extra_size; i++) {
                                mXValuesList.add("");
                                mYValuesList.add("0");
                            }
                        }
                        // Iterates in reverse, so Data [A, B, C] with padding yields labels "",
                        // "", "", C, B, A.
                        for (int i = size - 1; i >= 0; i--) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            mXValuesList.add(obj.getString("macname"));//名称
                            // The run value is read as a double and converted to hours by
                            // toTransHour before it is stored as text.
                            mYValuesList.add(myStrUtils.toTransHour(String.valueOf(obj.getDouble("run"))));
                        }
                        // Drawing happens on the Handler's thread, reading the two lists filled
                        // above.
                        mHandler.sendEmptyMessage(MSG_ID_REFRESH_STAT_VIEW);
                    } else {
                        m_result_str = jsonObject.getString("MsgDesc");
                        mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // Network failures post the same error message as a non-zero MsgCode.
                mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            }

            @Override
            public void onFinished() {
                // Runs after success or failure, so the loading animation stops and the ranking
                // chart becomes visible in both cases.
                loadingStop(more_rang_loading, more_rang_loading_linear, mBarChartDefault, null,null);
            }
        });
    }

    /**
     * 产量排名
     *
     */
    private void httpGetToolRank(String startTime, String endTime) {
        // The output-count ranking for the given range, built with the same padding and reverse
        // order as the run-time ranking.
        String path = "https://api.machine-cloud.example/Web/GroupProduceRank.action";

        RequestParams requestParams = new RequestParams(path);
        requestParams.addQueryStringParameter("UserName", userPhone);
        requestParams.addQueryStringParameter("startTime", startTime);
        requestParams.addQueryStringParameter("endTime", endTime);
        if (!GlobalInfo.clickCompanyID.equals("")) {
            requestParams.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
        }
        HttpXUtils3Manager.getHttpRequest(requestParams, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                m_result_str = jsonObject.toString();
                try {
                    int retcode = jsonObject.getInt("MsgCode");
                    if (retcode == 0) {
                        mHorizontalBarXValuesList.clear(); //X轴标签的数据源
                        mHorizontalBarYValuesList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        int size = jsonArray.length();
                        // 不足最小显示个数时用空项补齐
                        if (size < MIN_SHOW_ITEM_COUNT) {
                            int extra_size = MIN_SHOW_ITEM_COUNT - size;
                            for (int i = 0; i < extra_size; i++) {
                                mHorizontalBarXValuesList.add("");
                                mHorizontalBarYValuesList.add("0");
                            }
                        }
                        for (int i = size - 1; i >= 0; i--) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            mHorizontalBarXValuesList.add(obj.getString("macname"));//名称
                            // Counts are read as ints; a value that is not an integer throws
                            // JSONException and stops the loop.
                            mHorizontalBarYValuesList.add(String.valueOf(obj.getInt("count")));
                        }
                        // Tells the Handler to draw the horizontal lists with the piece unit.
                        mHandler.sendEmptyMessage(MSG_ID_REFRESH_RANK_VIEW);
                    } else {
                        m_result_str = jsonObject.getString("MsgDesc");
                        mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

                mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            }

            @Override
            public void onFinished() {
                loadingStop(more_rang_loading, more_rang_loading_linear, mBarChartDefault, null,null);
            }
        });
    }

    /**
     * @param cmdIndex 1、2 运行时间排名，3、4 产量排名
     */
    private void sendRequestToServer(int cmdIndex) {
        // The ranking chart is hidden behind the loading view before the request starts, and
        // onFinished of that request shows it again.
        loadingStart(more_rang_loading, more_rang_loading_linear, mBarChartDefault, null,null);//显示加载等待
        // Commands 1 and 2 both fetch the run-time ranking and 3 and 4 the output ranking; the
        // range fields alone decide the period.
        switch (cmdIndex) {
            case 1:
                httpGetToolRunStat(startTime, endTime);
                break;
            case 2:
                httpGetToolRunStat(startTime, endTime);
                break;
            case 3:
                httpGetToolRank(startTime, endTime);
                break;
            case 4:
                httpGetToolRank(startTime, endTime);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checking the first child restores the run-time ranking each time the fragment starts;
        // the listener fires only when the checked id changes.
        radioGroupRang.check(radioGroupRang.getChildAt(0).getId());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on the range spinner anchor, the month button and the two axis text
        // views.
        switch (v.getId()) {
            case R.id.linear_select_more:
            case R.id.more_select_time:
                // Matches the popup's width to its anchor and flips the arrow icon up; the item
                // listener or dismissListener sets it back down.
                mSpinerPopWindow.setWidth(linear_select_more.getWidth());
                mSpinerPopWindow.showAsDropDown(linear_select_more);
                more_select_img.setImageResource(R.drawable.drop_up);
                break;
            // Opens the month dialog; choosing a month updates the range and reloads all three
            // charts.
            case R.id.radioSelectDate://选择时间
                selectDate();
                break;
            case R.id.xValues:
                // The same background drawable is used for both axis popups.
                Drawable drawableL = mContext.getResources().getDrawable(R.drawable.jbline);
                initSelectPopup(xValuesTxt, xAxiPro, drawableL);
                // initSelectPopup has just built a new popup, so this shows it below the x-axis
                // text view, offset by 1 pixel.
                if (typeSelectPopup != null && !typeSelectPopup.isShowing()) {
                    typeSelectPopup.showAsDropDown(xValuesTxt, 0, 1);
                }
                break;
            case R.id.yValues:
                Drawable drawableR = mContext.getResources().getDrawable(R.drawable.jbline);
                initSelectPopup(yValuesTxt, yAxiPro, drawableR);
                if (typeSelectPopup != null && !typeSelectPopup.isShowing()) {
                    typeSelectPopup.showAsDropDown(yValuesTxt, 0, 1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stores the page-change callback; nothing else in this class calls it.
     */
    public void setOnChangePageClickListener(OperaChangePageClick click) {
        mIChangePageClick = click;
    }

    public OperaChangePageClick getOnChangePageClickListener() {
        return mIChangePageClick;
    }

    /**
     * @param valueTxt 产品产量的 文本框可选  x y 轴
     * @param data     选择项 下拉框
     */

    private void initSelectPopup(TextView valueTxt, List<String> data, Drawable drawable) {
        // Builds a list popup whose items are the given axis choices; picking one writes the text
        // and reloads the product chart.
        mTypeLv = new ListView(mContext);
        testDataAdapter = new ArrayAdapter<String>(mContext.getApplicationContext(), R.layout.popup_text_item, data);
        mTypeLv.setAdapter(testDataAdapter);
        //设置Item的点击事件
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text goes into the text view, and toGetProData reads both axis texts
                // back to choose the endpoint.
                String value = data.get(position);
                valueTxt.setText(value);
                typeSelectPopup.dismiss();
                toGetProData();
            }
        });
        // The width is taken from the text view's current width; the focusable flag together with
        // outside-touch lets a tap outside close the popup.
        typeSelectPopup = new PopupWindow(mTypeLv, valueTxt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置背景图片
        typeSelectPopup.setBackgroundDrawable(drawable);
        typeSelectPopup.setFocusable(true);
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectPopup.dismiss();
            }
        });
    }

    /**
     * 获取横坐标必要单位（时间 产品）纵坐标值（产值 产量）的组合
     *
     */
    private void toGetProData() {
        // The four axis combinations map to parser flags 0 to 3. Any other text pair sends no
        // request and leaves the chart as it is.
        proX = xValuesTxt.getText().toString();
        proY = yValuesTxt.getText().toString();
        String url;
        if (proX.equals("时间") && proY.equals("产量")) {
            // Only the time-based combinations have half-year endpoints; the product-based ones
            // use the same endpoint for every range.
            if (time == 3) {//半年
                url = "https://api.machine-cloud.example/Web/HalfYearProduceSum.action?";
            } else {
                url = "https://api.machine-cloud.example/Web/DayProduceSum.action?";
            }
            getTimeNumData(url, "UserName", 0);
        } else if (proX.equals("时间") && proY.equals("产值")) {
            if (time == 3) {//半年
                url = "https://api.machine-cloud.example/Web/HalfYearProduceOutput.action?";
            } else {
                url = "https://api.machine-cloud.example/Web/DayProduceOutout.action?";
            }
            getTimeNumData(url, "UserName", 1);
        } else if (proX.equals("产品") && proY.equals("产量")) {
            url = "https://api.machine-cloud.example/Web/CompProNum.action?";
            // The product endpoints take the user name under the lowercase key "username", unlike
            // the others.
            getTimeNumData(url, "username", 2);

        } else if (proX.equals("产品") && proY.equals("产值")) {
            url = "https://api.machine-cloud.example/Web/Output.action?";
            getTimeNumData(url, "username", 3);

        }
    }

    /**
     * 获取产量/产值数据
     *
     */
    private void getTimeNumData(String url, String us, final int flags) {
        // Shows the loading view over the product bar chart until onFinished of this request.
        loadingStart(more_product_loading, more_product_loading_linear, null, more_bar_product,null);//显示加载等待
        RequestParams params = new RequestParams(url);//请求参数
        // us is the query key for the user name, which differs per endpoint.
        params.addQueryStringParameter(us, userPhone);
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("endTime", endTime);
        if (!GlobalInfo.clickCompanyID.equals("")) {
            params.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
        }
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // flags tells toDealProNetData which response bean to parse into and which chart
                // builder to call.
                toDealProNetData(result, flags);
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
            }

            @Override
            public void onFinished() {
                // Runs after success or failure, so the product chart is shown again either way.
                loadingStop(more_product_loading, more_product_loading_linear, null, more_bar_product,null);
            }
        });

    }

    /**
     * Each flag parses into its own bean type and field. A parse failure or a later exception is
     * printed and leaves the chart as last drawn.
     */
    private void toDealProNetData(String result, int flags) {
        switch (flags) {
            case 0://时间-产量
                try {
                    timeNumResult = paraJson.parseJson(MoreWeekTimeNum.class, result);
                    // A non-zero MsgCode goes to setErro, which redraws from proTotalResult and
                    // does not read the message.
                    if (timeNumResult.getMsgCode() == 0) {
                        setPrducTimeNum();
                    } else {
                        setErro(timeNumResult.getMsgDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1://时间-产值
                try {
                    timeTolResult = paraJson.parseJson(MoreWeekTimeTotal.class, result);
                    if (timeTolResult.getMsgCode() == 0) {
                        setPrducTimeTol();
                    } else {
                        setErro(timeTolResult.getMsgDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://产品-产量
                try {
                    proNumResult = paraJson.parseJson(MoreWeekProNum.class, result);
                    if (proNumResult.getMsgCode() == 0) {
                        setPrducPNum();
                    } else {
                        setErro(proNumResult.getMsgDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3://产品-产值
                try {
                    proTotalResult = paraJson.parseJson(MoreWeekProTotal.class, result);
                    if (proTotalResult.getMsgCode() == 0) {
                        setPrducPTotal();
                    } else {
                        setErro(proTotalResult.getMsgDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * With no data, the chart shows one "无" bar with value 0 and no unit. With one entry, a blank
     * bean is added at both ends, so [D] becomes ["", D, ""], which widens the chart.
     */
    private void setPrducTimeNum() {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<String> yValues = new ArrayList<>();
        if (timeNumResult == null || timeNumResult.getData().size() == 0) {
            xValues.add("无");
            yValues.add("0");
            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");

        } else {
            List<MoreWeekTimeNum.DataBean> proList = timeNumResult.getData();
            if (proList.size() == 1) {//前后各加一个空
                MoreWeekTimeNum.DataBean bean = new MoreWeekTimeNum.DataBean();
                bean.setNum(0);
                bean.setDay("");
                // The same blank bean object is inserted at the end and at the start; this changes
                // the list held inside timeNumResult.
                proList.add(bean);
                proList.add(0, bean);
            }
            for (int i = 0; i < proList.size(); i++) {
                xValues.add("" + proList.get(i).getDay());
            }
            // The x and y lists stay index-aligned because both loops walk proList in the same
            // order.
            for (int i = 0; i < proList.size(); i++) {
                yValues.add(String.valueOf(proList.get(i).getNum()));
            }
            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "件");
        }
    }

    /**
     * Same flow as setPrducTimeNum, but for output value, labeled with "元".
     */
    private void setPrducTimeTol() {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<String> yValues = new ArrayList<>();
        if (timeTolResult == null || timeTolResult.getData().size() == 0) {
            xValues.add("无");
            yValues.add("0");
            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");

        } else {
            List<MoreWeekTimeTotal.DataBean> proList = timeTolResult.getData();
            if (proList.size() == 1) {//前后各加一个空
                MoreWeekTimeTotal.DataBean bean = new MoreWeekTimeTotal.DataBean();
                bean.setOutput("0");
                bean.setDay("");
                proList.add(bean);
                proList.add(0, bean);
            }
            for (int i = 0; i < proList.size(); i++) {
                xValues.add("" + proList.get(i).getDay());
            }
            for (int i = 0; i < proList.size(); i++) {
                // Each value string is parsed and multiplied by 10000; for example "0.25" becomes
                // "2500.0". A string that is not a number throws and is caught by the caller.
                yValues.add(String.valueOf(Double.parseDouble(proList.get(i).getOutput()) * 10000));
            }
            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "元");
        }
    }

    /**
     * Same flow, with product names as labels and counts as values.
     */
    private void setPrducPNum() {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<String> yValues = new ArrayList<>();
        if (proNumResult == null || proNumResult.getData().size() == 0) {
            xValues.add("无");
            yValues.add("0");
            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");

        } else {
            List<MoreWeekProNum.DataBean> proList = proNumResult.getData();
            if (proList.size() == 1) {//前后各加一个空
                MoreWeekProNum.DataBean bean = new MoreWeekProNum.DataBean();
                bean.setProduceName("");
                bean.setNum(0);
                proList.add(bean);
                proList.add(0, bean);
            }
            for (int i = 0; i < proList.size(); i++) {
                xValues.add("" + proList.get(i).getProduceName());
            }
            for (int i = 0; i < proList.size(); i++) {
                yValues.add(String.valueOf(proList.get(i).getNum()));
            }
            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "件");
        }

    }

    /**
     * Same flow for product output value; values are scaled by 10000 as in setPrducTimeTol.
     */
    private void setPrducPTotal() {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<String> yValues = new ArrayList<>();


        if (proTotalResult == null || proTotalResult.getData().size() == 0) {
            xValues.add("无");
            yValues.add("0");
            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");
        } else {
            List<MoreWeekProTotal.DataBean> proList = proTotalResult.getData();
            if (proList.size() == 1) {//前后各加一个空
                MoreWeekProTotal.DataBean bean = new MoreWeekProTotal.DataBean();
                bean.setProduceName("");
                bean.setOutput("0");
                proList.add(bean);
                proList.add(0, bean);
            }
            for (int i = 0; i < proList.size(); i++) {
                xValues.add("" + proList.get(i).getProduceName());
            }
            for (int i = 0; i < proList.size(); i++) {
                yValues.add(String.valueOf(Double.parseDouble(proList.get(i).getOutput()) * 10000));
            }

            setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "元");
        }
    }

    /**
     * Each call builds a new manager for the product chart; all callers here pass null for
     * xValuesVadio.
     */
    private void setProductShow(BarChart barChart, ArrayList<String> xValues, ArrayList<String> yValues, ArrayList<Integer> xValuesVadio, String title, String fammatterS) {
        BarChartManager barChartManager = new BarChartManager(barChart, xValues, yValues, xValuesVadio);
        barChartManager.setDescription("");
        barChartManager.setTitleName(title);//图表描述
        barChartManager.setBarColor(batColor);//bar条颜色
        barChartManager.setValueTextColor(batColor);//bar条数据颜色
        barChartManager.setRighAxisEnable(false);
        barChartManager.setValueFormatter(new barTitleFormatter(fammatterS));
        barChartManager.toShow();
    }

    /**
     * Redraws the product chart through setPrducPTotal from whatever proTotalResult holds; msgDesc
     * is not read.
     */
    private void setErro(String msgDesc) {
        setPrducPTotal();
    }

    /**
     * 在线率和运行时间等
     *
     */
    private void getMoreLineRunTime(String url, String starT, String endT) {
        // Shows the loading view over the line-chart container until onFinished, and updates the
        // title before the request starts.
        loadingStart(more_line_loading, more_linear_loading_linear, null, null,more_line_linear);//显示加载等待
        moreLineTxt.setText("设备(或产线)的" + radioFlagMLine + "(" + radioFlagData + ")");
        RequestParams params = new RequestParams(url);//请求参数
        params.addQueryStringParameter("UserName", userPhone);
        params.addQueryStringParameter("startTime", starT);
        params.addQueryStringParameter("endTime", endT);
        if (!GlobalInfo.clickCompanyID.equals("")) {
            params.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
        }
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    moreLineRunRate = paraJson.parseJson(MoreMLineRunRate.class, result);
                    if (moreLineRunRate.getMsgCode() == 0) {
                        // A half-year range uses month labels for the x axis, and any other range
                        // uses day labels.
                        if (time == 3) {
                            setMoreLineRunRateYear();
                        } else {
                            setMoreLineRunRate();
                        }
                    } else {
                        setMoreLineErro(moreLineRunRate.getMsgDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
            }

            @Override
            public void onFinished() {
                loadingStop(more_line_loading, more_linear_loading_linear, null, null,more_line_linear);
            }
        });
    }

    /**
     * Builds parallel lists indexed by line: macsnName, yValues, xxValues, colors, isDrawTextLine
     * and drawables all have entry i for response item i.
     */
    private void setMoreLineRunRate() {
        if (isDrawTextLine.size() != 0) {
            isDrawTextLine.clear();
        }
        List<ArrayList<String>> yValues = new ArrayList<>();
        List<List<String>> xxValues = new ArrayList<>();
        // The x axis holds every date from startTime to endTime, so days missing from a line still
        // keep their own slot.
        List<String> xValues = DateUtils.getBetweenDates(DateUtils.getDateTimeFormat(startTime), DateUtils.getDateTimeFormat(endTime));//x轴
        List<MoreMLineRunRate.DataBean> moreLineList = moreLineRunRate.getData();
        List<String> macsnName = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        drawables = new Drawable[moreLineList.size()];
        // Start colors for the per-line gradient fills, picked by i % 10 like the line colors.
        int[] col = {0x4f00ffff, 0x4f2d9ed8, 0x4f6a5acd, 0xff8c00, 0xff00ff, 0xff0000, 0x006400, 0x9932CC, 0x808000, 0x4B0082};
        for (int i = 0; i < moreLineList.size(); i++) {
            List<MoreMLineRunRate.DataBean.ArrayDataBean> onLineList = moreLineList.get(i).getArrayData();//每个折线独立横坐标
            macsnName.add(moreLineList.get(i).getMacsn());
            List<String> days = new ArrayList<>();
            ArrayList<String> rate = new ArrayList<>();
            for (int j = 0; j < onLineList.size(); j++) {//每条折线所有xY值
                days.add(onLineList.get(j).getDay());
                // Online rate (index 0) is converted by pareRateData; run time and fault time are
                // converted to hours.
                if (radioFlagMLine.equals(radioMLineTxt[0])) {
                    rate.add(myStrUtils.pareRateData(onLineList.get(j).getYData()));//开机率
                } else {
                    rate.add(myStrUtils.toTransHour(onLineList.get(j).getYData()));//小时
                }
            }
            // Maps each day of this line to its position on the shared axis, so lines with gaps
            // still line up.
            xxValues.add(myStrUtils.getListIndex(xValues, days));
            yValues.add(rate);
            colors.add(colorsMoreLine[i % 10]);
            isDrawTextLine.add(true);
            int roundRadius = 1; // 圆角半径
            // Each line's gradient runs from its own start color down to a shared end color.
            int[] colorss = {col[i % 10], 0x2ffafad2};//分别为开始颜色，结束颜色
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorss);
            gd.setCornerRadius(roundRadius);
            drawables[i] = gd;
        }
        // x轴标签去掉年份部分
        List<String> xVa = new ArrayList<>();
        // Drops the text up to and including the first hyphen, so a year-month-day label keeps
        // only month-day; a label with no hyphen gives indexOf -1 and stays whole.
        for (int i = 0; i < xValues.size(); i++) {
            int ss = xValues.get(i).indexOf("-");
            xVa.add(xValues.get(i).substring(ss + 1));
        }

        // The chart is drawn first, then the checkbox table is rebuilt with the same lists so that
        // checkbox redraws match.
        showMoreLine(xVa, xxValues, yValues, macsnName, colors, isDrawTextLine, drawables);
        addMonrLineCheck(macsnName, xVa, xxValues, yValues, colors);
    }

    /**
     * Same as setMoreLineRunRate, but the axis lists the months between startTime and endTime,
     * with labels left untrimmed; a ParseException from that reaches the callback's catch.
     */
    private void setMoreLineRunRateYear() throws ParseException {
        if (isDrawTextLine.size() != 0) {
            isDrawTextLine.clear();
        }
        List<ArrayList<String>> yValues = new ArrayList<>();
        List<List<String>> xxValues = new ArrayList<>();
        List<String> xValues = DateUtils.getMonthBetween(startTime, endTime);//x轴
        List<MoreMLineRunRate.DataBean> moreLineList = moreLineRunRate.getData();
        List<String> macsnName = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        drawables = new Drawable[moreLineList.size()];
        int[] col = {0x4f00ffff, 0x4f2d9ed8, 0x4f6a5acd, 0xff8c00, 0xff00ff, 0xff0000, 0x006400, 0x9932CC, 0x808000, 0x4B0082};
        for (int i = 0; i < moreLineList.size(); i++) {
            List<MoreMLineRunRate.DataBean.ArrayDataBean> onLineList = moreLineList.get(i).getArrayData();//每个折线独立横坐标
            macsnName.add(moreLineList.get(i).getMacsn());
            List<String> days = new ArrayList<>();
            ArrayList<String> rate = new ArrayList<>();
            for (int j = 0; j < onLineList.size(); j++) {//每条折线所有xY值
                days.add(onLineList.get(j).getDay());
                if (radioFlagMLine.equals(radioMLineTxt[0])) {
                    rate.add(myStrUtils.pareRateData(onLineList.get(j).getYData()));//开机率
                } else {
                    rate.add(myStrUtils.toTransHour(onLineList.get(j).getYData()));//小时
                }
            }
            xxValues.add(myStrUtils.getListIndex(xValues, days));
            yValues.add(rate);
            colors.add(colorsMoreLine[i % 10]);
            isDrawTextLine.add(true);
            int roundRadius = 1; // 圆角半径
            int[] colorss = {col[i % 10], 0x2ffafad2};//分别为开始颜色，结束颜色
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorss);
            gd.setCornerRadius(roundRadius);
            drawables[i] = gd;
        }
        showMoreLine(xValues, xxValues, yValues, macsnName, colors, isDrawTextLine, drawables);
        addMonrLineCheck(macsnName, xValues, xxValues, yValues, colors);
    }


    /**
     * Builds a new line-chart manager each call from the given lists; checkbox redraws call this
     * with the lists of the last response and the current isDrawTextLine flags.
     */
    private void showMoreLine(List<String> xAxiValues, List<List<String>> xxValues, List<ArrayList<String>> yValues, List<String> titles, List<Integer> colors, List<Boolean> isdwTxt, Drawable[] drawabl) {
        String unitTxt;
        // Index 0 of radioMLineTxt is the online rate, shown in percent; the other metrics are in
        // hours.
        if (radioFlagMLine.equals(radioMLineTxt[0])) {
            unitTxt = "%";
        } else {
            unitTxt = "小时";
        }
        lin = new LineChartManager(moreLineChart, xAxiValues, xxValues, yValues,
                titles, drawabl, colors, isdwTxt, unitTxt);
        lin.setisRightAxis(false);//不启用右侧Y轴
        lin.setisCicleHole(false);//是否圆心
        lin.setBackColor(getResources().getColor(R.color.encode_view));
        lin.setTextSize(10f);
        lin.setLabelsToSkip(0);//X轴标签间隔
        lin.setLegendEnabled(false);//不显示图例
        lin.toShowMoreXAxi();
    }


    /**
     * Rebuilds the checkbox table: the row count is the name count divided by two, rounded up, so
     * 5 names give 3 rows with one box in the last row.
     */
    public void addMonrLineCheck(List<String> macsnNa, List<String> xVa, List<List<String>> xxValues, List<ArrayList<String>> yValues, List<Integer> colors) {
        table_line_flag.removeAllViews();//clean
        table_line_flag.setStretchAllColumns(true);
        // 每行两个勾选框
        int size;
        if (macsnNa.size() % 2 == 0) {
            size = macsnNa.size() / 2;
        } else {
            size = macsnNa.size() / 2 + 1;
        }
        for (int i = 0; i < size; i++) {
            TableRow tablerow = new TableRow(mContext);
            for (int j = 0; j < 2; j++) {
                // Stops the inner loop on the last row when the name count is odd.
                if (i * 2 + j >= macsnNa.size()) {
                    break;
                }
                CheckBox box = new CheckBox(mContext);
                // Boxes start checked to match the true flags that the builder just put into
                // isDrawTextLine.
                box.setChecked(true);
                box.setText(macsnNa.get(i * 2 + j));
                // Box k gets the same colorsMoreLine slot, k % 10, that the builder gave line k.
                box.setTextColor(colorsMoreLine[(i * 2 + j) % 10]);
                box.setTextSize(9);
                tablerow.addView(box);
                // Each listener captures its index and the lists of this response, so toggling
                // redraws this data set.
                box.setOnCheckedChangeListener(new myCheckBoxListener(i * 2 + j, macsnNa, xVa, xxValues, yValues, colors));
            }

            table_line_flag.addView(tablerow, new TableLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

        }

    }

    private void setMoreLineErro(String msgDesc) {
    }

    /**
     * Holds one line's index and the lists of the response that built its checkbox, for redrawing
     * when the box is toggled.
     */
    private class myCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        int m = 0;
        List<String> macsnNa;
        List<String> xVa;
        List<List<String>> xxValues;
        List<ArrayList<String>> yValues;
        List<Integer> colo;

        public myCheckBoxListener(int i, List<String> macsnN, List<String> xV, List<List<String>> xxVal, List<ArrayList<String>> yVal, List<Integer> col) {
            m = i;
            macsnNa = macsnN;
            xVa = xV;
            xxValues = xxVal;
            yValues = yVal;
            colo = col;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Boolean checkFlag = isChecked;
            // Flips flag m in the shared list; addMonrLineCheck rebuilds the boxes on each
            // response while the builder refills that list, so m stays in range for the current
            // boxes.
            isDrawTextLine.set(m, checkFlag);
            showMoreLine(xVa, xxValues, yValues, macsnNa, colo, isDrawTextLine, drawables);
        }
    }


    /**
     * Opens a dialog that returns a start and an end date. Only the start year and month are used:
     * the range becomes that whole month and selectMonth reloads all three charts.
     */
    private void selectDate() {//选择月份
        Calendar c = Calendar.getInstance();
        selectDatePickerDialog datePicker = new selectDatePickerDialog(mContext, 5, new selectDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                String.format("开始时间：%d-%d-%d\n结束时间：%d-%d-%d\n", startYear, startMonthOfYear + 1, startDayOfMonth, endYear, endMonthOfYear + 1, endDayOfMonth);
                // The picker's month is zero-based, so 1 is added; for example, month index 4
                // gives the label "5月".
                radioSelectDate.setText(startYear + "年" + (startMonthOfYear + 1) + "月");
                more_select_time.setText(startYear + "年" + (startMonthOfYear + 1) + "月");
                radioFlagData = startYear + "年" + (startMonthOfYear + 1) + "月";
                // Spans the whole chosen month, from its first day at 00:00:00 to its last day at
                // 23:59:59.
                startTime = DateUtils.getStartMonthDate(startYear, startMonthOfYear + 1) + " 00:00:00";
                endTime = DateUtils.getEndMonthDate(startYear, startMonthOfYear + 1) + " 23:59:59";
                selectMonth(startTime);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);
        datePicker.show();
        findDatePicker((ViewGroup) datePicker.getWindow().getDecorView());
    }

    /**
     * Searches the view tree depth-first and returns the first DatePicker found, or null if there
     * is none or the group is null.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * Adds the four range entries in the order that itemClickListener's positions expect, then
     * creates the spinner popup with them.
     */
    private void initSelectTimeView() {
        popwindowList.add("最近七天");
        popwindowList.add("本月");
        popwindowList.add("最近半年");
        popwindowList.add("自定义");
        mSpinerPopWindow = new SpinerPopWindow<String>(mContext, popwindowList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Positions 0, 1 and 2 set the range and reload everything right away; position 3 only opens
     * the custom month picker, whose handler does the reload.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The popup is closed first; the arrow icon and the label are then reset to the chosen
            // entry.
            mSpinerPopWindow.dismiss();
            more_select_time.setText(popwindowList.get(position));
            more_select_img.setImageResource(R.drawable.drop_down);
            radioFlagData = popwindowList.get(position);
            switch (position) {
                case 0:
                    // The last seven days up to the current end time, reloaded as a week range
                    // (time 1).
                    startTime = DateUtils.getPastDateTimeZero(7);
                    endTime = DateUtils.getLastTime();
                    selectWeek();
                    break;
                case 1:
                    // From the start of the current month to the current end time, reloaded as a
                    // month range (time 2).
                    Date monthFirst = DateUtils.getFirstDayOfMonthZero();
                    startTime = DateUtils.getDateTimeFormat(monthFirst);
                    endTime = DateUtils.getLastTime();
                    selectMonth(startTime);
                    break;
                case 2:
                    // Starts five months back and ends at the current date formatted by
                    // getDateFormat, reloaded as a half-year range (time 3).
                    startTime = DateUtils.getPriMonth(5);
                    endTime = DateUtils.getDateFormat(new Date());
                    selectYear(startTime);
                    break;
                case 3:
                    // The local time string is only the picker's initial value; it shadows the
                    // time field, which is not changed here.
                    Date currentDate = new Date();
                    String time = DateUtils.getDateFormat(currentDate);
                    customDatePicker1.show(time);
                    break;

            }

        }
    };

    /**
     * Sets the week code, then reloads the ranking for the current type, the product chart and the
     * line chart.
     */
    public void selectWeek() {
        time = 1;
        if (type == 1) {
            sendRequestToServer(1);
        } else {
            sendRequestToServer(3);
        }
        toGetProData();
        toSelectMoreLine();
    }

    /**
     * Sets the month code and reloads all three; the startT argument is not read, since the range
     * fields already hold the new values.
     */
    public void selectMonth(String startT) {
        time = 2;
        if (type == 1) {
            sendRequestToServer(2);
        } else {
            sendRequestToServer(4);
        }
        toGetProData();
        toSelectMoreLine();
    }

    /**
     * Sends the same ranking commands as a month range; the code 3 is what switches the product
     * and line endpoints to their half-year versions.
     */
    public void selectYear(String startT) {
        time = 3;
        if (type == 1) {
            sendRequestToServer(2);
        } else {
            sendRequestToServer(4);
        }
        toGetProData();
        toSelectMoreLine();
    }

    /**
     * Chooses the endpoint from the time code and the metric label; a label that matches none of
     * radioMLineTxt falls back to the online-rate endpoint.
     */
    private void toSelectMoreLine() {
        if (time == 3) {
            if (radioFlagMLine.equals(radioMLineTxt[0])) {
                moreLineUrl = "https://api.machine-cloud.example/Web/HalfYearGroupOnlineRate.action?";
            } else if (radioFlagMLine.equals(radioMLineTxt[1])) {
                moreLineUrl = "https://api.machine-cloud.example/Web/HalfYearGroupRunTime.action?";
            } else if (radioFlagMLine.equals(radioMLineTxt[2])) {
                moreLineUrl = "https://api.machine-cloud.example/Web/HalfYearGroupAlarmTime.action?";
            } else {
                moreLineUrl = "https://api.machine-cloud.example/Web/HalfYearGroupOnlineRate.action?";
            }
        } else {
            if (radioFlagMLine.equals(radioMLineTxt[0])) {
                moreLineUrl = "https://api.machine-cloud.example/Web/GroupOnlineRate.action?";
            } else if (radioFlagMLine.equals(radioMLineTxt[1])) {
                moreLineUrl = "https://api.machine-cloud.example/Web/GroupRunTime.action?";
            } else if (radioFlagMLine.equals(radioMLineTxt[2])) {
                moreLineUrl = "https://api.machine-cloud.example/Web/GroupAlarmTime.action?";
            } else {
                moreLineUrl = "https://api.machine-cloud.example/Web/GroupOnlineRate.action?";
            }
        }
        // Sends the current range explicitly, so callers must update startTime and endTime before
        // calling this.
        getMoreLineRunTime(moreLineUrl, startTime, endTime);//线性图
    }

    /**
     * Resets the arrow icon however the spinner closes, including a tap outside it.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            more_select_img.setImageResource(R.drawable.drop_down);
        }
    };

    /**
     * Creates the custom picker for dates from 2010-01-01 up to now, without hour and minute
     * selection and without looping wheels.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        customDatePicker1 = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Takes the part before the space and splits it on "-": date[0] is the year and
                // date[1] the month. Integer.valueOf accepts a leading zero such as "05".
                String[] date = time.split(" ")[0].split("-");
                startTime = DateUtils.getStartMonthDate(Integer.valueOf(date[0]), Integer.valueOf(date[1])) + " 00:00:00";
                endTime = DateUtils.getEndMonthDate(Integer.valueOf(date[0]), Integer.valueOf(date[1])) + " 23:59:59";
                // The label uses the month text as given, so "05" gives "05月", unlike the dialog
                // path, which builds "5月" from a number.
                radioFlagData = date[0] + "年" + date[1] + "月";
                radioSelectDate.setText(radioFlagData);
                more_select_time.setText(radioFlagData);
                selectMonth(startTime);

            }
        }, "2010-01-01 00:00", now);
        // 不显示时和分
        customDatePicker1.showSpecificTime(false);
        // 设置不是循环的 false
        customDatePicker1.setIsLoop(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context makes late network callbacks skip their loading and marker work.
        mContext = null;
    }

    /**
     * Assumes loadingStart has already put the animated dialog drawable into loadingImg; after
     * detach nothing changes. Null chart arguments are skipped, so each caller reveals only its
     * own chart.
     */
    private void loadingStop(ImageView loadingImg, LinearLayout linear, HorizontalBarChart mBarChartDefault, BarChart bar_product, LinearLayout line_linear) {
        if (mContext != null) {
            animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
            animationDrawable.stop();
            linear.setVisibility(View.GONE);
            if (mBarChartDefault != null) {
                mBarChartDefault.setVisibility(View.VISIBLE);
            }
            if (bar_product != null) {
                bar_product.setVisibility(View.VISIBLE);
            }
            if (line_linear != null) {
                line_linear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the frame animation and shows the loading container while hiding only the non-null
     * chart arguments; when the fragment is detached, nothing happens.
     */
    private void loadingStart(ImageView loadingImg, LinearLayout linear, HorizontalBarChart mBarChartDefault, BarChart bar_product, LinearLayout line_linear) {
        if (mContext != null) {
            // Setting the resource first gives the ImageView the animation that the cast on the
            // next line and loadingStop both rely on.
            loadingImg.setImageResource(R.drawable.dialog);
            animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
            animationDrawable.start();
            // Clears the image background to fully transparent, so only the animation frames show.
            loadingImg.setBackgroundColor(Color.parseColor("#00ffffff"));

            linear.setVisibility(View.VISIBLE);
            if (mBarChartDefault != null) {
                mBarChartDefault.setVisibility(View.GONE);
            }
            if (bar_product != null) {
                bar_product.setVisibility(View.GONE);
            }
            if (line_linear != null) {
                line_linear.setVisibility(View.GONE);
            }
        }
    }

}
