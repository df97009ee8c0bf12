/*
 * Shows one machine's statistics for the current month, the last half year or a picked month. The
 * views are a two-series line chart, an alarm-duration bar chart, a production bar chart, a state
 * pie chart, an alarm scatter chart and three text figures. onStart copies the machine serial from
 * GlobalInfo, sets the shared range fields startTime and endTime to the current month, starts the
 * requests and registers a receiver for "select_date" broadcasts. The spinner, both month pickers
 * and that receiver overwrite startTime and endTime and then call selectMonthGetData with
 * range-specific URLs. The radio group only re-requests the production chart, picking the by-date,
 * by-type or by-value endpoint. Each HTTP callback parses its JSON into a result field and passes
 * it to a set or toDeal method, which builds paired label and value lists for the shared chart
 * builders.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.netDataResultListener;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailMonthProDate;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayAlarmBean;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailWeekAlarmTime;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailWeekProTotal;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailWeekProType;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailWeekRunRate;
import com.it.hnc.cloud.bean.operaTwoBJ.EfficientAlarmAndTime;
import com.it.hnc.cloud.ui.MpChartManager.BarChartManager;
import com.it.hnc.cloud.ui.MpChartManager.LineChartManager;
import com.it.hnc.cloud.ui.MpChartManager.PieChartManager;
import com.it.hnc.cloud.ui.MpChartManager.ScattorManager;
import com.it.hnc.cloud.ui.MpChartManager.barTitleFormatter;
import com.it.hnc.cloud.ui.MpChartManager.piePercentFormatter;
import com.it.hnc.cloud.ui.datePicker.myDataPick.CustomDatePicker;
import com.it.hnc.cloud.ui.datePicker.selectDatePickerDialog;
import com.it.hnc.cloud.ui.spinnerWindow.SpinerPopWindow;
import com.it.hnc.cloud.utils.BroadCastManager;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.loadingUtils;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.utils.netDataUtils.efficiencyNetData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.bj_frg_detail_week)
public class DetailMonthFrag extends Fragment implements View.OnClickListener ,netDataResultListener{

    private View view;
    /**
     * Set in onAttach and cleared in onDetach. The default-range fetchers test it before starting
     * loading animations, and the spinner, the month picker and the scatter chart are all built
     * with it.
     */
    private Context context;
    @ViewInject(R.id.linear_select_detail)
    LinearLayout linear_select_detail;

    @ViewInject(R.id.today_run_time)
    private TextView today_run_time;
    @ViewInject(R.id.today_alarm_num)
    private TextView today_alarm_num;

    @ViewInject(R.id.today_value)
    private TextView today_value;

    @ViewInject(R.id.pie_chart_state)
    private PieChart pie_chart_state;

    @ViewInject(R.id.week_alarm_chart)
    private ScatterChart week_alarm_chart;
    @ViewInject(R.id.doubleLineChart)
    private LineChart  doubleLineChart;
    @ViewInject(R.id.week_bar_alarm)
    private BarChart  week_bar_alarm;
    @ViewInject(R.id.week_bar_product)
    private BarChart  week_bar_product;

    private OperaChangePageClick mIChangePageClick=null;
    /***选择时间*/
    @ViewInject(R.id.detail_select_time)
    private TextView detail_select_time;
    @ViewInject(R.id.detail_select_img)
    private ImageView detail_select_img;
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.radioDate)
    private RadioButton radioDate;
    @ViewInject(R.id.radioProduct)
    private RadioButton radioProduct;
    /*************loding 动画******************/
    @ViewInject(R.id.detail_line_loading)
    private ImageView detail_line_loading;
    @ViewInject(R.id.detail_line_loading_linear)
    private LinearLayout detail_line_loading_linear;

    @ViewInject(R.id.detail_alarm_loading)
    private ImageView detail_alarm_loading;
    @ViewInject(R.id.detail_alarm_loading_linear)
    private LinearLayout detail_alarm_loading_linear;

    @ViewInject(R.id.detail_alarm_num_loading)
    private ImageView detail_alarm_num_loading;
    @ViewInject(R.id.detail_alarm_num_loading_linear)
    private LinearLayout detail_alarm_num_loading_linear;


    @ViewInject(R.id.detail_product_loading)
    private ImageView detail_product_loading;
    @ViewInject(R.id.detail_product_loading_linear)
    private LinearLayout detail_product_loading_linear;
    private AnimationDrawable animationDrawable;

    /**
     * Bar and value-text color applied to every bar chart drawn through setProductShow.
     */
    private int batColor= Color.rgb(79,193,233);
    /**
     * Machine serial sent as MacSN, or as macsn on the pie request, with every request; copied
     * from GlobalInfo in onStart, so it reflects the machine chosen when the fragment last
     * started.
     */
    private String MacSN="";

    /**
     * Last parsed run-rate response; a failed parse only logs and leaves the previous object here,
     * and setDoubleData reads whatever this holds.
     */
    private DetailWeekRunRate runRateResult=null;
    private DetailWeekAlarmTime alarmTimeResult=null;
    /**
     * Endpoint for the current-month production request, swapped by the radio listener together
     * with productUrlDef and productUrlYear.
     */
    private String  productUrl="https://api.cloud-platform.example/HncWeb/ProduceDay.action?";
    /**
     * Text of the checked radio button; matched against radioTitle to choose the endpoint, the
     * parser class, the drawing method and whether UserName is sent.
     */
    private String radioFlag="";
    /**按日期产量结果*/
    private DetailMonthProDate proDateResult=null;
    /**按类型产量结果*/
    private DetailWeekProType proTypeResult=null;
    /**按价值产量结果*/
    private DetailWeekProTotal proTotalResult=null;
    /**
     * Labels of the three production options, loaded from string resources in init: index 0 by
     * date, 1 by type, 2 by value. radioFlag is compared with these by text, so a button whose
     * text matches neither of the first two is handled as the value option.
     */
    private String []radioTitle=new String[3];
    /**
     * Value of the "User" preference, sent as UserName only on value-option production requests.
     */
    private String userPhone="";
    /***************************spinerPopWindow*******************************/
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Spinner entries in the order this month, last half year, custom; the item listener switches
     * on the position, so the order must stay in step with its cases.
     */
    private List<String> popwindowList = new ArrayList<>();
    /**
     * Range start shared by almost every request and by the zero-filled fallback axes; set to the
     * first day of the current month in init and rewritten by the spinner, both pickers and the
     * receiver.
     */
    private String startTime ;//周  或者 月
    /**
     * Range end, changed in the same places and always together with startTime.
     */
    private String endTime ;//周  或者 月
    /**
     * Production URL for a picked range; the radio listener, the half-year spinner item, both
     * pickers and the receiver each rewrite it before it is used.
     */
    private String productUrlDef="";
    /**
     * Half-year production URL, assigned only by the radio listener.
     */
    private String productUrlYear="";
    private CustomDatePicker customDatePicker1;
    private selectDateLocalReceiver selecDateReceiver;

    /**
     * Read only in the pie callback, which redraws the scatter chart from it when it is not null.
     */
    private DetailTodayAlarmBean  alarmDataResult;
    /**
     * One entry per scatter x position, holding that day's alarm records or null for the empty
     * placeholder days; cleared and rebuilt in toDealAlarmTxtData.
     */
    private List<List<DetailTodayAlarmBean.DataBean>> alarmMarkerData=new ArrayList<>();
    /**
     * Sum of the four state durations from the pie response, used as the denominator of each
     * percentage.
     */
    private Long stateNum=0L;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and injects the widgets; the spinner list is filled
        // right after, before onStart builds the popup from it.
        view= x.view().inject(this,inflater,container);
        popwindowList.add("本月");
        popwindowList.add("最近半年");
        popwindowList.add("自定义");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // init has to run first because it sets radioTitle, the current-month range, the popup and
        // the picker that the calls below and the click handlers depend on.
        init();
        // Read after init and before toGetNetData, whose requests send it.
        MacSN= GlobalInfo.todayEfficiencyMacSN;
        setRadioListener();
        toGetNetData();
        try {
            IntentFilter filterDate = new IntentFilter();
            filterDate.addAction("select_date");
            // Drops any receiver left from an earlier onStart, so restarting the fragment keeps a
            // single registration; onDestroy removes the last one.
            if (selecDateReceiver != null) {
                BroadCastManager.getInstance().unregisterReceiver(getActivity(), selecDateReceiver);
            }
            selecDateReceiver = new selectDateLocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(),selecDateReceiver,filterDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If radioDate is not yet checked, the click checks it, which runs the group listener,
        // sets the date URLs and requests production again. If it is already checked, RadioButton
        // ignores the click and only the earlier default request stands.
        radioDate.performClick();

    }


    public void  init(){
        radioTitle[0]=getResources().getString(R.string.detail_week_pro_date);
        radioTitle[1]=getResources().getString(R.string.detail_week_pro_type);
        radioTitle[2]=getResources().getString(R.string.detail_week_pro_total);
        // Current-month bounds as formatted strings; the radio listener recomputes the same two
        // values to recognise that the current month is still selected.
        startTime = DateUtils.getDateFormat(DateUtils.getFirstDayOfMonth());
        endTime = DateUtils.getDateFormat(DateUtils.getLastDayOfMonth());
        SharedPreferencesHelper spHelper=new SharedPreferencesHelper(context.getApplicationContext());
        userPhone=(String)SharedPreferencesHelper.getValue("User","");
        linear_select_detail.setOnClickListener(this);
        detail_select_time.setOnClickListener(this);
        // Needs context from onAttach and the list filled in onCreateView.
        initSelectTimeView();
        initDatePicker();
    }

    /*******************RadioButton ***************/
    public void setRadioListener(){
        // Resets the flag to the date option on every start, matching the radioDate click at the
        // end of onStart.
        radioFlag=radioTitle[0];
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The branch depends on the checked button's text rather than its id.
                RadioButton radioButton=(RadioButton)group.findViewById(checkedId);
                radioFlag=radioButton.getText().toString();
                if(radioFlag.equals(radioTitle[0])){
                    // Date option: one URL each for the current month, a custom month and the half
                    // year.
                    productUrl="https://api.cloud-platform.example/HncWeb/ProduceDay.action?";
                    productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProduceDay.action?";
                    productUrlYear="https://api.cloud-platform.example/HncWeb/HalfYearProduce.action?";
                }else if(radioFlag.equals(radioTitle[1])){
                    productUrl="https://api.cloud-platform.example/HncWeb/MonthProIdenti.action?";
                    productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProIdenti.action?";
                    productUrlYear="https://api.cloud-platform.example/HncWeb/HalfYearProIdenti.action?";
                }else{
                    productUrl="https://api.cloud-platform.example/HncWeb/MonthOutput.action?";
                    productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProduceDay.action?";
                }
                // Works out the active range by comparing startTime and endTime with freshly
                // computed bounds. The current month uses the default request, the six-month span
                // ending today uses productUrlYear, and anything else uses productUrlDef with the
                // range sent.
                if(startTime.equals(DateUtils.getDateFormat(DateUtils.getFirstDayOfMonth()))
                        &&endTime.equals(DateUtils.getDateFormat(DateUtils.getLastDayOfMonth()))){
                    // This overload posts to productUrl with the loading spinner; it sends no
                    // range.
                    getProductNum("","");
                }else if(startTime.equals(DateUtils.getPriMonth(6)) && endTime.equals(DateUtils.getDateFormat(new Date()))){
                    getProductNum(productUrlYear,startTime,endTime);
                }else{
                    getProductNum(productUrlDef,startTime,endTime);
                }
            }
        });
    }
    //运行率
    private void getRunRateData() {
        // Current-month run-rate request for the line chart; the chart is hidden behind the
        // loading animation and handed back to loadingStop in onFinished. Once the fragment is
        // detached, the context check skips the animation but the request is still sent.
        if (context != null) {
            loadingUtils.loadingStart(detail_line_loading, detail_line_loading_linear);
            doubleLineChart.setVisibility(View.GONE);
        }
        RequestParams params = new RequestParams("https://api.cloud-platform.example/HncWeb/MonthOperaRate.action?");
        params.addQueryStringParameter("MacSN",MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    // A parse failure is only logged, so runRateResult keeps its previous value
                    // and the check below can redraw old data.
                    runRateResult= paraJson.parseJson(DetailWeekRunRate.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Here only MsgCode 0 or 1 redraws the chart; any other code leaves the previous
                // drawing on screen.
                if(runRateResult != null && (Integer.valueOf(runRateResult.getMsgCode())==0 ||Integer.valueOf(runRateResult.getMsgCode())==1) ){
                    setdoubleLineView();
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }
            @Override
            public void onFinished() {
                loadingUtils.loadingStop(detail_line_loading,detail_line_loading_linear,doubleLineChart,null,null);
            }
        });
    }
    //运行率
    private void getRunRateData(String httpUrl,String startTime,String endTime) {

        // Range variant used by selectMonthGetData: sends MacSN, startTime and endTime, with no
        // loading animation and an empty onFinished.
        RequestParams params = new RequestParams(httpUrl);
        params.addQueryStringParameter("MacSN", MacSN);
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("endTime", endTime);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    runRateResult= paraJson.parseJson(DetailWeekRunRate.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(runRateResult != null ){
                    // Both branches draw, so every non-null parsed result reaches the chart
                    // whatever its MsgCode.
                    switch(Integer.valueOf(runRateResult.getMsgCode())){
                        case 0:
                            setdoubleLineView();
                            break;
                        default:
                            setdoubleLineView();
                            break;
                    }
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    //故障时间
    private void getAlarmTimeData() {
        // Current-month alarm-duration request feeding week_bar_alarm through toDealAlarmData,
        // with the same hide-and-animate pattern as the run-rate request.
        if (context != null) {
            loadingUtils.loadingStart(detail_alarm_loading, detail_alarm_loading_linear);
            week_bar_alarm.setVisibility(View.GONE);
        }
        RequestParams params = new RequestParams("https://api.cloud-platform.example/HncWeb/MonthAlarmTime.action?");
        params.addQueryStringParameter("MacSN",MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    alarmTimeResult= paraJson.parseJson(DetailWeekAlarmTime.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(alarmTimeResult != null ){
                    // Every MsgCode leads to toDealAlarmData, which draws a zero-filled range
                    // itself when the list is empty.
                    switch(Integer.valueOf(alarmTimeResult.getMsgCode())){
                        case 0:
                            toDealAlarmData();
                            break;
                        default:
                            toDealAlarmData();
                            break;
                    }
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }
            @Override
            public void onFinished() {
                loadingUtils.loadingStop(detail_alarm_loading,detail_alarm_loading_linear,null,week_bar_alarm,null);
            }
        });
    }

    //指定时间段的故障时间
    private void getAlarmTimeData(String httpUrl,String startTime,String endTime) {
        // Range variant: the given URL plus startTime and endTime, without a loading animation.
        RequestParams params = new RequestParams(httpUrl);
        params.addQueryStringParameter("MacSN", MacSN);
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("endTime", endTime);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    alarmTimeResult= paraJson.parseJson(DetailWeekAlarmTime.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(alarmTimeResult != null ){
                    switch(Integer.valueOf(alarmTimeResult.getMsgCode())){
                        case 0:
                            toDealAlarmData();
                            break;
                        default:
                            toDealAlarmData();
                            break;
                    }
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    //获取产量
    private void getProductNum(String startTime,String endTime){
        // Current-month production request. The URL is productUrl as the radio listener last set
        // it, and only MacSN (plus UserName for the value option) is sent.
        if (context != null) {
            loadingUtils.loadingStart(detail_product_loading, detail_product_loading_linear);
            week_bar_product.setVisibility(View.GONE);
        }
        RequestParams params = new RequestParams(productUrl);
        params.addQueryStringParameter("MacSN",MacSN);
        // Only the value option identifies the user.
        if (radioFlag.equals(radioTitle[2])){
            params.addQueryStringParameter("UserName",userPhone);
        }
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    // The parser class and drawing method follow radioFlag as it is when the
                    // response arrives, not when the request was sent, so a radio change in
                    // between routes the reply to the newly selected option.
                    if (radioFlag.equals(radioTitle[0])){
                        proDateResult= paraJson.parseJson(DetailMonthProDate.class,result);
                        setPrducDate();
                    }else if(radioFlag.equals(radioTitle[1])){
                        proTypeResult= paraJson.parseJson(DetailWeekProType.class,result);
                        setPrducType();
                    }else {
                        proTotalResult= paraJson.parseJson(DetailWeekProTotal.class,result);
                        setPrducTotal();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {
            }
            @Override
            public void onFinished() {
                loadingUtils.loadingStop(detail_product_loading, detail_product_loading_linear, null, week_bar_product, null);
            }
        });
    }

    //获取指定时间段的产量
    private void getProductNum(String httpUrl,String startTime,String endTime){

        // Range variant: posts to the given URL with startTime and endTime; no loading animation,
        // and the reply is routed by radioFlag in the same way.
        RequestParams params = new RequestParams(httpUrl);
        params.addQueryStringParameter("MacSN", MacSN);
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("endTime", endTime);
        if (radioFlag.equals(radioTitle[2])){
            params.addQueryStringParameter("UserName",userPhone);
        }
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    if (radioFlag.equals(radioTitle[0])){
                        proDateResult= paraJson.parseJson(DetailMonthProDate.class,result);
                        setPrducDate();
                    }else if(radioFlag.equals(radioTitle[1])){
                        proTypeResult= paraJson.parseJson(DetailWeekProType.class,result);
                        setPrducType();
                    }else {
                        proTotalResult= paraJson.parseJson(DetailWeekProTotal.class,result);
                        setPrducTotal();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //运行率
    private void setdoubleLineView() {
        // Two series are built by setDoubleData from runRateResult. Index 0 pairs with the first
        // title, color and drawable; index 1 pairs with the second.
        List<ArrayList<String>> yValues = new ArrayList<>();
        ArrayList<String > xValues=  new ArrayList<>();
        setDoubleData(xValues,yValues);
        int[] colors = {getResources().getColor(R.color.result_points),
                getResources().getColor(R.color.select_answered)};

        Drawable[] drawables={getResources().getDrawable(R.drawable.more_line_shap1),
                getResources().getDrawable(R.drawable.more_line_shap2)};

        List<String> titles=new ArrayList<>();
        titles.add("开机时间(小时)");
        titles.add("运行时间(小时)");

        List<String> unitStr=new ArrayList<>();
        unitStr.add("小时");
        unitStr.add("小时");

        // The manager takes the parallel x list, y series, titles, drawables, colors and units;
        // every option below is applied before toShowMore draws.
        LineChartManager lin=new LineChartManager(doubleLineChart,xValues,yValues,titles,drawables,colors,unitStr);
        lin.setisRightAxis(false);
        lin.setDrawValues(false);
        lin.setisCicleHole(false);
        lin.setBackColor(getResources().getColor(R.color.encode_view));
        lin.setLineAndCicle(getResources().getColor(R.color.result_points),Color.RED,Color.RED);
        lin.setTextSize(10f);
        lin.setLabelsToSkip(0);
        lin.toShowMore();
    }
    //运行率数据
    private void setDoubleData(ArrayList<String> xValues,List<ArrayList<String>> yValues){
        // When getData() is null nothing is added, so the line manager receives empty x and y
        // lists.
        if(runRateResult.getData()!=null) {
            List<DetailWeekRunRate.DataBean> runList = runRateResult.getData();
            /***y轴数据*/
            ArrayList<String> yValW = new ArrayList<>();
            ArrayList<String> yValR = new ArrayList<>();
            // With no rows, one x label is made for each date between startTime and endTime, with
            // both series at 0, so the axis still spans the range. A 30-day month gives 30 labels
            // and 30 zeros in each series.
            if (runList.size() == 0) {//无数据
                List<String> monthDay = DateUtils.getBetweenDates(DateUtils.getDateFormat(startTime), DateUtils.getDateFormat(endTime));
                for (int i = 0; i < monthDay.size(); i++) {
                    xValues.add(monthDay.get(i));
                    yValW.add("0");
                    yValR.add("0");
                }
            } else {
                for (int i = 0; i < runList.size(); i++) {
                    // Rows are plotted in the order returned; getWorkrate fills series 0 and
                    // getRuntime fills series 1.
                    xValues.add(runList.get(i).getDay() + "");
                    yValW.add(runList.get(i).getWorkrate());
                    yValR.add(runList.get(i).getRuntime());
                }
            }
            yValues.add(yValW);
            yValues.add(yValR);
        }
    }
    //故障持续时间
    private void toDealAlarmData(){
        if(alarmTimeResult!=null){

            ArrayList<String > xValues=  new ArrayList<>();
            ArrayList<String> yValues=new ArrayList<>();
            // No rows: each year-month-day date in the range loses its year to become a month-day
            // label with a 0 bar; every date string must have at least three dash-separated parts.
            if(alarmTimeResult.getData().size()==0){
                List<String> weekDay=DateUtils.getBetweenDates(DateUtils.getDateFormat(startTime),DateUtils.getDateFormat(endTime));
                for (int i=0;i<weekDay.size();i++){
                    String[] day=weekDay.get(i).split("-");
                    xValues.add(day[1]+"-"+day[2]);
                    yValues.add("0");
                }
                setProductShow(week_bar_alarm, xValues, yValues,"故障持续时间(分钟)","分钟");
            }else {
                // proList is the response's own list, so the padding below also changes
                // alarmTimeResult. This keeps the later y loop over getData() the same length as
                // the x labels.
                List<DetailWeekAlarmTime.DataBean> proList=alarmTimeResult.getData();
                // A single row is padded to three by inserting one blank, zero-valued bean at both
                // ends, so the lone bar sits in the middle: [row] becomes [blank, row, blank],
                // with the same bean object used twice.
                if(proList.size()==1){
                    DetailWeekAlarmTime.DataBean bean=new DetailWeekAlarmTime.DataBean();
                    bean.setAlarmtime(0);
                    bean.setUploadtime("");
                    proList.add(bean);
                    proList.add(0, bean);
                }
                for (int i = 0; i < proList.size(); i++) {
                    // The padding beans have empty upload times and get empty labels.
                    if(!proList.get(i).getUploadtime().equals("")){
                        xValues.add(proList.get(i).getUploadtime());
                    }else{
                        xValues.add("");
                    }
                }
                for (int i = 0; i < alarmTimeResult.getData().size(); i++) {
                    yValues.add(String.valueOf(alarmTimeResult.getData().get(i).getAlarmtime()));
                }
                setProductShow(week_bar_alarm, xValues, yValues,"故障持续时间(分钟)","分钟");
            }
        }
    }


    private void setPrducDate() {

        // Production per day for week_bar_product; with no rows, every date in the range gets a 0
        // bar labelled month-day, as in the alarm chart.
        if(proDateResult!=null){

            ArrayList<String > xValues=  new ArrayList<>();
            ArrayList<String> yValues=new ArrayList<>();
            if(proDateResult.getData().size()==0){//无数据
                List<String> weekDay=DateUtils.getBetweenDates(DateUtils.getDateFormat(startTime),DateUtils.getDateFormat(endTime));
                for (int i=0;i<weekDay.size();i++){
                    String[] day=weekDay.get(i).split("-");
                    xValues.add(day[1]+"-"+day[2]);
                    yValues.add("0");
                }
                setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
            }else {
                List<DetailMonthProDate.DataBean> dateList=proDateResult.getData();
                // Same three-slot padding as the alarm chart, applied in place, so the y loop over
                // getData() below also sees three items.
                if(dateList.size()==1){
                    DetailMonthProDate.DataBean bean=new DetailMonthProDate.DataBean();
                    bean.setTotal(0);
                    bean.setDay("");
                    dateList.add(bean);
                    dateList.add(0, bean);
                }
                for (int i = 0; i < dateList.size(); i++) {
                    // Labels join year, month and day from the row; a null or empty day, as on the
                    // padding beans, gives an empty label.
                    if(dateList.get(i).getDay()!=null && !dateList.get(i).getDay().equals("")){
                        xValues.add(dateList.get(i).getYear()+"-"+dateList.get(i).getMonth()+"-"+dateList.get(i).getDay());
                    }else{
                        xValues.add("");
                    }
                }
                for (int i=0;i<proDateResult.getData().size();i++){
                    yValues.add(String.valueOf(proDateResult.getData().get(i).getTotal()));
                }
                setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
            }
        }

    }

    private void setPrducType() {
        ArrayList<String > xValues=  new ArrayList<>();
        ArrayList<String> yValues=new ArrayList<>();
        // A null result or an empty list draws a single 无 bar at 0 instead of a date range,
        // because this axis shows product names rather than days.
        if(proTypeResult!=null && proTypeResult.getData().size()!=0){

            List<DetailWeekProType.DataBean> proList=proTypeResult.getData();
            // Same centring pad as the other bar charts; the response's list is modified in place.
            if(proList.size()==1){
                DetailWeekProType.DataBean bean=new DetailWeekProType.DataBean();
                bean.setNum(0);
                bean.setProducename("");
                proList.add(bean);
                proList.add(0, bean);
            }
            for (int i = 0; i < proList.size(); i++) {
                // Concatenating with an empty string turns a null product name into the text null
                // rather than throwing.
                xValues.add(proList.get(i).getProducename()+"");
            }
            for(int i=0;i<proList.size();i++){
                yValues.add(String.valueOf(proList.get(i).getNum()));
            }
            setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
        }else {
            xValues.add("无");
            yValues.add("0");
            setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
        }

    }
    //总价值
    private void setPrducTotal() {
        ArrayList<String > xValues=  new ArrayList<>();
        ArrayList<String> yValues=new ArrayList<>();
        if(proTotalResult!=null && proTotalResult.getData().size()!=0){

            // Rows are copied first, so the padding below leaves proTotalResult's own list
            // untouched.
            List<DetailWeekProTotal.DataBean> proList=new ArrayList<>();
            proList.addAll(proTotalResult.getData());
            if(proList.size()==1){
                DetailWeekProTotal.DataBean bean=new DetailWeekProTotal.DataBean();
                bean.setSum("0");
                bean.setDay("");
                proList.add(bean);
                proList.add(0, bean);
            }
            for (int i = 0; i < proList.size(); i++) {
                // Non-empty days are cut from year-month-day to month-day; padding beans keep an
                // empty label.
                if(!proList.get(i).getDay().equals("")){
                    String[] day=proList.get(i).getDay().split("-");
                    xValues.add(day[1]+"-"+day[2]);
                }else{
                    xValues.add("");
                }
            }
            for(int i=0;i<proList.size();i++){
                yValues.add(String.valueOf(proList.get(i).getSum()) );
            }
            setProductShow(week_bar_product,xValues,yValues,"最近七天产能统计(万元)","万");
        }else {
            // With no rows, the axis falls back to DateUtils.getPastDays(30) with zeros, not to
            // startTime and endTime.
            List<String> weekDay=DateUtils.getPastDays(30);
            for (int i=0;i<weekDay.size();i++){
                String[] day=weekDay.get(i).split("-");
                xValues.add(day[1]+"-"+day[2]);
                yValues.add("0");
            }
            setProductShow(week_bar_product,xValues,yValues,"最近七天产能统计(万元)","万");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the default-range fetchers skip their loading animations after detach.
        this.context=null;
    }

    public void setOnChangePageClickListener(OperaChangePageClick click){
        this.mIChangePageClick=click;
    }

    /**
     * Shared bar builder for the alarm and production charts. Every caller builds xValues and
     * yValues pairwise, title names the data set, and fammatterS is passed to barTitleFormatter as
     * the unit text for bar values.
     */
    private void setProductShow(BarChart barChart, ArrayList<String > xValues,
                                ArrayList<String> yValues, String title,
                                String fammatterS){
        BarChartManager barChartManager1 = new BarChartManager(barChart, xValues, yValues );
        barChartManager1.setDescription("");
        barChartManager1.setTitleName(title);
        barChartManager1.setBarColor(batColor);
        barChartManager1.setValueTextColor(batColor);
        barChartManager1.setRighAxisEnable(false);
        barChartManager1.setValueFormatter(new barTitleFormatter(fammatterS));
        barChartManager1.toShow();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {

        } else {


        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onStart, if one was registered.
        if (selecDateReceiver != null) {
            BroadCastManager.getInstance().unregisterReceiver(getActivity(), selecDateReceiver);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_select_detail:
                break;
            case R.id.detail_select_time:

                break;
        }
    }

    /**
     * Restores the drop-down arrow whenever the spinner popup closes.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            detail_select_img.setImageResource(R.drawable.drop_down);
        }
    };
    /**自定义监听器*/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Closes the popup, shows the chosen entry and resets the arrow before any loading
            // starts.
            mSpinerPopWindow.dismiss();
            detail_select_time.setText(popwindowList.get(position));
            detail_select_img.setImageResource(R.drawable.drop_down);
            switch(position){
                case 0:
                    // Position 0 returns to the current month through the default-range fetchers,
                    // which show loading animations, instead of through selectMonthGetData.
                    startTime = DateUtils.getDateFormat(DateUtils.getFirstDayOfMonth());
                    endTime = DateUtils.getDateFormat(DateUtils.getLastDayOfMonth());

                    getRunRateData();
                    getAlarmTimeData();
                    getProductNum("","");
                    break;
                case 1:
                    // Position 1 covers the six months back from today as computed by
                    // DateUtils.getPriMonth(6).
                    startTime = DateUtils.getPriMonth(6);
                    endTime = DateUtils.getDateFormat(new Date());
                    // The date option gets the half-year production URL; the type and value
                    // options both get the type half-year URL.
                    if(radioFlag.equals(radioTitle[0])){
                        productUrlDef="https://api.cloud-platform.example/HncWeb/HalfYearProduce.action?";
                    }else{
                        productUrlDef="https://api.cloud-platform.example/HncWeb/HalfYearProIdenti.action?";
                    }
                    selectMonthGetData("https://api.cloud-platform.example/HncWeb/HalfYearOnAndRunTime.action?",
                            "https://api.cloud-platform.example/HncWeb/HalfYearAlarmTime.action?",
                            productUrlDef);
                    break;
                case 2:
                    // Position 2 opens the month picker at today's yyyy-MM-dd part; the range is
                    // set later, in the picker's handler.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String time = sdf.format(new Date()).split(" ")[0];
                    customDatePicker1.show(time);
                    break;
            }
        }
    };
    private void initSelectTimeView(){
        // itemClickListener and dismissListener are field initialisers, so they already exist when
        // init calls this.
        mSpinerPopWindow = new SpinerPopWindow<>(context, popwindowList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
    }

    public void selectMonthGetData(String runUrl,String alarmUrl,String proUrl){
        // Starts nothing when MacSN is null or there is no network. Otherwise the five requests
        // are started one after another, and their callbacks are not ordered by this method.
        if(MacSN != null && NetworkUtils.isNetworkConnected(context)){
            getRunRateData(runUrl,startTime,endTime);
            getAlarmTimeData(alarmUrl,startTime,endTime);
            getProductNum(proUrl,startTime,endTime);
            // The pie and alarm-count requests have no range-specific URL; they always send the
            // current startTime and endTime.
            getStatePieData();
            getAlarmAndTimeData(startTime,endTime);
        }
    }
    private void selectDate(){
        // Alternative month picker dialog. Its callback uses only the start fields and adds 1 to
        // the zero-based month, so startMonthOfYear 2 becomes month 3, before the month's first
        // and last days are derived.
        Calendar c = Calendar.getInstance();
        selectDatePickerDialog datePicker = new selectDatePickerDialog(getActivity(), 5,
                new selectDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                                          DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        detail_select_time.setText(startYear + "年" + (startMonthOfYear + 1) + "月");
                        startTime = DateUtils.getStartMonthDate(startYear, startMonthOfYear+1);
                        endTime = DateUtils.getEndMonthDate(startYear, startMonthOfYear+1);
                        if(radioFlag.equals(radioTitle[0])){
                            productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProduceDay.action?";
                        }else{
                            productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProIdenti.action?";
                        }
                        selectMonthGetData("https://api.cloud-platform.example/HncWeb/DefMonthOnAndRunTime.action?",
                                "https://api.cloud-platform.example/HncWeb/DefMonthAlarmTime.action?",
                                productUrlDef);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), true);
        datePicker.show();

        findDatePicker((ViewGroup) datePicker.getWindow().getDecorView());
    }
    /**
     * Depth-first search of the view tree that returns the first DatePicker found; it returns null
     * when group is null or no picker exists below it.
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

    private void initDatePicker() {
        // The picker bounds use the yyyy-MM-dd HH:mm pattern the picker requires; the upper bound
        // is now, so later months cannot be chosen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        customDatePicker1 = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {//回调接口，获得选中的时间
                // The handler receives yyyy-MM-dd HH:mm text; splitting on the space and then on
                // dashes gives year, month and day. Integer.valueOf turns a month part of 03 into
                // 3 for DateUtils, while the label keeps the text exactly as received.
                String[] date=time.split(" ")[0].split("-");
                startTime=DateUtils.getStartMonthDate(Integer.valueOf(date[0]),Integer.valueOf(date[1]));
                endTime=DateUtils.getEndMonthDate(Integer.valueOf(date[0]),Integer.valueOf(date[1]));
                detail_select_time.setText(date[0]+"年"+date[1]+"月");
                // Any option other than date gets the type URL for a custom month.
                if(radioFlag.equals(radioTitle[0])){
                    productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProduceDay.action?";
                }else{
                    productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProIdenti.action?";
                }
                selectMonthGetData("https://api.cloud-platform.example/HncWeb/DefMonthOnAndRunTime.action?",
                        "https://api.cloud-platform.example/HncWeb/DefMonthAlarmTime.action?",
                        productUrlDef);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }
    /**
     * 获取全部图表的数据
     */
    private void toGetNetData() {
        // Default-range load used on start, with the same guard as selectMonthGetData. Run rate,
        // alarm time and production go to the current-month endpoints with loading animations; the
        // pie and text figures use startTime and endTime.
        if (MacSN != null && NetworkUtils.isNetworkConnected(context)) {
            getRunRateData();
            getAlarmTimeData();
            getProductNum("","");
            getStatePieData();
            getAlarmAndTimeData(startTime,endTime);
        }
    }

    /**
     * Turns alarm records into scatter points. Consecutive records with the same formatted upload
     * date share one x position; ySta counts the records there, xSta holds the position index and
     * alarmMarkerData holds the records behind each point.
     */
    private void toDealAlarmTxtData(List<DetailTodayAlarmBean.DataBean> data){

        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Integer> xSta = new ArrayList<>();
        ArrayList<String> yValues=new ArrayList<>();
        ArrayList<Integer> ySta = new ArrayList<>();
        alarmMarkerData.clear();
        // Used only when there are no records: seven past days, each with count 0 and a null
        // marker entry.
        List<String> weekDay = DateUtils.getPastDays(7);
        if(data.size()==0){
            for(int i=0;i<weekDay.size();i++){
                xValues.add(weekDay.get(i));
                xSta.add(i);
                yValues.add("0");
                ySta.add(0);
                alarmMarkerData.add(null);
            }
            ScattorManager scater=new ScattorManager(context,week_alarm_chart, xValues, yValues, xSta , ySta,alarmMarkerData,"报警信息");
            // Placeholder points get the transparent color, so the axis is drawn but no dots
            // appear.
            int col= context.getResources().getColor(R.color.transparent);
            scater.setHoleColor(col);
            scater.setMyColor(col);
            scater.toShow();
        }else{
            List<DetailTodayAlarmBean.DataBean> daa=new ArrayList<>();
            // Running count for the current day; it restarts at 1 whenever the date changes.
            int Max=1;
            for(int i=0;i<data.size();i++){
                // Records are grouped by the string getDateFormat produces for their parsed upload
                // time.
                Date da=DateUtils.getDateFormat(data.get(i).getUploadtime());
                String dataTime=DateUtils.getDateFormat(da);
                int preFlag=0;
                if(i==0){
                    daa.add(data.get(i));
                    xValues.add(dataTime);
                    ySta.add(1);
                    xSta.add(preFlag);
                }else{
                    // Only the last x entry is compared, so grouping expects the records ordered
                    // by date; a date that shows up again later opens a new x position.
                    if(!xValues.get(xValues.size()-1).equals(dataTime)){
                        alarmMarkerData.add(daa);
                        daa=new ArrayList<>();
                        /**表示x轴索引序号，相同的x 轴，可以有多个点，不同的x,应从x轴长度开始*/
                        preFlag=xValues.size();
                        xValues.add(dataTime);
                        xSta.add(preFlag);
                        ySta.add(1);
                        Max=1;
                    }else{
                        // Same day as the previous record: the count stored for the last x
                        // position goes up by one.
                        int index=ySta.size()-1;
                        int m= ySta.get(index);
                        m++;
                        ySta.set(index,m);
                        Max++;
                    }
                    daa.add(data.get(i));
                }
                // yValues collects each distinct count once, as text. Tracing days A, A, B gives x
                // = [A, B], xSta = [0, 1], ySta = [2, 1], yValues = [1, 2] and markers = [[r0,
                // r1], [r2]].
                if(!yValues.contains(String.valueOf(Max))){
                    yValues.add(Max+"");
                }
            }
            // Closes the last group, so alarmMarkerData holds one list for each x entry.
            alarmMarkerData.add(daa);
            ScattorManager ss=new ScattorManager(context,week_alarm_chart, xValues, yValues, xSta , ySta,alarmMarkerData,"报警信息");
            ss.toShow();
        }

    }

    //网络
    private void getStatePieData() {
        // Time spent in four states for the pie, always for startTime to endTime. The response's
        // MsgCode and Data fields are read directly with fastjson instead of through a bean.
        if (context != null) {
            //正在加载数据显示加载圈，并且不显示图表
            loadingUtils.loadingStart(detail_alarm_num_loading, detail_alarm_num_loading_linear);
            pie_chart_state.setVisibility(View.GONE);
        }
        RequestParams params = new RequestParams("https://api.cloud-platform.example/HncWeb/MacStateTimePie.action?");
        params.addQueryStringParameter("macsn", MacSN);
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("endTime", endTime);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObject.parseObject(result);
                    JSONObject bean = obj.getJSONObject("Data");
                    List<String> pieList = new ArrayList<>();
                    // For any MsgCode other than 0, pieList stays empty and setPieData draws the
                    // no-state slice.
                    if (obj.getInteger("MsgCode")==0) {
                        // Keys 1000 to 4000 map, in that order, to the labels 运行, 报警, 待机 and 离线 in
                        // setPieData. A missing key yields null, the unboxing in the sum throws,
                        // and the catch only logs, so the pie is not redrawn.
                        Long run = bean.getLong("1000");
                        Long alarm = bean.getLong("2000");
                        Long online = bean.getLong("3000");
                        Long off = bean.getLong("4000");
                        // Values 30, 10, 40 and 20 give stateNum 100, and each state's share is
                        // taken against that 100.
                        stateNum = run + alarm + online + off;
                        pieList.add(myStrUtils.getPercentage(run, stateNum));
                        pieList.add(myStrUtils.getPercentage(alarm, stateNum));
                        pieList.add(myStrUtils.getPercentage(online, stateNum));
                        pieList.add(myStrUtils.getPercentage(off, stateNum));
                    }
                    setPieData(pieList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the pie has been handled, and only redraws the scatter chart when
                // alarmDataResult holds a result.
                if(alarmDataResult!=null){
                    toDealAlarmTxtData(alarmDataResult.getData());
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
            }

            @Override
            public void onFinished() {
                //更改图片的显示
                loadingUtils.loadingStop(detail_alarm_num_loading, detail_alarm_num_loading_linear);
                pie_chart_state.setVisibility(View.VISIBLE);

            }
        });
    }

    //设置状态图表
    private void setPieData(List<String> pieList) {

        ArrayList<Integer> colorsC = new ArrayList<>();
        ArrayList<String> xValuesC = new ArrayList<>();
        ArrayList<String> yValuesStaC = new ArrayList<>();
        //颜色和状态都按照升序变换
        int[] rgbs3 =new int[]{getResources().getColor(R.color.mediumseagreen),
                getResources().getColor(R.color.light_red),
                getResources().getColor(R.color.detail_today_pieStop),
                getResources().getColor(R.color.detail_today_pieOff)};
        String [] stateStr=new String[]{"运行", "报警", "待机", "离线"};
        // The sort receives the percentages together with the matching colors and labels, and the
        // loop below pairs all three by index, so they must stay aligned.
        myStrUtils.maopaoSort(pieList,rgbs3,stateStr);
        for (int i = 0; i < pieList.size(); i++) {
            xValuesC.add(""+stateStr[i]);
            yValuesStaC.add(pieList.get(i));
            // pieList has either zero or four entries here, so i stays within both four-entry
            // arrays.
            colorsC.add(rgbs3[i%4]);
        }
        // An empty list becomes one gray slice labelled 无状态 at 100, so the chart is never blank.
        if(pieList.size()==0){
            xValuesC.add("无状态");
            yValuesStaC.add("100");
            colorsC.add(getResources().getColor(R.color.bj_light_gray_bg));
        }
        // No padding, hole radius or rotation; % is the flag passed to the value formatter.
        showPieView(pie_chart_state, xValuesC, yValuesStaC, colorsC, "", "", "%" , 0 , 0  , 0 );
    }

    /**
     * Builds a pie with fixed settings: no rotation or touch, legend on, slice text off, white
     * values and no hole. The values arrive already as percentages, so percent conversion is off
     * and piePercentFormatter formats them with the labels and flag.
     */
    public void showPieView(PieChart pie_chart, ArrayList<String > xValues,
                            ArrayList<String> yValues, ArrayList<Integer> colors,
                            String Des,String midile,String flag,
                            int pading,int radius,int rotationAngle){

        PieChartManager pieChartRun = new PieChartManager (context, pie_chart, xValues, yValues, colors, Des, midile, flag);
        pieChartRun .setLRTB(pading);
        pieChartRun .setHoleRadius(radius);
        pieChartRun .setRotationAngle(rotationAngle);
        pieChartRun .setRotationEnabled(false);
        pieChartRun .setTouchEnabledd(false);
        pieChartRun .setUsePercentValues(false);
        pieChartRun .setLegendEnabled(true);
        pieChartRun .setDrawSliceText(false);
        pieChartRun .setValueTextColor(Color.WHITE);
        pieChartRun .setIsDrawHoleEnabled(false);
        pieChartRun .setPievalueF(new piePercentFormatter( xValues, flag));
        pieChartRun .setDescriptionColor(getResources().getColor(R.color.bj_main_bg));
        pieChartRun .toShow();
    }

    /**
     * 获取报警次数和运行、待机时间等
     */
    private void getAlarmAndTimeData(String statT,String endT) {
        //调用网络接口，获取运行时间、报警次数、平均时间

        efficiencyNetData net=new efficiencyNetData();
        // The result returns through getDataSuccess on this fragment, which implements
        // netDataResultListener.
        net.setResultListener(this);
        net.getAlarmTimeData(statT,endT,MacSN);
    }
    @Override
    public void getDataSuccess(Object type, int resultCode) {
        // The cast expects the listener to deliver an EfficientAlarmAndTime object.
        EfficientAlarmAndTime efficientResult=(EfficientAlarmAndTime)type;
        //开机和运行时间
        int alarmNum=efficientResult.getData().getTime();
        today_run_time.setText(myStrUtils.toTransHour(String.valueOf(alarmNum)));
        //报警次数
        if(efficientResult.getData().getCount()==0){
            today_alarm_num.setText( Html.fromHtml("<font color='#ff2222'>" + String.valueOf(efficientResult.getData().getCount())+"</font>"));
            today_value.setText(Html.fromHtml("<font color='#ff2222'>" + "无报警"+"</font>"));
        }else{
            today_alarm_num.setText(String.valueOf(efficientResult.getData().getCount()));
            //报警频率
            today_value.setText(myStrUtils.toTransHour(String.valueOf(efficientResult.getData().getAverage())));
        }
    }

    /**
     * Handles "select_date" broadcasts that carry year and month as string extras; Integer.valueOf
     * throws if either extra is missing or not numeric.
     */
    class selectDateLocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String year = intent.getStringExtra("year");
            String moth = intent.getStringExtra("month");
            startTime=DateUtils.getStartMonthDate(Integer.valueOf(year),Integer.valueOf(moth));
            endTime=DateUtils.getEndMonthDate(Integer.valueOf(year),Integer.valueOf(moth));
            detail_select_time.setText(year+"年"+moth+"月");
            // Makes the selector row visible, then loads the chosen month in the same way as the
            // month pickers.
            linear_select_detail.setVisibility(View.VISIBLE);
            if(radioFlag.equals(radioTitle[0])){
                productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProduceDay.action?";
            }else{
                productUrlDef="https://api.cloud-platform.example/HncWeb/DefMonthProIdenti.action?";
            }
            selectMonthGetData("https://api.cloud-platform.example/HncWeb/DefMonthOnAndRunTime.action?",
                    "https://api.cloud-platform.example/HncWeb/DefMonthAlarmTime.action?",
                    productUrlDef);
        }
    }
}
