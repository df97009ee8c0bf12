/*
 * Builds and styles an MPAndroidChart radar chart from string-valued series passed to the
 * constructor. toShow first calls getMoreRadarData, which turns each inner list of yValues into
 * one RadarDataSet by parsing every string as a float and using its position as the spoke index.
 * It then hands the combined RadarData to showChart, which attaches it and applies web, legend and
 * axis styling before starting the animation. Series labels come from titleLegend by the same
 * index as yValues, and spoke labels come from xValue. The data sets and RadarData stay in public
 * fields, and the data set list grows with each toShow call.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.utils.animationUtils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 雷达图管理类
 */

public class RadarChartManager {

    private RadarChart mChart;
    private Context context;
    private List<String> xValue = new ArrayList<>();//x轴显示文字，描述比如说工位
    private List<String> yValue = new ArrayList<>();//y轴数值与x轴对比
    /**
     * One inner list per series; the i-th string of each list is the value drawn on spoke i,
     * labelled by xValue.get(i).
     */
    private List<List<String>> yValues = new ArrayList<>();
    private String Description = "雷达图";//MPchart表示
    /**
     * Legend label per series, read by index k in getMoreRadarData, so it needs at least as many
     * entries as yValues has lists.
     */
    private List<String> titleLegend = new ArrayList<>();//描述方法单位颜色显示区
    private float ValueTextSize = 12f;//数值显示大小，单位dp
    /**
     * Filled by getMoreRadarData and never cleared, so every toShow call appends another copy of
     * each series to this list.
     */
    public ArrayList<IRadarDataSet> radarDataSets = new ArrayList<>();
    public RadarData radarData = null;
    private int xColor = Color.rgb(114, 188, 223);//数据显示颜色
    private int axisColor = Color.rgb(189,183,107);//轴线颜色
    /**
     * Applied to every data set in getMoreRadarData; changing it through setValueTextColor only
     * takes effect on the next toShow.
     */
    private boolean isDrawValues = true;//数据值显示开关

    /**
     * The lists are stored by reference, so changes the caller makes to them before toShow are
     * seen by the chart.
     */
    public RadarChartManager(Context activity, RadarChart barChart, List<String> xValee, ArrayList<List<String>> yVaLle, String description, List<String> titleLegendt) {
        this.context = activity;
        mChart = barChart;
        xValue = xValee;
        yValues = yVaLle;
        Description = description;
        titleLegend = titleLegendt;
    }

    /**
     * Data must be built before showChart because showChart passes it to setData and then animates
     * it.
     */
    public void toShow() {
        RadarData mPieData = getMoreRadarData();
        showChart(mChart, mPieData);
    }

    private void showChart(RadarChart radar_chart, RadarData radarData) {

        //设置雷达图外层多边形
        radar_chart.setWebLineWidth(1.2f);//多边形线宽度Set the width of the web lines that come from the center.
        radar_chart.setWebColor(axisColor);//多边形颜色
        radar_chart.setWebAlpha(90);//画笔的透明度（值从0到255）

        //设置雷达图
        radar_chart.setRotationEnabled(true);//设置是否可以通过触摸转动
        radar_chart.setTouchEnabled(true);//设置我们的图表是否可以被触摸交互
        radar_chart.setWebColorInner(axisColor);//内层多边形颜色
        radar_chart.setWebLineWidthInner(0.8f);//相对于设置外层的多边形而言，线宽度变得更小
        radar_chart.setSkipWebLineCount(0);//设置绘制网线时要跳过的线的数量
        radar_chart.setNoDataTextDescription("没有获取数据");
        radar_chart.setNoDataText("没有数据");
        radar_chart.setDrawWeb(true);
        radar_chart.setBackgroundColor(Color.WHITE);
        // Data is attached before invalidate and the animations so they run on the new series.
        radar_chart.setData(radarData);
        radar_chart.setDragDecelerationEnabled(true);//设置触摸旋转后图表减速
        radar_chart.setDescription(Description);
        radar_chart.setDescriptionTextSize(10f);
        radar_chart.setDescriptionColor(context.getResources().getColor(R.color.menutext));//颜色
        // Coordinates are pixels derived from the screen size: on a 1080-pixel-wide screen the
        // description is anchored at x = 1030 and at half the screen height.
        radar_chart.setDescriptionPosition((float) (DensityUtils.getScreenWidth(context) - 50), DensityUtils.getScreenHeight(context)/2);//设置描述文本的（X，Y）位置
        // Passing null clears any highlight left over from earlier data.
        radar_chart.highlightValues(null);//清除高亮
        radar_chart.invalidate();
        radar_chart.animateY(2000);
        radar_chart.animateX(20);

        //设置图例示范Y代表具体的颜色
        Legend mLegend = radar_chart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//图例示范位置
        mLegend.setForm(Legend.LegendForm.SQUARE);//图例示范形式
        mLegend.setFormSize(8f);//图例颜色表示大小
        mLegend.setTextSize(10f);//图例文字大小
        mLegend.setXEntrySpace(10f);//x轴上的项目之间的水平像素间隔
        mLegend.setYEntrySpace(10f);//y轴上的项目之间的垂直像素间隔
        mLegend.setWordWrapEnabled(true);//图例自动换行
        mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        //设置轴标签在雷达图或者折线图上的对比
        XAxis xAxis = radar_chart.getXAxis();
        xAxis.setTypeface(Typeface.SANS_SERIF);//设置字体格式
        xAxis.setTextSize(14f);//设置字体大小
        xAxis.setTextColor(axisColor);//设置字体颜色，linewidth_color
        xAxis.setGridColor(Color.YELLOW);//设置网格线的颜色
        xAxis.setPosition(XAxis.XAxisPosition.TOP);//设置x轴的位置
        xAxis.setYOffset(20f);//x轴标签的垂直偏移量
        xAxis.setXOffset(10f);
        xAxis.setAvoidFirstLastClipping(false);//设置第一个值最后一个值是否剪掉.
        //enable GridLineDashed
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        //设置轴标签在雷达图或者折线图上的对比(左侧YAxis)
        YAxis yAxis = radar_chart.getYAxis();
        yAxis.setTypeface(Typeface.SANS_SERIF);//TYPEFACE
        yAxis.setTextSize(10f);//dp TEXTSIZE
        yAxis.setXOffset(180f);
        yAxis.setYOffset(40f);//YOFfSET
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//label position
        yAxis.setTextColor(Color.rgb(189,183,107));//text color
        // The radial scale is fixed from zero to 100.1 instead of following the data range.
        yAxis.setStartAtZero(true);//set start at zero
        //enable grid line dashed
        yAxis.enableGridDashedLine(5f, 15f, 0f);
        yAxis.setSpaceTop(10f);
        yAxis.setAxisMaxValue(100.1f);//MAX VALUES
    }

    /**
     * 显示多条数据
     */
    private RadarData getMoreRadarData() {

        // Series k takes color k, so at most eight series can be shown; a ninth would index past
        // the end of this array and throw.
        int[] lineColors = {
                xColor,
                context.getResources().getColor(R.color.result_points),
                context.getResources().getColor(R.color.limegreen),
                context.getResources().getColor(R.color.bj_main_txt),
                context.getResources().getColor(R.color.indigo),
                context.getResources().getColor(R.color.mediumvioletred),
                context.getResources().getColor(R.color.firebrick),
                context.getResources().getColor(R.color.bbutton_danger)
        };

        for (int k = 0; k < yValues.size(); k++) {
            List<Entry> y = new ArrayList<>();
            for (int i = 0; i < yValues.get(k).size(); i++) {
                // Float.valueOf throws NumberFormatException on a non-numeric string and
                // NullPointerException on null; "12.5" becomes 12.5 on spoke i.
                float result = Float.valueOf(yValues.get(k).get(i));
                y.add(new Entry(result, i));
            }
            RadarDataSet radarDataSet = new RadarDataSet(y, titleLegend.get(k));
            radarDataSet.setLineWidth(2f);
            toColorFromString();
            radarDataSet.setColor(lineColors[k]);//color of lines of values in the RadarDataSet.
            radarDataSet.setValueTextColor(lineColors[k]);//数值文字颜色与线条颜色一致
            radarDataSet.setValueTextSize(10f);//设置显示Y值大小dp
            radarDataSet.setHighLightColor(Color.WHITE);//将线突出显示时的颜色
            // With fill turned off, the fill color set below has no visible effect.
            radarDataSet.setDrawFilled(false);//fill area contained by the line and the bounding polygon with a Drawable object.
            radarDataSet.setFillColor(ColorTemplate.VORDIPLOM_COLORS[0]);//设置填充颜色
            radarDataSet.setDrawValues(isDrawValues);//是否显示每个点上的数据
            radarDataSets.add(radarDataSet);
        }
        // All series share the xValue spoke labels.
        radarData = new RadarData(xValue, radarDataSets);
        return radarData;
    }


    /**
     * 设置显示数值大小dp
     */
    public void setValueTextSize(float valueTextSize) {
        ValueTextSize = valueTextSize;
    }

    /**
     * 将字符串换成Color，Random随机的颜色
     */
    public static Color toColorFromString() {
        // Builds a "#RRGGBB" string from random channels: red and green in 0..199, blue in 0..255.
        Random random = new Random();
        String R, G, B;
        R = Integer.toHexString(random.nextInt(200)).toUpperCase();
        G = Integer.toHexString(random.nextInt(200)).toUpperCase();
        B = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // Single-digit hex gets a leading zero, e.g. 10 → "A" → "0A", so each channel is two
        // characters wide for Color.parseColor.
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;

        String s = "#" + R + G + B;

        Color color = new Color();
        Color.parseColor(s);
        return color;
    }

    /**
     * 设置是否显示数据数值
     */
    public void setValueTextColor(boolean showValue) {
        // Only sets the value-drawing flag that getMoreRadarData reads for each data set.
        isDrawValues = showValue;
    }
}
