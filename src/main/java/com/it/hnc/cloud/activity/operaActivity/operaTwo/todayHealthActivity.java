/*
 * Shows health data for one machine, named by the MacSN and macNumb intent extras, as three
 * foldable charts: a radar chart of the latest health value per axis, a line chart of each axis's
 * health over time, and a bar chart of load time per X, Y or Z axis. onCreate binds the views,
 * wires the listeners and starts all three requests together, each behind its own loading
 * indicator. Each response is parsed and turned into label and value lists, which are handed to
 * the matching chart manager. A "health_state_select" broadcast carries a set of selected machines
 * and reloads the radar from a combined multi-machine request. Checkboxes under the line chart
 * redraw it through the myCheckBoxListener callback.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.myCheckBoxListener;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailHealthChart;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayHealthBean;
import com.it.hnc.cloud.bean.operaTwoBJ.TodayHealthBarBean;
import com.it.hnc.cloud.ui.MpChartManager.BarChartManager;
import com.it.hnc.cloud.ui.MpChartManager.LineChartManager;
import com.it.hnc.cloud.ui.MpChartManager.RadarChartManager;
import com.it.hnc.cloud.ui.MpChartManager.barTitleFormatter;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.BroadCastManager;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.listenerUtils.linearCheckBoxListener;
import com.it.hnc.cloud.utils.loadingUtils;
import com.it.hnc.cloud.utils.myStrUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout named here is applied when x.view().inject(this) runs in onCreate. The class
 * implements myCheckBoxListener so the per-line checkboxes can ask it to redraw the line chart.
 */
@ContentView(R.layout.activity_today_health)
public class todayHealthActivity extends Activity implements View.OnClickListener,myCheckBoxListener {

    @ViewInject(R.id.user_btn_back)
    private ImageView buttonBack;
    @ViewInject(R.id.User_midle_title)
    private TextView userMidleTitle;
    @ViewInject(R.id.today_health_radar)
    private RadarChart today_health_radar;
    @ViewInject(R.id.relative_health)
    private RelativeLayout relative_health;
    @ViewInject(R.id.health_flod_open)
    private ImageView health_flod_open;
    @ViewInject(R.id.today_health_select)
    private TextView today_health_select;
    @ViewInject(R.id.radar_loading_img)
    private ImageView radar_loading_img;
    @ViewInject(R.id.linear_radar_loading)
    private LinearLayout linear_radar_loading;
    @ViewInject(R.id.health_linear_hide)
    private LinearLayout health_linear_hide;
    @ViewInject(R.id.table_line_health)
    private TableLayout table_line_health;

    @ViewInject(R.id.bar_health)
    private BarChart bar_health;
    @ViewInject(R.id.relative_health_bar)
    private RelativeLayout relative_health_bar;
    @ViewInject(R.id.img_bar_open)
    private ImageView img_bar_open;
    @ViewInject(R.id.linear_bar_hide)
    private LinearLayout linear_bar_hide;
    @ViewInject(R.id.bar_loading_img)
    private ImageView bar_loading_img;
    @ViewInject(R.id.linear_bar_loading)
    private LinearLayout linear_bar_loading;
    @ViewInject(R.id.line_loading_img)
    private ImageView line_loading_img;
    @ViewInject(R.id.linear_line_loading)
    private LinearLayout linear_line_loading;

    @ViewInject(R.id.line_health)
    private LineChart line_health;
    @ViewInject(R.id.relative_health_line)
    private RelativeLayout relative_health_line;
    @ViewInject(R.id.img_line_open)
    private ImageView img_line_open;
    @ViewInject(R.id.linear_line_hide)
    private LinearLayout linear_line_hide;
    @ViewInject(R.id.radio_x)
    private RadioButton radio_x;
    @ViewInject(R.id.radio_y)
    private RadioButton radio_y;
    @ViewInject(R.id.radio_z)
    private RadioButton radio_z;
    @ViewInject(R.id.radio_group_bar)
    private RadioGroup radio_group_bar;

    @ViewInject(R.id.linear_line_health)
    private LinearLayout linear_line_health;

    /**
     * A fold flag of true means its section is folded (GONE), and false means it is shown. Each
     * flag starts false to match the sections, which start visible.
     */
    private boolean health_flod_flag=false;
    private boolean line_flod_flag=false;
    private boolean bar_flod_flag=false;
    /**
     * Holds the last parsed radar response; it is replaced only when a new response parses to a
     * non-null bean.
     */
    private DetailHealthChart healthNewResult;
    private DetailTodayHealthBean healthDataResult;
    private DetailTodayHealthBean healthLineResult;
    /**
     * Kept after the bar request so the X/Y/Z radio buttons can redraw from it without a new
     * request.
     */
    private TodayHealthBarBean healthBarResult;
    /**
     * Machine serial sent with every single-machine request; when it is null, toGetNetData sends
     * nothing.
     */
    private String MacSN=null;
    private String macNumb;
    /**
     * Labels passed to the radar chart manager; it starts with macNumb and is replaced by the
     * broadcast's selectNumbList.
     */
    private List<String> macNumbList=new ArrayList<>();
    /**
     * Ten line colours, filled from resources just before the line chart is drawn; series i and
     * checkbox i both use index i % 10, so an eleventh series reuses the first colour.
     */
    private int []colorsMoreLine=new int[10];

    private List<List<String>> xyzList=new ArrayList<>();
    /**
     * Axis name of the overall machine entry, which is left out of both the radar spokes and the
     * line series.
     */
    private final String machine="machine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, and inject sets the
        // content view, so these three calls must stay in this order.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        Intent intent=getIntent();
        if (intent!=null){
            MacSN=intent.getStringExtra("MacSN");
            macNumb=intent.getStringExtra("macNumb");
            // macNumb is added even when the extra is absent, in which case the list holds null.
            macNumbList.add(macNumb);
        }
        userMidleTitle.setText(getResources().getString(R.string.detail_today_health));
        setListener();
        toGetNetData();
        MyActivityManager.addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers on the BroadCastManager helper rather than directly on the Context, and
        // onDestroy unregisters through the same helper.
        IntentFilter filterHealth = new IntentFilter();
        filterHealth.addAction("health_state_select");
        // Unregistering the previous receiver first keeps a stop and a later start from leaving
        // two registrations that would each fire a reload.
        if (healthReceiver!=null){
            BroadCastManager.getInstance().unregisterReceiver(this, healthReceiver);
        }
        healthReceiver = new getHealthDataReceiver();
        // A new receiver is created on each onStart after the previous one is unregistered.
        // onDestroy unregisters the last one created.
        BroadCastManager.getInstance().registerReceiver(this, healthReceiver, filterHealth);
    }

    @Override
    protected void onDestroy() {
        if (healthReceiver!=null){
            BroadCastManager.getInstance().unregisterReceiver(this, healthReceiver);
        }
        super.onDestroy();
    }

    private void setListener() {
        buttonBack.setOnClickListener(this);
        relative_health.setOnClickListener(this);
        health_flod_open.setOnClickListener(this);
        today_health_select.setOnClickListener(this);
        relative_health_bar.setOnClickListener(this);
        img_bar_open.setOnClickListener(this);
        relative_health_line.setOnClickListener(this);
        img_line_open.setOnClickListener(this);
        // The X button is checked before the listener is attached, so this does not fire a redraw;
        // the first bar chart comes from getHealthBarData, which also draws the X axis.
        radio_group_bar.check(radio_x.getId());
        radio_group_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radio_ck= (RadioButton) group.findViewById(checkedId);

                // The guard makes a radio switch do nothing until bar data has arrived with at
                // least one entry. Only the first DataBean is ever charted.
                if (healthBarResult!=null&&healthBarResult.getData()!=null&&healthBarResult.getData().size()!=0){
                    TodayHealthBarBean.DataBean bean= healthBarResult.getData().get(0);
                    switch (checkedId){
                        case R.id.radio_x:
                            toDealBarData(bean.getXAxis());
                            break;
                        case R.id.radio_y:
                            toDealBarData(bean.getYAxis());
                            break;
                        case R.id.radio_z:
                            toDealBarData(bean.getZAxis());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_btn_back://返回
                finish();
                break;
            case R.id.today_health_select:
                Intent intent=new Intent(this, TodayHealthSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.health_flod_open:
            case R.id.relative_health:
                // The header row and the arrow share this case, so a tap on either flips the flag,
                // the arrow icon and the section's visibility together.
                if (health_flod_flag){//展开
                    health_flod_open.setImageResource(R.drawable.down_open);
                    health_flod_flag=false;
                    health_linear_hide.setVisibility(View.VISIBLE);
                }else {
                    health_flod_open.setImageResource(R.drawable.down_flod);
                    health_flod_flag=true;
                    health_linear_hide.setVisibility(View.GONE);
                }
                break;
            case R.id.img_line_open:
            case R.id.relative_health_line:
                if (line_flod_flag){
                    img_line_open.setImageResource(R.drawable.down_open);
                    line_flod_flag=false;
                    linear_line_hide.setVisibility(View.VISIBLE);
                }else {
                    img_line_open.setImageResource(R.drawable.down_flod);
                    line_flod_flag=true;
                    linear_line_hide.setVisibility(View.GONE);
                }
                break;
            case R.id.img_bar_open:
            case R.id.relative_health_bar:
                if (bar_flod_flag){
                    img_bar_open.setImageResource(R.drawable.down_open);
                    bar_flod_flag=false;
                    linear_bar_hide.setVisibility(View.VISIBLE);
                }else {
                    img_bar_open.setImageResource(R.drawable.down_flod);
                    bar_flod_flag=true;
                    linear_bar_hide.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * Nothing is requested when the intent gave no MacSN or there is no network.
     */
    private void toGetNetData() {
        if (MacSN!=null){
            //网络连接判断
            if (NetworkUtils.isNetworkConnected(this)){
                //雷达图显示
                today_health_radar.setVisibility(View.GONE);
                loadingUtils.loadingStart(radar_loading_img,linear_radar_loading);
                getHealthData();
                //曲线图显示
                linear_line_health.setVisibility(View.GONE);
                loadingUtils.loadingStart(line_loading_img,linear_line_loading);
                getHealthLineData();
                //条状图显示
                bar_health.setVisibility(View.GONE);
                loadingUtils.loadingStart(bar_loading_img,linear_bar_loading);
                getHealthBarData();
            }
        }
    }
    /**
     * 网络请求监测数据
     */
    private void getHealthData() {
        // Cleared before the request is sent. The radar itself is drawn from healthNewResult,
        // which toDealNewHealthJson fills.
        healthDataResult=null;
        String url="https://api.machinecloud.example/CloudWeb/lastHealthSecurity.action?";
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("macSn",MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                toDealNewHealthJson(result);
            }

            // An error draws nothing. The spinner is still stopped because onFinished runs after
            // success and after error alike.
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {
                loadingUtils.loadingStop(radar_loading_img,linear_radar_loading,null,null,today_health_radar);
            }
        });
    }

    /**
     * 多台设备总的雷达图的健康度查询
     */
    private void toGetMoreHealths(List<String> strList) {
        // An empty list sends no request. A null list would fail at size(), so the broadcast must
        // supply selectList.
        if (strList.size()!=0){
            String strParam="";
            for (int i = 0; i < strList.size(); i++) {
                // Every serial is followed by a comma, the last one included: ["A","B"] becomes
                // "A,B,".
                strParam+=strList.get(i)+",";
            }
            healthDataResult=null;
            String url="https://api.machinecloud.example/CloudWeb/MoreMacHealth.action?";
            RequestParams params=new RequestParams(url);
            params.addQueryStringParameter("macsns",strParam);
            // Unlike the other requests this one is a POST. It shows no spinner, so its onFinished
            // has nothing to undo.
            HttpXUtils3Manager.postHttpRequest(params, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {
                    toDealHealthJson(result);
                }

                @Override public void onError(HttpRespontResult mTResult, String message) {}
                @Override public void onFinished() {

                }
            });
        }
    }

    /**
     * 多台设备总的雷达图的健康度查询的返回
     */
    private void toDealHealthJson(String result) {
        // The multi-machine response is parsed with the same DetailHealthChart bean as the
        // single-machine one, so both endpoints must return that shape.
        toDealNewHealthJson(result);
    }

    /**
     * 折线图请求
     */
    private void getHealthLineData() {
        String url="https://api.machinecloud.example/CloudWeb/healTendencyTen.action?";
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("macSn",MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);

                    // MsgCode 0 means Data holds the series. Any other code draws the one-point
                    // placeholder. A parse exception is only logged, and the container is still
                    // shown by onFinished.
                    if (jsonObject.getInt("MsgCode")==0){
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");
                        toShowNewHealthLine(jsonArray);
                    }else {
                        //数据为空
                        toShowNewHealthLineNo();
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
                loadingUtils.loadingStop(line_loading_img,linear_line_loading);
                // Shows the container that toGetNetData hid, whether or not a chart was drawn into
                // it.
                linear_line_health.setVisibility(View.VISIBLE);
            }
        });
    }
    // 动态设置 CheckBox 值
    public void addMonrLineCheck(List<String> macsnNa, List<String> xValues,
                                 List<List<String>> xxValues, List<ArrayList<String>> yValues, List<Boolean> isDraw) {
        // Rebuilds the whole checkbox table on each call, so an earlier set of boxes never
        // remains. Every box starts checked to match a chart that draws all series.
        table_line_health.removeAllViews();
        // 让每列都填充整行
        table_line_health.setStretchAllColumns(true);
        int size;
        // The row count is the ceiling of half the names: 5 names give 2 + 1 = 3 rows, the last
        // holding one box.
        if (macsnNa.size() % 2 == 0) {
            size = macsnNa.size() / 2;
        } else {
            size = (macsnNa.size() / 2) + 1;
        }

        for (int i = 0; i < size; i++) {
            TableRow tablerow = new TableRow(this);
            for (int j = 0; j < 2; j++) {
                // Stops the second cell of the last row when the name count is odd.
                if ((i * 2 + j) < macsnNa.size()) {
                    CheckBox box = new CheckBox(this);
                    box.setChecked(true);
                    box.setText(macsnNa.get(i * 2 + j));
                    // Uses the same i % 10 colour index as series i in showMoreLine, so each box's
                    // text matches its line.
                    box.setTextColor(colorsMoreLine[(i * 2 + j) % 10]);
                    box.setTextSize(9);
                    tablerow.addView(box);// 动态向TableRow添加内容
                    // Each listener gets its series index, the very lists used to draw the chart,
                    // and this activity, which it can call back through myCheckedChanged.
                    box.setOnCheckedChangeListener(new linearCheckBoxListener(i * 2
                            + j, macsnNa, xValues, xxValues, yValues, isDraw, this));
                }
            }
            // The -1 and -2 are the Android constants MATCH_PARENT for width and WRAP_CONTENT for
            // height.
            table_line_health.addView(tablerow, new TableLayout.LayoutParams(
                    -1, -2));
        }
    }

    private void showMoreLine(List<String> xAxiValues,
                              List<List<String>> xxValues, List<ArrayList<String>> yValues, List<String> titles, List<Boolean> isdwTxt) {
        // Builds one line colour and one gradient fill per series; xxValues decides the count, so
        // titles and yValues must be at least as long.
        int size = xxValues.size();
        List<Integer> colors = new ArrayList<>();
        Drawable[] drawables = new Drawable[size];
        // Ten fill start colours, picked by i % 10 like the line colours.
        int[] col = {0x4F00FFFF, 0x4F2D9ED8, 0x4F6A5ACD, 0xFF8C00,
                0x808000, 0xFF0000, 0x006400, 0x9932CC, 0xFF00FF,
                0x4B0082};
        for (int i = 0; i < size; i++) {
            colors.add(colorsMoreLine[i % 10]);
            int roundRadius = 1;// 柱图角度
            // Each fill fades from top to bottom, from the series' col entry to the shared second
            // colour.
            int[] myColors = {col[i%10], 0x2FFAFAD2}; //evaluate the color
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    myColors);
            gd.setCornerRadius(roundRadius);
            drawables[i] = gd;
        }
        String unitTxt = "";
        // A new manager is built on every call, so each redraw, including one from a checkbox,
        // replaces the whole chart from the lists passed in.
        LineChartManager lin = new LineChartManager(line_health, xAxiValues, xxValues,
                yValues, titles, drawables, colors, isdwTxt, unitTxt);
        lin.setisRightAxis(false); // 不显示右边轴
        lin.setisCicleHole(false); // 设置圆心是否为洞
        lin.setBackColor(getResources().getColor(R.color.encode_view)); // 设置背景色
        lin.setTextSize(10);
        lin.setLabelsToSkip(0);
        lin.setLegendEnabled(false);
        lin.toShowMoreXAxi();
    }
    /**
     * Called by linearCheckBoxListener. It redraws from whatever lists it is given, including the
     * isDrawTextLine flags.
     */
    @Override
    public void myCheckedChanged(List<String> xAxiValues,
                                 List<List<String>> xxValues, List<ArrayList<String>> yValues, List<String> titles,
                                 List<Boolean> isDrawTextLine) {
        showMoreLine(xAxiValues, xxValues, yValues, titles, isDrawTextLine);
    }

    /**
     * 条状图的值获取
     */
    private void getHealthBarData() {
        String url="https://api.machinecloud.example/CloudWeb/SelScrewTime.action?";
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("macsn",MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The parsed bean is stored before MsgCode is checked, so radio switches can
                    // use it later. An empty data list makes get(0) throw; that is caught and
                    // logged, and no bar chart is drawn.
                    healthBarResult= paraJson.parseJson(TodayHealthBarBean.class,result);
                    if (healthBarResult.getMsgCode()==0){
                        TodayHealthBarBean.DataBean bean= healthBarResult.getData().get(0);
                        toDealBarData(bean.getXAxis());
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
                // Stops the bar spinner after success or error; bar_health is the view passed back
                // for it to show.
                loadingUtils.loadingStop(bar_loading_img,linear_bar_loading,null,bar_health,null);
            }
        });
    }

    /**
     * The parameter xyzList hides the field of the same name; only the parameter is read here. It
     * holds the points of the one axis the radio group has chosen.
     */
    private void toDealBarData(List<TodayHealthBarBean.DataBean.XAxisBean> xyzList) {

        ArrayList<Integer> xValuesVadio=new ArrayList<>();
        ArrayList<String> xValues=new ArrayList<>();
        ArrayList<String> yValues=new ArrayList<>();

        // With no data entries the chart shows the last seven days from DateUtils.getPastDays(7),
        // each with a zero bar.
        if (healthBarResult.getData().size()==0){
            List<String> weekDay=DateUtils.getPastDays(7);
            for (int i = 0; i < weekDay.size(); i++) {
                xValues.add(weekDay.get(i));
                xValuesVadio.add(i);
                yValues.add("0");
            }

        }else {
            for (int i = 0; i < xyzList.size(); i++) {
                // Each point's time becomes the label and its distance the bar value; xValuesVadio
                // holds plain positions 0..n-1. For example, two points give positions [0, 1].
                xValues.add(""+xyzList.get(i).getTime());
                xValuesVadio.add(i);
                yValues.add(""+xyzList.get(i).getDistance());
            }
        }
        //条状图显示
        BarChartManager barChartManager1 = new BarChartManager(bar_health, xValues, yValues, xValuesVadio);
        barChartManager1.setDescription("秒");
        barChartManager1.setTitleName("丝杠全生命周期负荷图");
        barChartManager1.setBarColor(Color.rgb(79,193, 233));
        barChartManager1.setValueTextColor(Color.rgb(79,193, 233));
        barChartManager1.setRighAxisEnable(false);
        barChartManager1.setValueFormatter(new barTitleFormatter("s"));
        barChartManager1.toShow();

    }

    private void toDealNewHealthJson(String result) {
        try {
            // A parse failure is only logged, and the field keeps whatever it held before.
            healthNewResult= paraJson.parseJson(DetailHealthChart.class,result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (healthNewResult!=null){
            toShowNewHealth(healthNewResult);
        }
    }

    /**
     * Builds one radar series: a spoke per axis, labelled with name and value, so an axis "X" with
     * hv 85 gives the label "X(85)" and the value "85".
     */
    private void toShowNewHealth(DetailHealthChart healthNewResult) {
        List<String> xx=new ArrayList<>();
        ArrayList<List<String>> yValues=new ArrayList<>();
        List<String> yy=new ArrayList<>();
        DetailHealthChart.DataBean dataBean=healthNewResult.getData();
        List<DetailHealthChart.DataBean.AxisBean> dataBeanList= dataBean.getAxis();
        // With no axis data, five blank spokes of value 0 are drawn so the chart still has a
        // shape.
        if (dataBeanList==null||dataBeanList.size()==0){//表示数据为空的时候
            for (int i = 0; i < 5; i++) {
                yy.add("0");
                xx.add("");
            }
            yValues.add(yy);
        }else {
            for (int i = 0; i < dataBeanList.size(); i++) {
                //除去健康度的值
                if (!dataBeanList.get(i).getNa().equals(machine)){
                    xx.add(dataBeanList.get(i).getNa()+"("+dataBeanList.get(i).getHv()+")");
                    yy.add(""+dataBeanList.get(i).getHv());
                }

            }
            yValues.add(yy);
        }
        //调用雷达图
        RadarChartManager radarMg=new RadarChartManager(this,today_health_radar,
                xx,yValues, "健康状态",macNumbList);
        radarMg.setValueTextColor(false);
        radarMg.toShow();
    }

    /**
     * @param jsonArray 多线的展示
     */
    private void toShowNewHealthLine(JSONArray jsonArray) {
        List<Boolean> isDrawTextLine = new ArrayList<Boolean>();
        List<ArrayList<String>> yValues = new ArrayList<>();
        List<List<String>> xxValues = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        ArrayList<String> title=new ArrayList<>();
        // These sets only track what has been seen: axisName holds the series names, timeSet the
        // raw times already in xValues, and sameTimeAxisSet, per series, the time indexes it
        // already holds.
        Set<String> axisName=new HashSet<>();//存放轴线名字
        Set<Long> timeSet=new HashSet<>();//存放时间
        List<Set<String>> sameTimeAxisSet=new ArrayList<>();//存放轴线名字相同时间点
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                JSONArray axisArray=jsonObject.getJSONArray("axis");
                for (int j = 0; j < axisArray.length(); j++) {
                    JSONObject axisBean=axisArray.getJSONObject(j);
                    String axisV=axisBean.getString("na");
                    double value=axisBean.getDouble("hv");
                    long timeV=axisBean.getLong("time");
                    if (!axisV.equals(machine)){
                        String timeStr= DateUtils.longToYMDHHMMSS(String.valueOf(timeV),8);

                        // The first reading of an axis opens a new series at position k in title,
                        // yValues, xxValues, isDrawTextLine and sameTimeAxisSet; these five lists
                        // must stay aligned by k.
                        if (axisName.add(axisV)){//轴线的名字第一次出现的时候,往list里面添加数据,显示图像
                            isDrawTextLine.add(true);
                            title.add(axisV);
                            ArrayList<String> yVal=new ArrayList<>();
                            yVal.add(String.valueOf(value));
                            yValues.add(yVal);

                            List<String> xxVal=new ArrayList<>();
                            if (timeSet.add(timeV)){
                                xValues.add(timeStr);
                            }
                            // The index comes from the formatted label, so a time seen earlier,
                            // even under another axis, resolves to its existing position.
                            int index=xValues.indexOf(timeStr);
                            xxVal.add(""+index);
                            xxValues.add(xxVal);

                            Set<String> ti=new HashSet<>();
                            ti.add(""+index);
                            sameTimeAxisSet.add(ti);
                        }else {//如果有重复的坐标点,那么不要,如果没有,加上
                            //轴线上的第几天index
                            int axisIndex=title.indexOf(axisV);
                            yValues.get(axisIndex).add(String.valueOf(value));

                            if (timeSet.add(timeV)){
                                xValues.add(timeStr);
                            }
                            int index=xValues.indexOf(timeStr);

                            xxValues.get(axisIndex).add(""+index);

                            // The value and index are added first and then removed if the series
                            // already had a point at that time, so the first reading at a time is
                            // kept.
                            boolean ff=sameTimeAxisSet.get(axisIndex).add(""+index);
                            if (!ff){//时间一样,不加
                                yValues.get(axisIndex).remove(yValues.get(axisIndex).size()-1);
                                xxValues.get(axisIndex).remove(xxValues.get(axisIndex).size()-1);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int[] aa = {R.color.aqua, R.color.circle_bule,
                R.color.slateblue, R.color.darkorange, R.color.olive,
                R.color.red, R.color.darkgreen, R.color.darkorchid,
                R.color.magenta, R.color.indigo};
        // The colours must be filled before showMoreLine and addMonrLineCheck read colorsMoreLine;
        // before this point the array holds zeros.
        for (int j = 0; j < colorsMoreLine.length; j++) {
            colorsMoreLine[j] = getResources().getColor(aa[j]);
        }
        // Runs after all readings are grouped and before drawing, so the chart and the checkboxes
        // get the lists in the order this helper leaves them.
        myStrUtils.insertionSort(xxValues,yValues);//排序
        showMoreLine(xValues, xxValues, yValues, title, isDrawTextLine);
        // 添加 CheckBox 选项框
        addMonrLineCheck(title, xValues, xxValues, yValues,
                isDrawTextLine);
    }

    /**
     * 无数据展示
     */
    public void toShowNewHealthLineNo() {
        // Draws one series with a single zero point at index 0, labelled "无", with an empty title
        // and its text flag false. The checkbox table is not touched.
        List<Boolean> isDrawTextLine = new ArrayList<Boolean>();
        List<ArrayList<String>> yValues = new ArrayList<>();
        List<List<String>> xxValues = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        ArrayList<String> title=new ArrayList<>();
        List<String> xx=new ArrayList<>();
        ArrayList<String> yy=new ArrayList<>();
        xx.add("0");
        yy.add("0");
        xxValues.add(xx);
        yValues.add(yy);

        xValues.add("无");
        title.add("");
        isDrawTextLine.add(false);


        int[] aa = {R.color.aqua, R.color.circle_bule,
                R.color.slateblue, R.color.darkorange, R.color.olive,
                R.color.red, R.color.darkgreen, R.color.darkorchid,
                R.color.magenta, R.color.indigo};
        // Fills the same ten colours as toShowNewHealthLine, since showMoreLine reads them for the
        // placeholder series too.
        for (int j = 0; j < colorsMoreLine.length; j++) {
            colorsMoreLine[j] = getResources().getColor(aa[j]);
        }
        showMoreLine(xValues, xxValues, yValues, title, isDrawTextLine);
    }
    /********************************************************************************************************************************/
    /*----------------------------------------------------------------广播通知---------------------------------------------------*/
    /********************************************************************************************************************************/

    class getHealthDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // selectList holds the serials for the combined request, and selectNumbList the labels
            // the radar shows. The old label list is cleared and then replaced by the intent's
            // list.
            macNumbList.clear();
            List<String> mac=intent.getStringArrayListExtra("selectList");//macsn的列表
            macNumbList=intent.getStringArrayListExtra("selectNumbList");//macnumb的列表
            /**刷新雷达图的健康度的值*/
            toGetMoreHealths(mac);
        }
    }
    /**
     * Null until the first onStart; onStart and onDestroy check it before unregistering.
     */
    private getHealthDataReceiver healthReceiver;
}
