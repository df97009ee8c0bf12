/*
 * Draws one line chart that compares a health metric across several devices, with a dropdown to
 * switch among five metric types. onCreate reads the device SN string and two index-aligned lists
 * (SNs and NOs) from the intent, builds the dropdown, and requests the main-axis data; each
 * dropdown pick repeats the request for the chosen type. A response with message code 0 is grouped
 * per device by toDealData and drawn by showMoreLine through LineChartManager. loadingStart and
 * loadingStop swap the loading animation and the chart, so only one of them is visible at a time.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupMoreMacHealth;
import com.it.hnc.cloud.ui.MpChartManager.LineChartManager;
import com.it.hnc.cloud.ui.spinnerWindow.SpinerPopWindow;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.animationUtils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *多设备健康状态
 */
@ContentView(R.layout.activity_group_more_health)
public class GroupMoreMacHealthActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.user_btn_back)
    private ImageView user_btn_back;//返回
    @ViewInject(R.id.more_mac_health)
    private LineChart more_mac_health;
    /**
     * Sent unchanged as the "macsns" query parameter; the per-device grouping relies on
     * selectedMacSN instead.
     */
    private String macSN;//采集器SN
    @ViewInject(R.id.group_health_loading)
    private ImageView group_health_loading;
    private AnimationDrawable animationDrawable;
    @ViewInject(R.id.group_health_loading_linear)
    private LinearLayout group_health_loading_linear;
    private GroupMoreMacHealth priceListResult;
    @ViewInject(R.id.linear_select_more)
    private LinearLayout linear_select_more;
    @ViewInject(R.id.more_select_axis)
    private TextView more_select_axis;
    @ViewInject(R.id.group_health_select_img)
    private ImageView group_health_select_img;
    /**
     * Index-aligned with selectedMacSN: the NO at index i is the legend title for the line of the
     * SN at index i.
     */
    private ArrayList<String> selectedMacNO=new ArrayList<>();//采集器NO序列
    private ArrayList<String> selectedMacSN=new ArrayList<>();//采集器SN序列
    /**
     * Request codes and their labels in selectYAxisTxt share indices, and the dropdown position
     * indexes both arrays.
     */
    private String[] selectYAxis={"mainAxis","xAxis","yAxis","zAxis","toolMagazine"};//主轴,X轴,Y轴,Z轴,刀库
    private String[] selectYAxisTxt={"主轴","X轴","Y轴","Z轴","刀库"};//主轴,X轴,Y轴,Z轴,刀库
    private SpinerPopWindow<String> mSpinerPopWindow;
    private List<String> popwindowList=new ArrayList<>();
    @ViewInject(R.id.User_midle_title)
    private TextView User_midle_title;
    /**
     * Holds the type of the most recent request; it starts at the first code, so the first load is
     * the main axis.
     */
    private String selectFlagYAxis=selectYAxis[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        User_midle_title.setText("健康状态");
        int width=DensityUtils.getScreenWidth(this);//取出屏幕宽度
        // The loading panel and the chart get the same 90% minimum width, so swapping them keeps
        // the layout steady.
        group_health_loading_linear.setMinimumWidth((int) (width*0.9));
        more_mac_health.setMinimumWidth((int) (width*0.9));
        macSN= getIntent().getStringExtra("macSNStr");
        // These two lists replace the empty initial ones; if either extra is missing the field
        // becomes null and toDealData fails on size().
        selectedMacSN= getIntent().getStringArrayListExtra("macSNList");
        selectedMacNO= getIntent().getStringArrayListExtra("macNOList");

        linear_select_more.setOnClickListener(this);
        user_btn_back.setOnClickListener(this);

        // The dropdown must exist before any click on linear_select_more, which calls methods on
        // mSpinerPopWindow.
        initSelectTimeView();//初始化popwindow选择轴

        toGetNetData(selectFlagYAxis);
    }
    /*
    * 发起网络请求
    * */
    private void toGetNetData(String flagY){
        // With no network, no request starts and the loading animation is never shown, so the
        // chart keeps its previous content.
        if(NetworkUtils.isNetworkConnected(this)){
            loadingStart(group_health_loading, group_health_loading_linear);
            getData(flagY);
        }else{
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
    /*
    * 初始化下拉框的选择数据
    * */
    private void initSelectTimeView() {
        // Fills the dropdown in the same order as selectYAxis, which keeps the position-to-code
        // mapping in itemClickListener correct.
        for(int i=0;i<selectYAxis.length;i++){
            popwindowList.add(selectYAxisTxt[i]);
        }
     /* 初始化SpinerPopWindow对象。 */
        mSpinerPopWindow = new SpinerPopWindow<String>(this, popwindowList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
    }
    /*
    * 请求所选轴的健康数据
    *  SN      String
    *  type    String    主轴,X轴,Y轴,Z轴,刀库
    * */
    private void getData(final String flagYAxis){
        RequestParams params = new RequestParams("https://api.cloud.example/HncWeb/MoreMacHealthOneTerm.action?");
        params.addQueryStringParameter("macsns",macSN);
        // The selected type code picks which metric the server returns.
        params.addQueryStringParameter("type", flagYAxis);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try{
                    // The loading state is cleared before parsing, so the chart view reappears
                    // even if parsing fails.
                    loadingStop(group_health_loading,group_health_loading_linear);
                    // priceListResult is a field; if parsing throws, it keeps the object from an
                    // earlier response, and that object is handled again below.
                    priceListResult= paraJson.parseJson(GroupMoreMacHealth.class,result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (null!=priceListResult) {
                    // Only message code 0 draws the chart; any other code leaves the chart as it
                    // was, with no message.
                    switch (Integer.valueOf(priceListResult.getMsgCode())){
                        case 0:
                            toDealData(priceListResult.getData());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // Also hides the loader, so a failed request does not leave the animation running.
                loadingStop(group_health_loading,group_health_loading_linear);
                Toast.makeText(GroupMoreMacHealthActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /*
    * 处理数据加载到图标
    * */
    private void toDealData(List<GroupMoreMacHealth.DataBean> data){
        List<ArrayList<String>> yValueState=new ArrayList<>();
        List<List<String>> xValueState=new ArrayList<>();//横坐标
        List<String> xValue=new ArrayList<>();            //横坐标时间
        List<Boolean> isDrawTextLine=new ArrayList<>();
        List<Integer> colors=new ArrayList<>();
        int[] colorsMoreLine=new int[10];
        // The resource colours are resolved once into colorsMoreLine and used as line colours; col
        // supplies the top colour of each line's fill gradient.
        int aa[] = {R.color.aqua,R.color.circle_bule,R.color.slateblue,R.color.darkorange,R.color.magenta,
                R.color.red,R.color.darkgreen,R.color.darkorchid,R.color.olive,R.color.indigo};
        int col[] = {0x4F00ffff,0x4F2D9ED8,0x4F6A5ACD,0xFF8C00,0xFF00FF,
                0xFF0000,0x006400,0x9932CC,0x808000,0x4B0082};
        for(int  i = 0; i < colorsMoreLine.length; i++){
            colorsMoreLine[i]=getResources().getColor(aa[i]);
        }
        Drawable[] drawables=new Drawable[selectedMacSN.size()];
        // Builds one empty x list, y list, label flag, colour and fill per selected device, so
        // later lookups by device index always find a slot.
        for(int i=0;i<selectedMacSN.size();i++){
            List<String> xStr=new ArrayList<>();
            ArrayList<String> yStr=new ArrayList<>();
            xValueState.add(xStr);
            yValueState.add(yStr);
            isDrawTextLine.add(true);
            // Colours repeat every 10 devices: device 10 gets the same line colour and fill as
            // device 0.
            colors.add(colorsMoreLine[i%10]);
            int roundRadius = 1;
            int[] colorss = {col[i%10],0x2FFAFAD2};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colorss);
            gd.setCornerRadius(roundRadius);
            drawables[i] = gd;
        }
        for(int i=0;i<data.size();i++){
            GroupMoreMacHealth.DataBean bean=data.get(i);
            // Every distinct upload time gets one shared x position in first-seen order, including
            // times from rows of unselected devices.
            if(!xValue.contains(bean.getUploadTime())){
                xValue.add(bean.getUploadTime());
            }
            // Rows whose SN is not in the selected list add only their time and no value.
            if(selectedMacSN.contains(bean.getMacsn())){
                int macIndex=selectedMacSN.indexOf(bean.getMacsn());
                yValueState.get(macIndex).add(bean.getValue()+"");
                // Each device stores the x index of its time next to its value. For example, with
                // devices [A,B] and rows (A,t1,5),(B,t1,7),(A,t2,6), xValue is [t1,t2], A has y
                // ["5","6"] at x ["0","1"], and B has y ["7"] at x ["0"].
                int timeIndex=xValue.indexOf(bean.getUploadTime());
                xValueState.get(macIndex).add(timeIndex+"");
            }
        }
        // The device NO list supplies the legend titles, matched to the lines by index.
        showMoreLine(xValue,xValueState,yValueState, selectedMacNO, colors, isDrawTextLine,drawables);
    }
    /*
        * 支持多条线折线图的画法工具类
    x轴坐标       xAxiValues
    x轴显示数据   xxValues
    y轴数据       yValues
    线条标题      titles
    填充颜色     drawables
    线条颜色      colors
    是否画线的标题 isdwTxt
    单位        unitTxt
         * */
    private void showMoreLine(List<String> xAxiValues, List<List<String>> xxValues, List<ArrayList<String>> yValues,
                              List<String> titles,List<Integer> colors,List<Boolean> isdwTxt,Drawable[] drawabl){
        String unitTxt="";
        // The chart is rebuilt from scratch on every successful load; this method keeps no state
        // between calls.
        LineChartManager lin=new LineChartManager(more_mac_health,xAxiValues, xxValues, yValues,titles, drawabl,
                colors,isdwTxt,unitTxt);

        lin.setisRightAxis(false);
        lin.setisCicleHole(false);
        lin.setBackColor(getResources().getColor(R.color.encode_view));//设置背景色
        lin.setTextSize(10);//设置值字体大小
        lin.setLabelsToSkip(0);
        lin.setLegendEnabled(true);
        // Called after all the setters so the options above apply to this drawing.
        lin.toShowMoreXAxi();
    }
    /*
    * 加载数据结束
    * */
    private void loadingStop(ImageView loadingImg,LinearLayout linear){
        // Relies on the AnimationDrawable that loadingStart set on this ImageView; another
        // drawable there would make the cast fail.
        animationDrawable= (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.stop();
        linear.setVisibility(View.GONE);
        more_mac_health.setVisibility(View.VISIBLE);
    }
    private void loadingStart(ImageView loadingImg,LinearLayout linear){
        // The resource is set before getDrawable is read, so the animation started is the one this
        // line installs.
        loadingImg.setImageResource(R.drawable.dialog);
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        loadingImg.setBackgroundColor(Color.parseColor("#00ffffff"));
        linear.setVisibility(View.VISIBLE);
        more_mac_health.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_select_more:
                // The popup is given the row's width each time it opens, because the measured
                // width is only known after layout.
                mSpinerPopWindow.setWidth(linear_select_more.getWidth());
                mSpinerPopWindow.showAsDropDown(linear_select_more);
                // The arrow flips to "up" while the popup is open; dismissListener and the item
                // click flip it back.
                group_health_select_img.setImageResource(R.drawable.drop_up);
                break;
            case R.id.user_btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            group_health_select_img.setImageResource(R.drawable.drop_down);
        }
    };
    /*
    下拉菜单选择的点击事件
    * */
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            more_select_axis.setText(popwindowList.get(position));
            group_health_select_img.setImageResource(R.drawable.drop_down);
            // Overwrites the text just set from popwindowList; both come from selectYAxisTxt at
            // the same index, so the result is the same.
            more_select_axis.setText(selectYAxisTxt[position]);
            // Remembered in the field and then requested, so the chart reloads with the newly
            // picked metric.
            selectFlagYAxis=selectYAxis[position];
            toGetNetData(selectFlagYAxis);
        }
    };
}
