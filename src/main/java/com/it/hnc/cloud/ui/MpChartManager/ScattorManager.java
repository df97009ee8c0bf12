/*
 * Builds a single-series MPAndroidChart scatter chart from parallel lists passed to the
 * constructor. toShow first calls getBarData, which pairs the i-th elements of ySta, xSta and
 * Databean into one Entry holding value, x index and attached data. initLineChart then attaches
 * that data and styles the marker, legend and axes. The axis objects are fetched from the chart in
 * the constructor and reused during styling. Colors are read from resources at construction and
 * can be replaced by the setters before toShow.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayAlarmBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警散点图管理类
 */

public class ScattorManager {
    private ScatterChart mScatterChart;
    private Context activity;
    /**
     * Category labels for the x axis; the x indexes in xSta refer to positions in this list.
     */
    private ArrayList<String> xValues = new ArrayList<>();
    private ArrayList<Integer> xSta = new ArrayList<>();
    private ArrayList<String> yValues = new ArrayList<>();
    private ArrayList<Integer> ySta = new ArrayList<>();
    /**
     * One list per point, attached to each Entry as its data object by matching index.
     */
    private List<List<DetailTodayAlarmBean.DataBean>> Databean = new ArrayList<>();
    private int AxisColor = Color.rgb(238, 216, 174);
    private int AxisTextColor = Color.rgb(189, 183, 107);
    private XAxis xAxis;//控制x轴线
    private YAxis leftAxis;//控制左侧y轴线
    private YAxis rightAxis;//控制右侧y轴线
    /**
     * Used both for the value text and for the highlight lines.
     */
    private int highLightColor = 0;//高亮显示
    private int holeColor = 0;//内环部分空心的颜色
    private int myColor = 0;
    private String mTitle = "";
    /**
     * The lists are stored by reference; the resource colors set here are defaults that
     * setHoleColor and setMyColor may replace.
     */
    public ScattorManager(Context activity, ScatterChart barChart, ArrayList<String> xValue, ArrayList<String> yValue, ArrayList<Integer> xsta,
                          ArrayList<Integer> ysta, List<List<DetailTodayAlarmBean.DataBean>> ystaDatabean, String mTitlet) {
        this.activity = activity;
        mScatterChart = barChart;
        leftAxis = mScatterChart.getAxisLeft();
        rightAxis = mScatterChart.getAxisRight();
        xAxis = mScatterChart.getXAxis();
        xValues = xValue;
        yValues = yValue;
        xSta = xsta;
        ySta = ysta;
        Databean = ystaDatabean;
        mTitle = mTitlet;
        highLightColor = this.activity.getResources().getColor(R.color.bj_main_bg);//选中后高亮显示
        holeColor = this.activity.getResources().getColor(R.color.bbutton_danger);
        myColor = this.activity.getResources().getColor(R.color.bbutton_danger);
    }

    public void toShow() {
        ScatterData mBarData = getBarData();
        initLineChart(mBarData);
    }



    /**
     * 初始化散点图
     */
    private void initLineChart(ScatterData mBarData) {
        //图表的数据
        mScatterChart.setData(mBarData);
        mScatterChart.setDescription("");//对图表的描述
        mScatterChart.setDescriptionTextSize(20f);
        // The marker layout is inflated here; its refreshContent does nothing, so the marker shows
        // the layout as inflated.
        scatterChartMarkerView mm = new scatterChartMarkerView(activity,R.layout.detailtoday_markerview_alarm);
        mm.postInvalidate(10,10,10,10);
        mm.setPivotY(10);
        mScatterChart.setMarkerView(mm);

        mScatterChart.setScaleXEnabled(true);
        mScatterChart.setScaleYEnabled(true);

        Legend legend = mScatterChart.getLegend();//设置图例
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//底部居中
        legend.setTextColor(activity.getResources().getColor(R.color.bj_txt_main_default));//lengend的字体
        legend.setForm(Legend.LegendForm.SQUARE);//lengend的形状
        legend.setTextSize(12f);//大小
        legend.setTypeface(Typeface.DEFAULT);//lengend字体样式

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的显示位置 ：默认统计图的下方
        xAxis.setTextColor(AxisTextColor);//文本的颜色
        xAxis.setGridColor(AxisColor);//xAxis基准线的颜色
        xAxis.setLabelRotationAngle(-10f);
        //虚线效果。
        xAxis.enableGridDashedLine(2f, 1f, 1);
        // Only the left axis is shown, and it starts at zero.
        rightAxis.setEnabled(false);//将右侧轴去掉

        leftAxis.setAxisMinValue(0f);//设为0
        leftAxis.setTextColor(AxisTextColor);//textColor
        leftAxis.setGridColor(AxisColor);//leftAxis基准线的颜色
        // Labels show the truncated integer of each value, and granularity 1 keeps the steps at
        // whole numbers.
        leftAxis.setValueFormatter(new lineFormatter(Databean));//自定义格式
        leftAxis.enableGridDashedLine(4f,1f,1);
        leftAxis.setGranularity(1f);

        // Animates x over 1000 ms and y over 10 ms.
        mScatterChart.animateXY(1000,10);
    }


    /**
     * 设置散点图的数据
     */
    private ScatterData getBarData() {
        List<IScatterDataSet> list = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        // xSta drives the loop, so ySta and Databean need at least as many elements or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < xSta.size(); i++) {
            // For ySta 5 and xSta 2 the point is drawn at height 5 over the third x label and
            // carries Databean.get(2).
            Entry en = new Entry(Integer.valueOf(ySta.get(i)).intValue(), xSta.get(i),Databean.get(i));
            yVals.add(en);
        }
        ScatterDataSet scatterDataSet = new ScatterDataSet(yVals, mTitle);
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);//点的形状
        scatterDataSet.setScatterShapeSize(4f);
        // holeColor and myColor are read here at build time, so the setters only affect a toShow
        // called after them.
        scatterDataSet.setColor(holeColor);//设置成圆环
        scatterDataSet.setScatterShapeHoleRadius(4f);//这个点的中心是空的
        scatterDataSet.setScatterShapeHoleColor(myColor);//点中间空了的部分的颜色
        scatterDataSet.setDrawValues(true);//绘制点上的数值
        scatterDataSet.setValueTextColor(highLightColor);//数值文字的颜色
        scatterDataSet.setHighLightColor(highLightColor);//点击的点生的十字线的颜色
        // Point values are drawn as whole numbers followed by "个".
        scatterDataSet.setValueFormatter(new scattorFormatter("个"));
        list.add(scatterDataSet);

        ScatterData scatterData = new ScatterData(xValues, list);
        return scatterData;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setMyColor(int myColor) {
        this.myColor = myColor;
    }

    public class lineFormatter implements YAxisValueFormatter {
        List<List<DetailTodayAlarmBean.DataBean>> dabean;
        public lineFormatter( List<List<DetailTodayAlarmBean.DataBean>> bean) {
            dabean = bean;
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The cast truncates toward zero, so 2.9 becomes "2"; the stored bean list plays no
            // part in the label.
            Integer index = (int) value;
            return String.valueOf(index);
        }

    }


}
