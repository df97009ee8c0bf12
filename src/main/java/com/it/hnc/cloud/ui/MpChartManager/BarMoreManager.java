/*
 * Styles a vertical bar chart and builds demo data for it. The constructor styles and redraws the
 * chart it is given but keeps no reference to it. getDataSet makes two randomly filled bar data
 * sets, and getXAxisValues makes five category labels. No method here calls setData, so the data
 * sets and labels reach the chart only if a caller combines them and sets them on it.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

public class BarMoreManager {

    /**
     * Only the look is set here. The left axis is the single value axis because the right one is
     * disabled, and the final invalidate asks for a redraw with these settings.
     */
    public BarMoreManager(BarChart mBarChart){
        mBarChart.setDescription("");    // 数据描述
        mBarChart.setBackgroundColor(Color.WHITE);

        mBarChart.animateY(1000); // 立即执行的动画,y轴
        mBarChart.setDrawBorders(false);


        // 可否点击 true为可以点击
        mBarChart.setTouchEnabled(true);
        // 设置是否可以拖拽
        mBarChart.setDragEnabled(true);
        // 是否可以缩放
        mBarChart.setScaleEnabled(true);
        mBarChart.setGridBackgroundColor(Color.WHITE);

        mBarChart.setBorderWidth(0);
        mBarChart.setBorderColor(Color.WHITE);

        mBarChart.setPinchZoom(false);//设置按比例放大大两个指头
        mBarChart.getAxisRight().setEnabled(false);//隐藏右侧Y轴
        mBarChart.getAxisLeft().setEnabled(true);



        //设置图例样式
        Legend mLegend = mBarChart.getLegend();
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mLegend.setFormSize(4);
        mLegend.setEnabled(true);

        // 不显示轴
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.WHITE);

        xAxis.setDrawAxisLine(false);//是否显示轴线
        xAxis.setDrawGridLines(false);//是否显示坐标线
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setGridColor(0xFFF3F3F3);//网格线
        leftAxis.setAxisLineWidth(5);
        // Keeps 20 percent of the axis range as empty room above the tallest bar.
        leftAxis.setSpaceTop(20f);


        mBarChart.invalidate();
    }

    /**
     * Each call returns new random values. The first set has five bars at x indices 0 to 4, with
     * values from 3 up to but not including 53. The second set has three bars at indices 0 to 2,
     * with values from 3 up to 83. So the last two labels carry only a first-set bar.
     */
    public ArrayList<IBarDataSet> getDataSet() {
        ArrayList<IBarDataSet> dataSets = null;

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        for (int i =0;i<5;i++ ){
            float entry1 = (float) (Math.random() * 50) + 3f;
            BarEntry v1e1 = new BarEntry(entry1, i);
            valueSet1.add(v1e1);
        }

        ArrayList<BarEntry> valueSet2 = new ArrayList<>();
        for (int i =0;i<3;i++ ){
            float entry2 = (float) (Math.random() * 80) + 3f;
            BarEntry v1e2 = new BarEntry(entry2, i);
            valueSet2.add(v1e2);
        }

        BarDataSet barDataSet1 =  new BarDataSet(valueSet1,"进入次数");
        barDataSet1.setColor(Color.parseColor("#45a200")); // 柱子颜色
        barDataSet1.setValueTextColor(Color.parseColor("#45a200")); //字体颜色
        // The shadow color has alpha 1 out of 255, so any drawn shadow is almost invisible.
        barDataSet1.setBarShadowColor(Color.parseColor("#01000000"));

        BarDataSet barDataSet2 =  new BarDataSet(valueSet2,"反向次数");
        barDataSet2.setColor(Color.parseColor("#689ae7")); // 柱子颜色
        barDataSet2.setValueTextColor(Color.parseColor("#689ae7")); //字体颜色
        barDataSet2.setBarShadowColor(Color.parseColor("#01000000"));

        dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        return dataSets;
    }

    /**
     * Gives five labels, "8-1" to "8-5", one for each of the five x indices used by the first data
     * set in getDataSet.
     */
    public ArrayList<String> getXAxisValues() {

        ArrayList<String> xValues ;
        xValues = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            xValues.add("8-" + (i + 1));
        }

        return xValues;
    }
}
