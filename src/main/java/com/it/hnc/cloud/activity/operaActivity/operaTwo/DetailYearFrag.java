/*
 * Shows a half-year view of one machine's data as charts. The charts cover on and run time, alarm
 * duration, production, the state share and the alarm records by month. When the fragment starts,
 * selectMonthGetData fires parallel HTTP requests keyed by MacSN and the startTime/endTime window.
 * Each response is parsed into a result field, and a render method turns it into x/y string lists
 * for a chart manager. The months list between the window ends gives zero-valued placeholder
 * labels when the server returns no rows. The radio group picks which production endpoint and
 * parser are used, and the chosen results are saved and restored across instance state.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Context;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.bj_frg_detail_week)
public class DetailYearFrag extends Fragment implements View.OnClickListener,netDataResultListener{
    /**
     * Set in onAttach and cleared in onDetach. The request methods check it before touching
     * loading views, and ScattorManager and the pie manager receive it as their context.
     */
    private Context mContext;
    private View view;
    @ViewInject(R.id.doubleLineChart)
    LineChart doubleLineChart;
    @ViewInject(R.id.pie_chart_state)
    private PieChart pie_chart_state;
    @ViewInject(R.id.week_alarm_chart) private ScatterChart year_alarm_chart;
    @ViewInject(R.id.detail_select_time) TextView detail_select_time;
    @ViewInject(R.id.detail_select_img) ImageView detail_select_img;
    @ViewInject(R.id.linear_select_detail) LinearLayout linear_select_detail;
    private OperaChangePageClick mIChangePageClick=null;
    /**
     * Single bar and value-text colour shared by every bar chart drawn through setProductShow.
     */
    private int batColor=Color.rgb(79,193,233);
    /**
     * Machine identifier sent with every request. It is re-read from GlobalInfo in onStart, on
     * becoming visible and in selectMonthGetData, so requests follow the machine most recently
     * selected elsewhere.
     */
    private String MacSN=null;
    private DetailWeekRunRate runRateResult=null;
    private DetailWeekAlarmTime alarmTimeResult=null;
    /**
     * Text of the checked radio button. getProUrl, getProductNum and its response handler all
     * compare it against radioTitle to choose endpoint, extra parameter and parser.
     */
    private String radioFlag="日期";
    private DetailMonthProDate proDateResult=null;
    private DetailWeekProType proTypeResult=null;
    private DetailWeekProTotal proTotalResult=null;
    /**
     * Filled from string resources in init. Until init runs its slots are null, so any comparison
     * against radioFlag falls through to the last branch.
     */
    private String[]radioTitle=new String[3];
    private String userPhone="";
    @ViewInject(R.id.radioDate) private RadioButton radioDate;
    @ViewInject(R.id.radioGroup) RadioGroup radioGroup;

    /**
     * Entries are appended on every onCreateView call, not cleared first.
     */
    private List<String>popwindowList=new ArrayList<>();
    private AnimationDrawable animationDrawable;
    @ViewInject(R.id.week_bar_alarm) BarChart week_bar_alarm;
    @ViewInject(R.id.week_bar_product) BarChart week_bar_product;
    private String productUrlYear="";
    /**
     * Month labels between startTime and endTime, computed in onViewCreated. The render methods
     * use them as x labels with zero values when a response has an empty data list.
     */
    private List<String>months;
    @ViewInject(R.id.detail_alarm_loading_linear)
    private LinearLayout detail_alarm_loading_linear;
    @ViewInject(R.id.detail_alarm_loading)
    private ImageView detail_alarm_loading;
    @ViewInject(R.id.detail_product_loading_linear)
    private LinearLayout detail_product_loading_linear;
    @ViewInject(R.id.detail_product_loading)
    private ImageView detail_product_loading;
    @ViewInject(R.id.detail_line_loading)
    private ImageView detail_line_loading;
    @ViewInject(R.id.detail_line_loading_linear)
    private LinearLayout detail_line_loading_linear;
    @ViewInject(R.id.detail_alarm_num_loading_linear)
    private LinearLayout detail_alarm_num_loading_linear;
    @ViewInject(R.id.detail_alarm_num_loading)
    private ImageView detail_alarm_num_loading;
    private DetailTodayAlarmBean alarmDataResult;
    /**
     * One entry per scatter x position, holding the alarm records of that month or null for an
     * empty month. It is passed to ScattorManager alongside the chart values.
     */
    private List<List<DetailTodayAlarmBean.DataBean>> alarmMarkerData=new ArrayList<>();
    @ViewInject(R.id.today_value)
    private TextView today_value;
    @ViewInject(R.id.today_run_time)
    private TextView today_run_time;
    @ViewInject(R.id.today_alarm_num)
    private TextView today_alarm_num;
    /**
     * Query window shared by all requests. It is set once in onCreateView to
     * DateUtils.getPriMonth(5) through today, giving the range the months list and the half-year
     * endpoints cover.
     */
    private String startTime;
    private String endTime;
    /**
     * Sum of the four state totals from the pie response. It is the denominator for each slice
     * percentage.
     */
    private Long stateNum=0l;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates the layout named in @ContentView and fills the annotated view fields in one
        // step. That is why no findViewById calls appear anywhere.
        view = x.view().inject(this,inflater,container);
        popwindowList.add("本月");
        popwindowList.add("最近半年");
        popwindowList.add("自定义");
        // The window runs from five months before the current month up to today's date, so it
        // spans six months including the current one.
        startTime= DateUtils.getPriMonth(5);
        endTime= DateUtils.getDateFormat(new Date());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Runs after onCreateView has set both window ends. If parsing fails, months stays
            // null and the empty-data branches that loop over it would fail.
            months=DateUtils.getMonthBetween(startTime,endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // init must come before getProUrl because it fills radioTitle, and getProUrl compares
        // against those titles.
        init();
        MacSN = GlobalInfo.todayEfficiencyMacSN;
        setRadioListener();
        productUrlYear=getProUrl();
        // Runs on every onStart, so returning to the fragment reloads the production, pie and
        // summary data. Run and alarm results are re-requested only if they are still null.
        selectMonthGetData("https://api.cnc-cloud.example/HncWeb/HalfYearOnAndRunTime.action?","https://api.cnc-cloud.example/HncWeb/HalfYearAlarmTime.action?",productUrlYear);
    }

    public void init(){
        radioTitle[0]=getResources().getString(R.string.detail_week_pro_date);
        radioTitle[1]=getResources().getString(R.string.detail_week_pro_type);
        radioTitle[2]=getResources().getString(R.string.detail_week_pro_total);
        // The helper is constructed only for its side effect of binding the shared preferences
        // context, which the static getValue call on the next line relies on.
        new SharedPreferencesHelper(mContext.getApplicationContext());
        userPhone=(String) SharedPreferencesHelper.getValue("User","");
        // The selection row is hidden and the label is fixed to the half-year option, so the click
        // listeners registered here have no visible entry point while it is gone.
        linear_select_detail.setVisibility(View.GONE);
        linear_select_detail.setOnClickListener(this);
        detail_select_time.setOnClickListener(this);
        detail_select_time.setText("最近半年");
    }

    public void setRadioListener() {
        // Only the production chart is reloaded on a radio change. The other charts keep their
        // data because they don't depend on radioFlag.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                radioFlag = radioButton.getText().toString();
                productUrlYear=getProUrl();
                getProductNum(productUrlYear,startTime,endTime );
            }
        });
    }
    /**
     * Maps the current radioFlag to a production endpoint and also stores it in productUrlYear.
     * The first title selects the by-date endpoint; the second title and any other value select
     * the identification endpoint.
     */
    private String getProUrl(){
       if(radioFlag.equals(radioTitle[0])){
           productUrlYear="https://api.cnc-cloud.example/HncWeb/HalfYearProduce.action?";
       }else if(radioFlag.equals(radioTitle[1])){
           productUrlYear="https://api.cnc-cloud.example/HncWeb/HalfYearProIdenti.action?";
       }else{
           productUrlYear="https://api.cnc-cloud.example/HncWeb/HalfYearProIdenti.action?";
       }
       return productUrlYear;
    }
    //获取运行运动数据
    private void getRunRateData( String url,String start,String end){
        // When the fragment is detached the spinner and chart hiding are skipped, but the request
        // is still sent.
        if(mContext!=null) {
            loadingUtils.loadingStart(detail_line_loading,detail_line_loading_linear);
            doubleLineChart.setVisibility(View.GONE);
        }
        // The query carries MacSN plus the window ends. The response goes into runRateResult,
        // which setdoubleLineView reads and which is saved across instance state.
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("MacSN",MacSN);
        params.addQueryStringParameter("startTime",start);
        params.addQueryStringParameter("endTime",end);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    runRateResult= paraJson.parseJson(DetailWeekRunRate.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Called even when parsing threw, in which case runRateResult keeps its old value
                // or null and setdoubleLineView returns early on null.
                setdoubleLineView();
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the spinner is always stopped
                // and the line chart shown again even when onError does nothing.
                loadingUtils.loadingStop(detail_line_loading,detail_line_loading_linear,doubleLineChart,null,null);
            }
        });
    }

   //获取报警时长数据
    private void getAlarmTimeData( String url,String start,String end){
        if(mContext!=null) {
            loadingUtils.loadingStart(detail_alarm_loading,detail_alarm_loading_linear);
            week_bar_alarm.setVisibility(View.GONE);
        }
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("MacSN",MacSN);
        params.addQueryStringParameter("startTime",start);
        params.addQueryStringParameter("endTime",end);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Result is kept in a field so selectMonthGetData can redraw from it without a
                    // new request when it is already set.
                    alarmTimeResult=paraJson.parseJson(DetailWeekAlarmTime.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(alarmTimeResult!=null) {
                    toDealAlarmData();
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

    //获取产量数据
    private void getProductNum( String url,String start,String end){
        if(mContext!=null) {
            loadingUtils.loadingStart(detail_product_loading,detail_product_loading_linear);
            week_bar_product.setVisibility(View.GONE);
        }
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("MacSN",MacSN);
        params.addQueryStringParameter("startTime",start);
        params.addQueryStringParameter("endTime",end);
        // Only the third radio option sends the stored user name, read from preferences in init,
        // as an extra query parameter.
        if(radioFlag.equals(radioTitle[2])){
        params.addQueryStringParameter("UserName",userPhone);
        }

        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // radioFlag is read when the response arrives, not when the request was sent.
                    // The branch taken therefore follows the radio state at arrival time. The
                    // total branch only stores its result and draws nothing here.
                    if(radioFlag.equals(radioTitle[0])){
                        proDateResult=paraJson.parseJson(DetailMonthProDate.class,result);
                        setPrducDate();
                    }else if(radioFlag.equals(radioTitle[1])) {
                        proTypeResult=paraJson.parseJson(DetailWeekProType.class,result);
                        setPrducType();
                    }else{
                        proTotalResult=paraJson.parseJson(DetailWeekProTotal.class,result);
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
                loadingUtils.loadingStop(detail_product_loading,detail_product_loading_linear,null,week_bar_product,null);
            }
        });
    }
    //获取报警次数数据
    private void getAlarmTxtData(String start,String end){
        // Returns before any request when either window end is null, leaving alarmDataResult as it
        // was.
        if(start==null||end==null)return;
        // Cleared first so that, if the new response fails to parse, the pie callback won't redraw
        // the scatter from stale records.
        alarmDataResult=null;
        RequestParams params=new RequestParams("https://api.cnc-cloud.example/HncWeb/SelectMacAll.action?");
        params.addQueryStringParameter("macsn",MacSN);
        params.addQueryStringParameter("startTime",start);
        params.addQueryStringParameter("endTime",end);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    alarmDataResult= paraJson.parseJson(DetailTodayAlarmBean.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(alarmDataResult!=null) {
                    toDealAlarmTxtData(alarmDataResult.getData());
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {
                // Unlike the other handlers, this passes the scatter chart in the three-argument
                // form of loadingStop.
                loadingUtils.loadingStop(detail_alarm_num_loading,detail_alarm_num_loading_linear,year_alarm_chart);
            }
        });
    }

    //运行时间与开机时间
    private void setdoubleLineView(){
        // Draws only when the parsed MsgCode is 0 or 1. Integer.valueOf is applied to the code
        // string, so a non-numeric code throws instead of returning.
        if(runRateResult==null||!( Integer.valueOf(runRateResult.getMsgCode()) ==0||Integer.valueOf(runRateResult.getMsgCode())==1))return;
        List<ArrayList<String>> yValues=new ArrayList<>();
        ArrayList<String> xValues=new ArrayList<>();
        // Fills xValues with labels and yValues with two parallel series, on-time first and
        // run-time second. This order matches the titles, colors and drawables arrays built just
        // below.
        setDoubleData(xValues,yValues);
        int[]colors={getResources().getColor(R.color.result_points),getResources().getColor(R.color.select_answered)};
        Drawable[]drawables={getResources().getDrawable(R.drawable.more_line_shap1),getResources().getDrawable(R.drawable.more_line_shap2)};
        List<String>titles=new ArrayList<>();titles.add("开机时间(小时)");
        titles.add("运行时间(小时)");
        List<String>unitStr=new ArrayList<>(); unitStr.add("小时");unitStr.add("小时");
        // Each of the parallel lists passed here is indexed per series, so the two titles,
        // drawables, colors and unit strings must stay in the same order as the two y series.
        LineChartManager lin=new LineChartManager(doubleLineChart,xValues,yValues,titles,drawables,colors,unitStr);
        lin.setisRightAxis(false);lin.setDrawValues(false);lin.setisCicleHole(false);
        lin.setBackColor(getResources().getColor(R.color.encode_view));
        lin.setLineAndCicle(getResources().getColor(R.color.result_points),Color.RED,Color.RED);
        lin.setTextSize(10);
        lin.setLabelsToSkip(0);
        lin.toShowMore();
    }

    //开机与运行时间数据
    private void setDoubleData(ArrayList<String> xValues, List<ArrayList<String>> yValues){
        // If data is null both output lists stay empty and the chart manager receives no series.
        if(runRateResult.getData()!=null){
            List<DetailWeekRunRate.DataBean> runList=runRateResult.getData();
            ArrayList<String> yValW=new ArrayList<>();
            ArrayList<String> yValR=new ArrayList<>();
            // An empty list yields one zero point per month of the window. For a six-month window
            // that gives six labels, each with "0" for both series.
            if(runList.size()==0){
                for(int i=0;i<months.size();i++){
                    xValues.add(months.get(i));
                    yValW.add("0");
                    yValR.add("0");
                }
            }else{
                for(int i=0;i<runList.size();i++){
                    // With rows present, labels come from each row's day value rather than the
                    // months list, and the workrate and runtime strings are used as they are.
                    xValues.add(""+runList.get(i).getDay());
                    yValW.add(runList.get(i).getWorkrate());
                    yValR.add(runList.get(i).getRuntime());
                }
            }
            yValues.add(yValW);yValues.add(yValR);
        }

    }
    //报警时长
    private void toDealAlarmData(){
         // The empty branch labels the x axis with the window's months at zero minutes. The
         // non-empty branch labels each bar with its upload time.
         if(alarmTimeResult==null) return;
         ArrayList<String> xValues=new ArrayList<>();
         ArrayList<String> yValues=new ArrayList<>();
         if(alarmTimeResult.getData().size()==0){
             for(int i=0;i<months.size();i++){
                 xValues.add(months.get(i));
                 yValues.add("0");
             }
             setProductShow(week_bar_alarm,xValues,yValues,"故障持续时间(分钟)","分钟");
         }else{
             List<DetailWeekAlarmTime.DataBean>proList=alarmTimeResult.getData();
             // A single row is padded with one blank, zero-valued bean before and after it, so one
             // bar is drawn centered between two empty slots. For example, [r] becomes [blank, r,
             // blank]. The same bean object is inserted at both ends.
             if(proList.size()==1){
                 DetailWeekAlarmTime.DataBean bean=new DetailWeekAlarmTime.DataBean();
                 bean.setAlarmtime(0);
                 bean.setUploadtime("");
                 proList.add(bean); proList.add(0,bean);
             }
             for(int i=0;i<proList.size();i++){
                 // Padding beans carry an empty upload time and produce an empty label, keeping
                 // the label count equal to the padded list size.
                 if(!proList.get(i).getUploadtime().equals("") ){ xValues.add(proList.get(i).getUploadtime());}
                 else{ xValues.add("");}
             }
             // y values are read back through getData() rather than proList. The padding above
             // only shows up in this loop if getData returns the same list object that was padded.
             for(int i=0;i<alarmTimeResult.getData().size();i++){
                 yValues.add(String.valueOf(alarmTimeResult.getData().get(i).getAlarmtime()));
             }
             setProductShow(week_bar_alarm,xValues,yValues,"故障持续时间(分钟)","分钟");
         }

    }

    //产量按日期
    private void setPrducDate(){
        // Mirrors toDealAlarmData: months at zero when empty, and single-row padding to three bars
        // otherwise.
        if(proDateResult==null)return;
        ArrayList<String> xValues=new ArrayList<>();
        ArrayList<String> yValues=new ArrayList<>();
        if(proDateResult.getData().size()==0){
            for(int i=0;i<months.size();i++){
                xValues.add(months.get(i));
                yValues.add("0");
            }
            setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
        }else{
            List<DetailMonthProDate.DataBean>dateList=proDateResult.getData();
            if(dateList.size()==1){
                DetailMonthProDate.DataBean bean=new DetailMonthProDate.DataBean();
                bean.setTotal(0);
                bean.setDay("");
                bean.setMonth("");
                dateList.add(bean);dateList.add(0,bean);
            }
            for(int i=0;i<dateList.size();i++){
                // Labels are year-dash-month. Padding beans have an empty month, so their label is
                // blank instead of a year joined to an empty month.
                if(dateList.get(i).getMonth()!=null&&!dateList.get(i).getMonth().equals("")){xValues.add(dateList.get(i).getYear()+"-"+dateList.get(i).getMonth());}
                else{xValues.add("");}
            }
            for(int i=0;i<proDateResult.getData().size();i++){
                yValues.add(String.valueOf(proDateResult.getData().get(i).getTotal()));
            }
            setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
        }
    }

    //产量按产品型号
    private void setPrducType(){
        ArrayList<String> xValues=new ArrayList<>();
        ArrayList<String> yValues=new ArrayList<>();
        // A missing or empty result draws one bar labelled with a placeholder at zero rather than
        // using the months list, because the x axis here is product names, not months.
        if(proTypeResult==null||proTypeResult.getData().size()==0){
            xValues.add("无"); yValues.add("0");
            setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
        }else{
           List<DetailWeekProType.DataBean>proList=proTypeResult.getData();
            // The single-row case gets the same blank-bean padding on both sides as the other bar
            // charts.
            if(proList.size()==1){
                DetailWeekProType.DataBean bean=new DetailWeekProType.DataBean();
                bean.setNum(0);
                bean.setProducename("");
                proList.add(bean);proList.add(0,bean);
            }
            for(int i=0;i<proList.size();i++){
                xValues.add(""+proList.get(i).getProducename());
            }
            for(int i=0;i<proList.size();i++){
                yValues.add(String.valueOf(proList.get(i).getNum()));
            }
            setProductShow(week_bar_product,xValues,yValues,"产量统计(件)","件");
        }
    }


    /**
     * Stores the page-change callback given by the host. It is only kept here.
     */
    public void setOnChangePageClickListener(OperaChangePageClick mIChangePageClick){
        this.mIChangePageClick =mIChangePageClick;
    }

    /**
     * Builds a bar chart with no description, no right axis and the shared bar colour. The value
     * formatter is given the unit string, so the unit passed in fammatterS is what the values are
     * formatted with.
     */
    private void setProductShow(BarChart barChart, ArrayList<String> xValues, ArrayList<String> yValues,String title,String fammatterS){
        BarChartManager barChartManager1=new BarChartManager(barChart,xValues,yValues);
        barChartManager1.setDescription("");
        barChartManager1.setTitleName(title);
        barChartManager1.setBarColor(batColor);
        barChartManager1.setValueTextColor(batColor);
        barChartManager1.setRighAxisEnable(false);
        barChartManager1.setValueFormatter(new barTitleFormatter(fammatterS));
        barChartManager1.toShow();
    }

    //处理报警记录
    private void toDealAlarmTxtData(List<DetailTodayAlarmBean.DataBean> data) {
        // Builds four parallel lists for ScattorManager: month labels (xValues), their x positions
        // (xSta), the count of records in each month (ySta), and the distinct running counts seen,
        // used as y labels (yValues).
        ArrayList<String> xValues=new ArrayList<>();
        ArrayList<Integer>xSta=new ArrayList<>();
        ArrayList<String> yValues=new ArrayList<>();
        ArrayList<Integer> ySta=new ArrayList<>();
        alarmMarkerData.clear();
        List<String>months=null;
        try {
            // A local months list shadows the field and is recomputed from today back five months,
            // not from startTime.
            months=DateUtils.getMonthBetween(DateUtils.getPriMonth(5),endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With no records, every month gets a zero point and a null marker, and both hole and
        // point colour are set transparent so the empty chart draws no visible dots.
        if(data.size()==0){
            for(int i=0;i<months.size();i++){
                xValues.add(months.get(i));
                xSta.add(i);
                yValues.add("0");
                ySta.add(0);
                alarmMarkerData.add(null);
            }
            ScattorManager scater=new ScattorManager(mContext,year_alarm_chart,xValues,yValues,xSta,ySta,alarmMarkerData,"最近半年报警信息");
            int col=mContext.getResources().getColor(R.color.transparent);
            scater.setHoleColor(col); scater.setMyColor(col);  scater.toShow();
        }else{
            // Records are grouped by their year-month, but only consecutive records with the same
            // month are merged, so the input is expected in time order. For example, three records
            // with the first two in month A and the third in month B give xValues [A, B], xSta [0,
            // 1], ySta [2, 1], yValues ["1", "2"] and markers [[r0, r1], [r2]].
            List<DetailTodayAlarmBean.DataBean> daa=new ArrayList<>();
            int Max=1;
            for(int i=0;i<data.size();i++){
                // Each upload time is parsed and reformatted, then split on dashes. The first two
                // parts form the month key, which assumes the format starts with year and month.
                Date da=DateUtils.getDateFormat(data.get(i).getUploadtime());
                String dataTime=DateUtils.getDateFormat(da);
                String []days=dataTime.split("-");
                String dayStr=days[0]+"-"+days[1];
                if(i==0){
                    daa.add(data.get(i));
                    xValues.add(dayStr); ySta.add(1);
                    xSta.add(0);
                }else{
                    //和上一个点不是同一月，直接创建下一组
                    if(!xValues.get(xValues.size()-1).equals(dayStr)) {
                        alarmMarkerData.add(daa);
                        daa=new ArrayList<>();
                        int preFlag=xValues.size();
                        xValues.add(dayStr);
                        xSta.add(preFlag);
                        ySta.add(1);
                        Max=1;
                    }else{
                        // Same month as the previous record: the last month's count in ySta is
                        // incremented, and Max tracks the same running count.
                        int index=ySta.size()-1;
                        int m=ySta.get(index)+1;
                        ySta.set(index,m);
                        Max++;
                    }
                    daa.add(data.get(i));
                }
                // Adds the running count as a y label only the first time that value appears, so
                // yValues holds distinct counts in first-seen order.
                if(!yValues.contains(String.valueOf(Max))){yValues.add(""+Max);}
            }
            // The last open group is never flushed inside the loop, so it is added here to keep
            // one marker entry per x label.
            alarmMarkerData.add(daa);
            ScattorManager ss=new ScattorManager(mContext,year_alarm_chart,xValues,yValues,xSta,ySta,alarmMarkerData,"最近半年报警信息");
            ss.toShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only refreshes MacSN on becoming visible. No data is reloaded here, so new data for a
        // changed machine waits for the next onStart.
        if (getUserVisibleHint())
        {
            onVisible();
        }

    }

    //可见时刷新当前机床编号
    private void onVisible()
    {
        MacSN= GlobalInfo.todayEfficiencyMacSN;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Restores the drop-down arrow icon whenever a selection popup closes.
     */
    private PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            detail_select_img.setImageResource(R.drawable.drop_down);
        }
    };
    @Override
    public void onClick(View v) {
            // No view id is matched, so every click registered in init returns without action.
            switch (v.getId()){
                default:
                    return;
            }
    }

    /**
     * The three URLs choose the run, alarm and production endpoints. The pie and summary requests
     * use their own fixed endpoints and always run.
     */
    public void selectMonthGetData(String runUrl,String alarmUrl,String proUrl ){
        MacSN= GlobalInfo.todayEfficiencyMacSN;
        // Nothing is requested without a machine identifier or a network connection, so the charts
        // keep whatever they last showed.
        if(MacSN==null|| !NetworkUtils.isNetworkConnected(mContext))return;
        // A run result that is already cached, for example one restored from saved state, is
        // redrawn instead of requested again. The alarm result is handled the same way on the next
        // line.
        if(runRateResult==null){getRunRateData(runUrl,startTime,endTime);}else{setdoubleLineView();}
        if(alarmTimeResult==null){getAlarmTimeData(alarmUrl,startTime,endTime);}else{toDealAlarmData();}
        getProductNum(proUrl,startTime,endTime);
        getStatePieData();
        getAlarmAndTimeData();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach skip the loading-view updates guarded by
        // mContext != null.
        mContext = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only run, alarm, radio choice and the by-date production result are saved. The type and
        // total production results, the pie and the alarm records are fetched again.
        outState.putParcelable("run",runRateResult);
        outState.putParcelable("alarm",alarmTimeResult);
        outState.putString("radioFlag",radioFlag);
        outState.putParcelable("product",proDateResult);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated and before onStart, so the restored results are in place when
        // selectMonthGetData decides whether to reuse or refetch them.
        if(savedInstanceState!=null){
            runRateResult=(DetailWeekRunRate)savedInstanceState.getParcelable("run");
            alarmTimeResult=(DetailWeekAlarmTime) savedInstanceState.getParcelable("alarm");
            radioFlag=savedInstanceState.getString("radioFlag");
            proDateResult=(DetailMonthProDate)savedInstanceState.getParcelable("product");
        }
    }

    private void getStatePieData(){
        if(mContext!=null){
            loadingUtils.loadingStart(detail_alarm_num_loading,detail_alarm_num_loading_linear);
            pie_chart_state.setVisibility(View.GONE);
        }
        // Parsed with fastjson directly rather than through a bean. The response's Data object
        // holds four state totals keyed by code.
        RequestParams params=new RequestParams("https://api.cnc-cloud.example/HncWeb/MacStateTimePie.action?");
        params.addQueryStringParameter("macsn",MacSN);
        params.addQueryStringParameter("startTime",startTime);
        params.addQueryStringParameter("endTime",endTime);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject obj=JSONObject.parseObject(result);
                    JSONObject bean=obj.getJSONObject("Data");
                    List<String>pieList=new ArrayList<>();
                    // When MsgCode is non-zero, pieList stays empty and setPieData draws the
                    // single no-state slice instead.
                    if(obj.getInteger("MsgCode")==0){
                        Long run=bean.getLong("1000");Long alarm=bean.getLong("2000");
                        Long online=bean.getLong("3000");Long off=bean.getLong("4000");
                        // Each slice is its total's share of this sum. For totals 30, 10, 40 and
                        // 20 the sum is 100 and the slices are those four shares in that order
                        // before sorting.
                        stateNum=run+alarm+online+off;
                        pieList.add(myStrUtils.getPercentage(run,stateNum));
                        pieList.add(myStrUtils.getPercentage(alarm,stateNum));
                        pieList.add(myStrUtils.getPercentage(online,stateNum));
                        pieList.add(myStrUtils.getPercentage(off,stateNum));
                    }

                    setPieData(pieList);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // After the pie is drawn, the scatter is redrawn from the last alarm-record result
                // if one is held, so both charts are refreshed together.
                if(alarmDataResult!=null) {
                    toDealAlarmTxtData(alarmDataResult.getData());
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {
                // Stops the shared alarm-number spinner and always shows the pie, whether or not
                // the request succeeded.
                loadingUtils.loadingStop(detail_alarm_num_loading,detail_alarm_num_loading_linear);
                pie_chart_state.setVisibility(View.VISIBLE);
            }
        });
    }
    private void setPieData(List<String> pieList) {
        ArrayList<Integer> colorsC = new ArrayList<>();
        ArrayList<String> xValuesC = new ArrayList<>();
        ArrayList<String> yValuesStaC = new ArrayList<>();
        // Colors and labels are index-aligned with the four percentages in the order they were
        // added.
        int[] rgbs3 = {getResources().getColor(R.color.mediumseagreen), getResources().getColor(R.color.light_red), getResources().getColor(R.color.detail_today_pieStop), getResources().getColor(R.color.detail_today_pieOff)};
        String[] stateStr = {"运行", "报警", "待机", "离线"};
        // The sort call receives the values together with the color and label arrays. The loop
        // below then reads all three by the same index, so their order after this call decides
        // which label and colour each slice gets.
        myStrUtils.maopaoSort(pieList, rgbs3, stateStr);
        for (int i = 0; i < pieList.size(); i++) {
            xValuesC.add("" + stateStr[i]);
            yValuesStaC.add(pieList.get(i));
            colorsC.add(rgbs3[i % 4]);
        }
        // An empty list draws a single gray slice at 100 so the chart is never blank.
        if (pieList.size() == 0) {
            xValuesC.add("无状态");
            yValuesStaC.add("100");
            colorsC.add(getResources().getColor(R.color.bj_light_gray_bg));
        }
        // Padding, hole radius and rotation are all passed as zero, and the unit flag is a percent
        // sign used by the slice value formatter.
        showPieView(pie_chart_state, xValuesC, yValuesStaC, colorsC, "", "", "%",0,0,0);
    }

    /**
     * Configures a static pie with rotation and touch turned off, a legend, no slice labels, white
     * values and no center hole. It then draws it through PieChartManager.
     */
    public void showPieView(PieChart pie_chart, ArrayList<String> xValues, ArrayList<String> yValues, ArrayList<Integer> colors, String Des, String midile, String flag,int pading,int radius,int rotationAngle) {
        PieChartManager pieChartRun = new PieChartManager(mContext, pie_chart, xValues, yValues, colors, Des, midile, flag);
        pieChartRun.setLRTB(pading); pieChartRun.setHoleRadius(radius); pieChartRun.setRotationAngle(rotationAngle);
        pieChartRun.setRotationEnabled(false); pieChartRun.setTouchEnabledd(false);
        pieChartRun.setUsePercentValues(false); pieChartRun.setLegendEnabled(true);
        pieChartRun.setDrawSliceText(false); pieChartRun.setValueTextColor(Color.WHITE);
        pieChartRun.setIsDrawHoleEnabled(false); pieChartRun.setPievalueF(new piePercentFormatter(xValues, flag));
        pieChartRun.setDescriptionColor(getResources().getColor(R.color.bj_main_bg));
        pieChartRun.toShow();
    }

    //获取conter和average
    private void getAlarmAndTimeData(){
        // The summary request goes through efficiencyNetData, which reports back through this
        // fragment's getDataSuccess.
        efficiencyNetData net=new efficiencyNetData();
        net.setResultListener(this);
        net.getAlarmTimeData(startTime,endTime,MacSN);
    }

    @Override
    public void getDataSuccess(Object type, int resultCode) {
        // The result object is cast without a type check, so only EfficientAlarmAndTime results
        // are expected on this listener.
        EfficientAlarmAndTime efficientResult=(EfficientAlarmAndTime)type;
        // getTime is converted to an hour string for the run-time label, even though the local is
        // named alarmNum.
        int alarmNum=efficientResult.getData().getTime();
        //工作时间
        today_run_time.setText(myStrUtils.toTransHour(String.valueOf(alarmNum)));
        //报警次数
        if(efficientResult.getData().getCount()==0){
            // Zero alarms are shown as a red count, and the average label is replaced by a red
            // no-alarm text. Any other count shows plainly with its average converted to hours.
            today_alarm_num.setText( Html.fromHtml("<font color='#ff2222'>"+String.valueOf(efficientResult.getData().getCount())+"</font>"));
            //平均报警时间
            today_value.setText( Html.fromHtml("<font color='#ff2222'>无报警</font>"));
        }else{
            today_alarm_num.setText( String.valueOf(efficientResult.getData().getCount()));
            //平均报警时间
            today_value.setText( myStrUtils.toTransHour(String.valueOf(efficientResult.getData().getAverage())));
        }
    }
}
