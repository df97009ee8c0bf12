/*
 * Shows one device's statistics for the past seven days: a two-line run-rate chart, alarm-duration
 * bars, production bars, a state pie, an alarm scatter chart and three summary texts. On each
 * start it reads the device serial from GlobalInfo and computes the date window. It then wires the
 * production radio group and fires independent HTTP requests. Each request starts a loading
 * animation and stops it in onFinished; on success it parses JSON into a result field and passes
 * it to a builder that lines the data up with the last seven days. The fields shared across
 * methods are MacSN, start/end, and the productUrl/radioFlag pair; cached results are redrawn
 * instead of refetched.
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
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayAlarmBean;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailWeekAlarmTime;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailWeekProDate;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.bj_frg_detail_week)
public class DetailWeekFrag extends Fragment implements netDataResultListener {
    /**
     * 电机工效详情界面第二个Frag，用来显示7天运行率、故障预警、7天产量、7天产能的合用
     * 于对应的Activity和View进行绑定
     */
    @ViewInject(R.id.detail_alarm_loading_linear)
    private LinearLayout detail_alarm_loading_linear;
    /**
     * Each request has its own loading pair, a container and an animated image: loadingStart shows
     * them and hides the chart, loadingStop reverses that.
     */
    @ViewInject(R.id.detail_alarm_loading)
    private ImageView detail_alarm_loading;
    /**
     * This pair is shared by the state pie request, which starts it, and the alarm scatter
     * request, which only stops it.
     */
    @ViewInject(R.id.detail_alarm_num_loading_linear)
    private LinearLayout detail_alarm_num_loading_linear;
    @ViewInject(R.id.detail_alarm_num_loading)
    private ImageView detail_alarm_num_loading;
    @ViewInject(R.id.detail_line_loading_linear)
    private LinearLayout detail_line_loading_linear;
    @ViewInject(R.id.detail_line_loading)
    private ImageView detail_line_loading;
    @ViewInject(R.id.detail_product_loading_linear)
    private LinearLayout detail_product_loading_linear;
    @ViewInject(R.id.detail_product_loading)
    private ImageView detail_product_loading;



    private View view;
    /**
     * Set in onAttach and cleared in onDetach; the request methods skip starting their loading
     * animation while it is null.
     */
    private Context mContext;
    private AnimationDrawable animationDrawable;
    private OperaChangePageClick mIChangePageClick = null;//页面切换回调
    //颜色
    private int batColor = Color.rgb(79,193,233);
    //三个折线、柱状控件
    @ViewInject(R.id.doubleLineChart)
    private LineChart doubleLineChart;
     @ViewInject(R.id.week_bar_alarm)
    private BarChart week_bar_alarm;
     @ViewInject(R.id.week_bar_product)
    private BarChart week_bar_product;
    //选择产量、产能控件
     @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
     //设备号--网络对象
    private String MacSN = null;
    /**
     * Kept across restarts and saved in the state bundle; when non-null, toGetNetData redraws from
     * it instead of requesting again.
     */
    private DetailWeekRunRate runRateResult = null;
    /**
     * Cached the same way as runRateResult, so a restored fragment redraws alarm bars without a
     * request.
     */
    private DetailWeekAlarmTime alarmTimeResult = null;
    /**
     * Always changed together with radioFlag; the radio listener picks one of three endpoints and
     * getProductNum requests whichever is current.
     */
    private String productUrl = "https://api.cloud-platform.example/HncWeb/WeekDayPro.action?";
    /**
     * Text of the checked radio button; the request and its callback compare it with radioTitle,
     * and any text matching neither the first nor the second title takes the total branch.
     */
    private String radioFlag = "日期";
    private DetailWeekProDate proDateResult = null;
    private DetailWeekProType proTypeResult = null;
    private DetailWeekProTotal proTotalResult = null;
    /**
     * Filled by init from string resources in the fixed order date, product type, total, which is
     * the order the radio branches test.
     */
    private String[] radioTitle = new String[3];
    /**
     * Read from preferences under the key "User" and sent as UserName only with the total request.
     */
    private String userPhone = "";

    /**
     * Start and end dates for the alarm record, state pie and summary requests, set by init to
     * seven days and one day back via DateUtils.getPastDate.
     */
    private String start;
    private String end;
    /**
     * Latest alarm record response; the state pie callback also redraws the scatter chart from it
     * when it is non-null.
     */
    private DetailTodayAlarmBean alarmDataResult;

    //预警次数的控件--折线--柱状图
    @ViewInject(R.id.week_alarm_chart)
    private ScatterChart week_alarm_chart;
    @ViewInject(R.id.today_run_time)
    private TextView today_run_time;
    @ViewInject(R.id.today_alarm_num)
    private TextView today_alarm_num;
    @ViewInject(R.id.today_value)
    private TextView today_value;
    @ViewInject(R.id.pie_chart_state)
    private PieChart pie_chart_state;

    /**
     * One inner list per scatter x position holding that day's alarm records for the marker view;
     * filled with null entries when there are no records.
     */
    private List<List<DetailTodayAlarmBean.DataBean>> alarmMarkerData = new ArrayList<>();//MakerView的集合对象
    /**
     * Sum of the four state durations from the pie response, used as the denominator of every
     * slice percentage.
     */
    private Long stateNum = 0L;



    /**
     * onAttach(Activity activity)，当Fragment与Activity发生关联时调用
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so later code can check attachment and read application resources.
        mContext = activity;
    }

    /**
     * onCreate(Bundle savedInstanceState)，创建Fragment时调用
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建与Fragment对应的View视图时调用
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflates the layout from the @ContentView annotation and binds the annotated fields in
       // one call.
       view = x.view().inject(this,inflater,container);
        return view;
    }

    /**
     * onStar()，启动Fragment时调用
     */
    @Override
    public void onStart() {
        super.onStart();
        // init must run first: the radio listener and every request depend on radioTitle,
        // userPhone and start/end.
        init();
        // Re-read on every start, so a device chosen elsewhere while the fragment was stopped is
        // fetched on the next start.
        MacSN = GlobalInfo.todayEfficiencyMacSN;
        setRadioListener();
        // With no serial or no network this does nothing and the charts keep whatever they last
        // showed.
        toGetNetData();
    }

    //初始化startTime&endTime
    public void init(){
        // Resource lookups need the fragment attached, which holds by onStart.
        radioTitle[0] = getResources().getString(R.string.detail_week_pro_date);
        radioTitle[1] = getResources().getString(R.string.detail_week_pro_type);
        radioTitle[2] = getResources().getString(R.string.detail_week_pro_total);
        // Uses the application context so the helper keeps no reference to the activity.
        SharedPreferencesHelper sh = new SharedPreferencesHelper(mContext.getApplicationContext());
        userPhone= (String) sh.getValue("User","");
        // Fixed window from seven days back to yesterday, recomputed each start so it follows the
        // current date.
        start = DateUtils.getPastDate(7);
        end = DateUtils.getPastDate(1);

    }

    //设置图表切换事件
    public void setRadioListener(){
        //设置监听事件监听RadioButton选择的状态
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
              /*  @params group RadioGroup的ID
                 @params checkId RadioButton的ID*/
              //通过group.findViewById找到该RadioButton的ID，从而找到该RadioButton对象，并得到该对象的文字
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // The button label, not its id, decides the mode, so the labels must equal the
                // radioTitle resource strings.
                radioFlag = radioButton.getText().toString();
                // Endpoint choice mirrors the parse choice in getProductNum's callback; both rely
                // on the same radioFlag value.
                if(radioFlag.equals(radioTitle[0])){
                    productUrl = "https://api.cloud-platform.example/HncWeb/WeekDayPro.action?";
                }else if(radioFlag.equals(radioTitle[1])){
                    productUrl = "https://api.cloud-platform.example/HncWeb/WeekProIdenti.action?";
                }else{
                    productUrl = "https://api.cloud-platform.example/HncWeb/WeekOutput.action?";
                }
                // Refetches immediately; the two arguments are ignored, as the request is built
                // only from productUrl, MacSN and userPhone.
                getProductNum("","");
            }
        });


    }

    //7天运行率
    private void getRunRateData(){
        //开启动画
        if(mContext!=null){
            // Skipped when detached, so no animation is started for a fragment that has lost its
            // activity.
            loadingUtils.loadingStart(detail_line_loading,detail_line_loading_linear);
            doubleLineChart.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams("https://api.cloud-platform.example/HncWeb/WeekOperaRate.action?");//请求网址
        params.addQueryStringParameter("MacSN",MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A parse failure leaves runRateResult at its earlier value, so the line below
                    // may redraw older data.
                    runRateResult = (DetailWeekRunRate) paraJson.parseJson(DetailWeekRunRate.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setdoubleLineView checks for null and an accepted MsgCode itself, so no check is
                // needed here.
                setdoubleLineView();//成功回调更新UI
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the animation always stops; the line chart goes
                // in the third slot of the five-argument loadingStop.
                loadingUtils.loadingStop(detail_line_loading,detail_line_loading_linear,doubleLineChart,null,null);

            }
        });

    }

    //7天故障预警
    private void getAlarmTimeData(){
        //开启动画
        if(mContext!=null){
            loadingUtils.loadingStart(detail_alarm_loading,detail_alarm_loading_linear);
            week_bar_alarm.setVisibility(View.GONE);
        }
        RequestParams params = new RequestParams("https://api.cloud-platform.example/HncWeb/WeekAlarmTime.action?");//请求网址
        params.addQueryStringParameter("MacSN",MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // As with run rate, a failed parse keeps any earlier cached value.
                    alarmTimeResult = (DetailWeekAlarmTime) paraJson.parseJson(DetailWeekAlarmTime.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(alarmTimeResult!=null){
                    // MsgCode is read as an integer; both branches call toDealAlarmData, so any
                    // numeric code draws the bars.
                    switch (Integer.valueOf(alarmTimeResult.getMsgCode())){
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
                // The bar chart is passed in the fourth slot, where bar charts go in this
                // overload.
                loadingUtils.loadingStop(detail_alarm_loading,detail_alarm_loading_linear,null,week_bar_alarm,null);
            }
        });

    }

    //7天生产数量
    private void getProductNum(String startTime,String endTime){
        if(mContext!=null){
            loadingUtils.loadingStart(detail_product_loading,detail_product_loading_linear);
            week_bar_product.setVisibility(View.GONE);
        }

        // productUrl is read when the request is built, so a radio change just before this line is
        // honoured.
        RequestParams params = new RequestParams(productUrl);//请求网址
        params.addQueryStringParameter("MacSN",MacSN);
        // Only the total endpoint receives the user name.
        if(radioFlag.equals(radioTitle[2])){
            params.addQueryStringParameter("UserName",userPhone);
        }
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // radioFlag is read again when the response arrives; if the selection changed
                    // meanwhile, the body is parsed as the newly selected type.
                    if(radioFlag.equals(radioTitle[0])){
                        proDateResult = (DetailWeekProDate) paraJson.parseJson(DetailWeekProDate.class, result);
                        setPrducDate();
                    }else if(radioFlag.equals(radioTitle[1])){
                        proTypeResult = (DetailWeekProType)paraJson.parseJson(DetailWeekProType.class,result);
                        setPrducType();
                    }else{
                        proTotalResult = (DetailWeekProTotal)paraJson.parseJson(DetailWeekProTotal.class,result);
                        setPrducTotal();
                    }
                } catch (Exception e) {
                    // Parse and drawing errors both end here, leaving the production chart as it
                    // was apart from loadingStop.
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

    //7天故障的txt预警次数
    private void getAlarmTxtData(){
        // Cleared first so the state pie callback cannot redraw records belonging to an earlier
        // request.
        alarmDataResult = null;
        RequestParams params = new RequestParams("https://api.cloud-platform.example/HncWeb/SelectMacAll.action?");//请求网址
        params.addQueryStringParameter("macsn",MacSN);
        params.addQueryStringParameter("startTime",start);
        params.addQueryStringParameter("endTime",end);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    alarmDataResult = (DetailTodayAlarmBean) paraJson.parseJson(DetailTodayAlarmBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(alarmDataResult!=null){
                    toDealAlarmTxtData(alarmDataResult.getData());
                }

            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }
            @Override
            public void onFinished() {
                // Three-argument overload, taking the scatter chart instead of a line or bar
                // chart.
                loadingUtils.loadingStop(detail_alarm_num_loading,detail_alarm_num_loading_linear,week_alarm_chart);

            }
        });
    }

    /*              折线-柱状图
     *通过解析网络json--runRateResult
     */
    private void setdoubleLineView() {
        // Draws only for a parsed result whose MsgCode is 0 or 1; anything else leaves the chart
        // untouched.
        if (runRateResult!=null&&(Integer.valueOf(runRateResult.getMsgCode())==0||Integer.valueOf(runRateResult.getMsgCode())==1)){
            //申请数据结构保存double数据
            List<ArrayList<String>> yValues = new ArrayList<>();
            //申请数据结构保存x轴坐标点
            ArrayList<String> xValues = new ArrayList<>();
            //获取设置折线数据
            setDoubleData(xValues, yValues);
            //申请数据结构保存double折线的颜色
            int [] colors = {getResources().getColor(R.color.result_points),getResources().getColor(R.color.select_answered)};
            //申请数据结构保存double折线对应时圈点的背景色
            Drawable[] drawables = {getResources().getDrawable(R.drawable.more_line_shap1),getResources().getDrawable(R.drawable.more_line_shap2)};
            //折线的名字
            List<String>titles = new ArrayList<>();
            titles.add("开机时间(小时)");
            titles.add("运行时间(小时)");
            //折线的单位
            List<String>unitStr = new ArrayList<>();
            unitStr.add("小时");
            unitStr.add("小时");
            //调用LineChartManage类,进行展示
            LineChartManager lin = new LineChartManager(doubleLineChart, xValues, yValues, titles, drawables, colors,unitStr);
            lin.setisRightAxis(false);//是否显示右侧坐标轴
            lin.setDrawValues(false);//是否显示坐标点对应的数值
            lin.setisCicleHole(false);//圆点是否为空心
            lin.setBackColor(getResources().getColor(R.color.encode_view));//背景色
            lin.setLineAndCicle(getResources().getColor(R.color.result_points),Color.RED,Color.RED);//线的颜色、圆点的颜色、圆圈的颜色
            lin.setTextSize(10f);//数值的字体大小
            // A value of 0 keeps every one of the day labels visible.
            lin.setLabelsToSkip(0);//x轴坐标设置，为0的话表示显示所有的坐标点
            lin.toShowMore();//绘制完成
        }
    }

    private void setDoubleData(ArrayList<String> xValues, List<ArrayList<String>> yValues) {
        // With null data both lists stay empty and the manager receives no series.
        if(runRateResult.getData()!=null) {
            ArrayList<String> yValW = new ArrayList<>();
            ArrayList<String> yValR = new ArrayList<>();
            List<DetailWeekRunRate.DataBean> runList = runRateResult.getData();
            List<String> weekDay = DateUtils.getPastDays(7);
            // An empty list still draws seven zero points labelled with the past seven days, so
            // the axis never collapses.
            if(runList.size()==0){
                for(int i=0;i<weekDay.size();i++){
                    xValues.add(weekDay.get(i));
                    yValW.add("0");
                    yValR.add("0");
                }
            }else{
                // Otherwise one point per server entry, labelled with the server's day; for
                // example 3 entries give 3 points, with no padding to seven.
                for (int i = 0; i < runList.size(); i++) {
                    xValues.add("" + runList.get(i).getDay());
                    yValW.add(runList.get(i).getWorkrate());
                    yValR.add(runList.get(i).getRuntime());
                }
            }
            yValues.add(yValW);
            yValues.add(yValR);
        }
    }
    /**
     * Alarm-duration bars: x labels are always the seven past days, values are one per server
     * entry, and xValuesVadio records which day index each value belongs to.
     */
    private void toDealAlarmData(){
        List<DetailWeekAlarmTime.DataBean> dateList = new ArrayList<>();
        // Works on a copy so the removals below leave alarmTimeResult intact for later redraws
        // from the cache.
        dateList.addAll(alarmTimeResult.getData());
        ArrayList<Integer> xValuesVadio = new ArrayList<>();
        //申请数据结构保存x轴坐标点
        ArrayList<String> xValues = new ArrayList<>();
        //申请数据结构保存柱状图的数值
        ArrayList<String> yValues = new ArrayList<>();
        //获取设置柱状图数据
        List<String> weekDay = DateUtils.getPastDays(7);
        // No data: all seven indices with zero values, one per day.
        if(alarmTimeResult.getData().size()==0){
            for (int i=0;i<weekDay.size();i++) {
                xValues.add(weekDay.get(i));
                xValuesVadio.add(i);
                yValues.add("0");
            }
        }else{
            // Walks the days in order and consumes the copy from its head; for days d0..d6 and
            // entries on d1 and d4, xValuesVadio becomes [1, 4].
            for (int i=0;i<weekDay.size();i++) {
                xValues.add(weekDay.get(i));
                // Only the head entry is compared, so entries must come in the same order as
                // weekDay and use the same date text; once one fails to match, later entries are
                // never matched.
                if(dateList.size()!=0&&dateList.get(0).getUploadtime().equals(weekDay.get(i))){
                    xValuesVadio.add(i);
                    dateList.remove(0);
                }
            }
            // Values come straight from the full server list, so the k-th value pairs with the
            // k-th index collected above.
            for (int i = 0; i < alarmTimeResult.getData().size(); i++) {
                yValues.add(String.valueOf(alarmTimeResult.getData().get(i).getAlarmtime()));
            }
        }
        setProductShowT(week_bar_alarm, xValues, yValues,xValuesVadio,"故障持续时间统计(分钟)","分钟");
    }


    /**
     * Same day-alignment scheme as toDealAlarmData, matching getTime against the past seven days
     * and using getNum as the value.
     */
    private void setPrducDate(){
        if(proDateResult!=null){
            List<DetailWeekProDate.DataBean>dateList = new ArrayList<>();
            dateList.addAll(proDateResult.getData());
            ArrayList<Integer> xValuesVadio = new ArrayList<>();
            //申请数据结构保存x轴坐标点
            ArrayList<String> xValues = new ArrayList<>();
            //申请数据结构保存柱状图的数值
            ArrayList<String> yValues = new ArrayList<>();
            //获取设置柱状图数据
            List<String> weekDay = DateUtils.getPastDays(7);
            // Empty data gives seven zero bars, one per day.
            if(proDateResult.getData().size()==0){
                for (int i=0;i<weekDay.size();i++) {
                    xValues.add(weekDay.get(i));
                    xValuesVadio.add(i);
                    yValues.add("0");
                }
            }else{
                for (int i=0;i<weekDay.size();i++) {
                    xValues.add(weekDay.get(i));
                    // Head-of-queue match again: entries must be ordered like weekDay for each to
                    // find its day.
                    if(dateList.size()!=0&&dateList.get(0).getTime().equals(weekDay.get(i))){
                        xValuesVadio.add(i);
                        dateList.remove(0);
                    }
                }
                for (int i = 0; i < proDateResult.getData().size(); i++) {
                    yValues.add(String.valueOf(proDateResult.getData().get(i).getNum()));
                }
            }
            setProductShowT(week_bar_product, xValues, yValues,xValuesVadio,"最近七天产量统计(件)","件");
        }
    }

    /**
     * Bars per product type rather than per day, so no index list is built.
     */
    private void setPrducType(){
        //申请数据结构保存x轴坐标点
        ArrayList<String> xValues = new ArrayList<>();
        //申请数据结构保存柱状图的数值
        ArrayList<String> yValues = new ArrayList<>();
        // A null result or empty list falls through to a single bar labelled "无" with value 0.
        if(proTypeResult!=null&&proTypeResult.getData().size()!=0){
            List<DetailWeekProType.DataBean>proList = proTypeResult.getData();
            // A single type is padded with a blank zero bar on each side; [A:5] becomes labels
            // ["", A, ""] and values [0, 5, 0].
            if(proList.size()==1){
                DetailWeekProType.DataBean bean = new DetailWeekProType.DataBean();
                bean.setNum(0);
                bean.setProducename("");
                // The same bean object is inserted at both ends, and the padding goes into the
                // result's own list rather than a copy.
                proList.add(bean);
                proList.add(0,bean);
            }
            for (int i=0;i<proList.size();i++) {
                xValues.add(""+proList.get(i).getProducename());
            }
            for (int i=0;i<proList.size();i++) {
                yValues.add(String.valueOf(proList.get(i).getNum()));
            }
            setProductShow(xValues, yValues);
        }else{
            xValues.add("无");
            yValues.add("0");
            setProductShow(xValues, yValues);
        }

    }


    /**
     * Same day-alignment scheme again, using getDay as the date and getSum as the value, in units
     * of 万.
     */
    private void setPrducTotal(){
        if(proTotalResult!=null){
            ArrayList<Integer> xValuesVadio = new ArrayList<>();
            //申请数据结构保存x轴坐标点
            ArrayList<String> xValues = new ArrayList<>();
            //申请数据结构保存柱状图的数值
            ArrayList<String> yValues = new ArrayList<>();
            //获取设置柱状图数据
            List<String> weekDay = DateUtils.getPastDays(7);
            if(proTotalResult.getData().size()==0){
                for (int i=0;i<weekDay.size();i++) {
                    xValues.add(weekDay.get(i));
                    xValuesVadio.add(i);
                    yValues.add("0");
                }
            }else{
                // Copied so that consuming matched entries leaves proTotalResult unchanged.
                List<DetailWeekProTotal.DataBean>proList = new ArrayList<>();
                proList.addAll(proTotalResult.getData());
                for (int i=0;i<weekDay.size();i++) {
                    xValues.add(weekDay.get(i));
                    // Head-only matching, so server entries must follow the same day order as
                    // weekDay.
                    if(proList.size()!=0&&proList.get(0).getDay().equals(weekDay.get(i))){
                        xValuesVadio.add(i);
                        proList.remove(0);
                    }
                }
                for (int i = 0; i < proTotalResult.getData().size(); i++) {
                    yValues.add(String.valueOf(proTotalResult.getData().get(i).getSum()));
                }
            }
            setProductShowT(week_bar_product, xValues, yValues,xValuesVadio,"最近七天产能统计(万元)","万");
        }
    }



    /*设置页面切换回调*/
    public void setOnChangePageClickListener(OperaChangePageClick click){
        // Only stores the callback.
        this.mIChangePageClick = click;
    }


    /*
    生产完成图-柱状图
     */
    private void setProductShow(ArrayList<String> xValues,ArrayList<String> yValues){
        // Category bar chart for product types: one bar per label and value pair, with no day
        // index list.
        BarChartManager barChartManager1 = new BarChartManager(week_bar_product,xValues,yValues);
        barChartManager1.setDescription("");//图标名字
        barChartManager1.setTitleName("最近七天产品统计(件)");
        barChartManager1.setBarColor(batColor);
        barChartManager1.setValueTextColor(batColor);
        barChartManager1.setRighAxisEnable(false);//是否显示右侧坐标轴
        barChartManager1.setValueFormatter(new barTitleFormatter("件"));
        //绘制完成
        barChartManager1.toShow();
    }

    /*
    生产完成图-柱状图
     */
    private void setProductShowT(BarChart barChart,ArrayList<String> xValues,ArrayList<String> yValues,
                                 ArrayList<Integer> xValuesVadio,String title,String fammatterS){
        // Day-aligned bar chart: the index list goes with the labels and values, built by each
        // caller so that its k-th index is the day of the k-th value.
        BarChartManager barChartManager1 = new BarChartManager(barChart,xValues,yValues,xValuesVadio);
        barChartManager1.setDescription("");//图标名字
        barChartManager1.setTitleName(title);
        barChartManager1.setBarColor(batColor);
        barChartManager1.setValueTextColor(batColor);
        barChartManager1.setRighAxisEnable(false);//是否显示右侧坐标轴
        // The unit string is passed to the value formatter for the numbers shown on the bars.
        barChartManager1.setValueFormatter(new barTitleFormatter(fammatterS));
        //绘制完成
        barChartManager1.toShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /*
        说明当前Fragment展现的时候，先绑定Activity，再创建Frament，再展现Fragment
         */
        if(getUserVisibleHint()== true){
        }
    }

    /*
    暂停Fragment时调用
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /*
    销毁与Fragment有关的View时候调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*完成相关数据更新*/
    private void toGetNetData(){
        // Both a device serial and a connection are required; without them no request is made.
        if(MacSN!=null&& NetworkUtils.isNetworkConnected(mContext)){
            // Cached results, for example ones restored in onViewStateRestored, are redrawn
            // without a network call.
            if(runRateResult!=null){
                setdoubleLineView();
            }else{
                getRunRateData();
            }
            if(alarmTimeResult!=null){

                toDealAlarmData();
            }else{
                getAlarmTimeData();
            }
            // Production, state pie and summary are always refetched, because no result for them
            // is cached.
            getProductNum("","");
            getStatePieData();
            // The summary result arrives later through getDataSuccess.
            getAlarmAndTimeData();//传入起始、结束、设备地址去网络获取本周报警次数、本周报警次数和本周所有时间

        }
    }

    //拿到网络的txt信息，显示报警次数
    private void toDealAlarmTxtData(List<DetailTodayAlarmBean.DataBean> data){
        // Builds the alarm scatter chart: one x position per distinct day, a y count of records
        // per day, and a list of records per day for the markers.
        ArrayList<String> xValues = new ArrayList<>();;
        ArrayList<Integer> xSta = new ArrayList<>();;
        ArrayList<String> yValues = new ArrayList<>();;
        ArrayList<Integer> ySta = new ArrayList<>();;
        // Cleared because it is rebuilt from scratch, and the pie callback may redraw this chart
        // again.
        alarmMarkerData.clear();
        //获取设置柱状图数据
        List<String> weekDay = DateUtils.getPastDays(7);
        // No records: seven zero points with null markers, drawn in the transparent colour so the
        // axis shows but the points do not.
        if(data.size()==0){
            for (int i=0;i<weekDay.size();i++) {
                xValues.add(weekDay.get(i));
                xSta.add(i);
                yValues.add("0");
                ySta.add(0);
                alarmMarkerData.add(null);
            }
            ScattorManager scater = new ScattorManager(mContext, week_alarm_chart, xValues, yValues, xSta, ySta, alarmMarkerData, "最近七天报警信息");
            int col = mContext.getResources().getColor(R.color.transparent);
            scater.setHoleColor(col);
            scater.setMyColor(col);
            scater.toShow();
        }else{
            // Max counts records in the current day group and resets to 1 at each new day.
            int Max = 1;
            List<DetailTodayAlarmBean.DataBean> daa = new ArrayList<>() ;
            for (int i=0;i<data.size();i++) {
                // The upload time is parsed and re-formatted; the result must have at least three
                // dash-separated parts, and the second and third are joined as the label.
                Date da = DateUtils.getDateFormat(data.get(i).getUploadtime());
                String dataTime = DateUtils.getDateFormat(da);
                String[] days = dataTime.split("-");
                String dayStr = days[1]+"-"+days[2];
                // Only consecutive records with the same label are grouped, so input must be
                // ordered by time; records on A, A, B give labels [A, B], positions [0, 1] and
                // counts [2, 1].
                if(i==0){
                    daa.add(data.get(i));
                    xValues.add(dayStr);
                    ySta.add(1);
                    xSta.add(0);
                }else{
                    // Same day as the previous record: the last count goes up by one and the
                    // record joins the current group.
                    if(xValues.get(xValues.size()-1).equals(dayStr)){
                        int index = ySta.size()-1;
                        int m = ySta.get(index);
                        ySta.set(index,++m);
                        Max++;
                    }else{
                        // A day change closes the previous group into alarmMarkerData, so marker k
                        // belongs to x position k.
                        alarmMarkerData.add(daa);
                        daa = new ArrayList<>();
                        int preFlag = xValues.size();
                        xValues.add(dayStr);
                        xSta.add(preFlag);
                        ySta.add(1);
                        Max = 1;
                    }
                    daa.add(data.get(i));
                }
                // yValues gathers each distinct per-day count as text; for the A, A, B example it
                // ends as ["1", "2"].
                if(!yValues.contains(String.valueOf(Max))){
                    yValues.add(""+Max );
                }
            }
            // The last group is never closed by a day change inside the loop, so it is added here.
            alarmMarkerData.add(daa);
            ScattorManager ss =new ScattorManager(mContext, week_alarm_chart, xValues, yValues, xSta, ySta, alarmMarkerData, "最近七天报警信息");
            ss.toShow();
        }

    }

    /**
     * onDetach()，与Activity解除关联时调用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Nulled so the mContext checks in the request methods skip the loading animation while
        // detached.
        mContext=null;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both result beans are stored as Parcelables; productUrl and radioFlag are saved together
        // so a restored selection still matches its endpoint.
        outState.putParcelable("run",runRateResult);
        outState.putParcelable("alarm",alarmTimeResult);
        outState.putString("productUrl",productUrl);
        outState.putString("radioFlag",radioFlag);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Called before onStart, so the restored caches are already in place when toGetNetData
        // decides whether to redraw or refetch.
        if(savedInstanceState!=null){
            runRateResult = savedInstanceState.getParcelable("run");
            alarmTimeResult = savedInstanceState.getParcelable("alarm");
            productUrl = savedInstanceState.getString("productUrl");
            radioFlag = savedInstanceState.getString("radioFlag");
        }

    }

    //7天饼形图
    private void getStatePieData(){
        //提示进度条
        if(mContext!=null){
            // Starts the loading pair that getAlarmTxtData's onFinished also stops.
            loadingUtils.loadingStart(detail_alarm_num_loading,detail_alarm_num_loading_linear);
            pie_chart_state.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams("https://api.cloud-platform.example/HncWeb/MacStateTimePie.action?");//请求网址
        params.addQueryStringParameter("macsn",MacSN);
        params.addQueryStringParameter("startTime",start);
        params.addQueryStringParameter("endTime",end);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    //解析json
                    JSONObject obj = JSONObject.parseObject(result);
                    JSONObject bean = obj.getJSONObject("Data");
                    List<String> pieList = new ArrayList<>();
                    // Only MsgCode 0 fills the list; any other code leaves it empty and the pie
                    // shows a single "无状态" slice.
                    if(obj.getInteger("MsgCode")==0){
                        Long run = bean.getLong("1000");
                        Long alarm = bean.getLong("2000");
                        Long online = bean.getLong("3000");
                        Long off = bean.getLong("4000");
                        // A missing key yields a null Long and unboxing throws, so the catch below
                        // skips setPieData.
                        stateNum = run+alarm+online+off;
                        // All four percentages share the same total, in the fixed order run,
                        // alarm, standby, offline that the labels and colours in setPieData
                        // follow.
                        pieList.add(myStrUtils.getPercentage(run,stateNum));
                        pieList.add(myStrUtils.getPercentage(alarm,stateNum));
                        pieList.add(myStrUtils.getPercentage(online,stateNum));
                        pieList.add(myStrUtils.getPercentage(off,stateNum));
                    }
                    setPieData(pieList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws the alarm scatter chart from the last record response after the pie,
                // whether or not the pie parse succeeded.
                if(alarmDataResult!=null){
                    toDealAlarmTxtData(alarmDataResult.getData());
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {
                loadingUtils.loadingStop(detail_alarm_num_loading,detail_alarm_num_loading_linear);
                // The two-argument loadingStop takes no chart, so the pie is shown here
                // explicitly.
                pie_chart_state.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Pairs each percentage with a state label and colour by index, then draws the pie.
     */
    private void setPieData(List<String> pieList){
        ArrayList<Integer> colorsC = new ArrayList<>();
        ArrayList<String> xValuesC = new ArrayList<>();
        ArrayList<String> yValuesStaC = new ArrayList<>();
        int[] rgbs3 = {getResources().getColor(R.color.mediumseagreen),
                getResources().getColor(R.color.light_red),
                getResources().getColor(R.color.detail_today_pieStop),
                getResources().getColor(R.color.detail_today_pieOff)};
        String [] stateStr ={"运行","报警","待机","离线"};
        // Gets all three parallel arrays; the loop below reads them by the same index i, so they
        // must stay aligned after this call.
        myStrUtils.maopaoSort(pieList,rgbs3,stateStr);
        for (int i=0;i<pieList.size();i++) {
            xValuesC.add(""+stateStr[i]);
            yValuesStaC.add(pieList.get(i));
            // The modulo keeps the colour index within the four colours.
            colorsC.add(rgbs3[i% 4]);
        }
        // An empty list, from a non-zero MsgCode, gives a single grey slice at 100 labelled "无状态".
        if(pieList.size()==0){
            xValuesC.add("无状态");
            yValuesStaC.add("100");
            colorsC.add(getResources().getColor(R.color.bj_light_gray_bg));
        }
        showPieView(pie_chart_state,xValuesC,yValuesStaC,colorsC,"","","%",0,0,0);
    }

    /**
     * Zero padding, hole radius and rotation are passed from setPieData; the padding comment
     * treats zero as not setting a margin.
     */
    public void showPieView(PieChart pie_chart ,ArrayList<String> xValues, ArrayList<String> yValues, ArrayList<Integer> colors, String Des, String midile,String flag, int pading, int radius, int rotationAngle) {
        PieChartManager pieChartRun = new PieChartManager(mContext,pie_chart, xValues, yValues, colors,Des,midile,flag);
        pieChartRun.setLRTB(pading);  //外边框距离四边 零为不设置
        pieChartRun.setHoleRadius(radius);//圆心的半径
        pieChartRun.setRotationAngle(rotationAngle);//饼状图开始加载的角度
        pieChartRun.setRotationEnabled(false);// 触摸旋转
        pieChartRun.setTouchEnabledd(true);// 触摸事件
        pieChartRun.setUsePercentValues(false);//使用百分比
        pieChartRun.setLegendEnabled(true); //是否显示图例
        pieChartRun.setDrawSliceText(false);// 饼状图上显示text
        pieChartRun.setValueTextColor(Color.WHITE);
        pieChartRun.setIsDrawHoleEnabled(false);
        // Values arrive already as percentages, so percent mode is off and the formatter appends
        // the flag string, "%" here.
        pieChartRun.setPievalueF(new piePercentFormatter(xValues,flag));
        pieChartRun.setDescriptionColor(getResources().getColor(R.color.bj_main_bg));
        pieChartRun.toShow();// 显示
    }

    /**
     * Requests run time and alarm count and average for the window; the helper reports back
     * through getDataSuccess on this fragment.
     */
    private void getAlarmAndTimeData(){
        efficiencyNetData net = new efficiencyNetData();
        net.setResultListener(this);
        net.getAlarmTimeData(start,end,MacSN);
    }

    @Override
    public void getDataSuccess(Object type,int resultCode) {
        // The result is cast straight to EfficientAlarmAndTime, so the listener must only deliver
        // that type here.
        EfficientAlarmAndTime efficientResult = (EfficientAlarmAndTime)type;
        // getTime is shown as the run-time text, converted by toTransHour.
        int alarmNum = efficientResult.getData().getTime();
        today_run_time.setText(myStrUtils.toTransHour(String.valueOf(alarmNum)));
        // A zero alarm count shows a red "0" and a red "无报警" in place of the average; otherwise
        // the count and the average, converted by toTransHour, are shown.
        if(efficientResult.getData().getCount()==0){
            today_alarm_num.setText(Html.fromHtml("<font color='#ff2222'>" + String.valueOf(efficientResult.getData().getCount()) + "</font>"));
            today_value.setText(Html.fromHtml("<font color='#ff2222'>无报警</font>"));
        }else{
            today_alarm_num.setText(String.valueOf(efficientResult.getData().getCount()));
            today_value.setText(myStrUtils.toTransHour(String.valueOf(efficientResult.getData().getAverage())));
        }
    }
}
