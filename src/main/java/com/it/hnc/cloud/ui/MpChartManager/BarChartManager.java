package com.it.hnc.cloud.ui.MpChartManager;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

/**
 * Fills a BarChart from string lists, in one bar colour. Most setters are only read when toShow
 * builds the chart, so call them first. setRighAxisEnable and setDescription act on the chart at
 * once.
 */
public class BarChartManager {
    private BarChart mBarChart;
    private YAxis mLeftAxis;
    private YAxis mRightAxis;
    private XAxis mXAxis;
    private ArrayList<String> xValues = new ArrayList<String>();//x轴名称
    private ArrayList<String> yValues = new ArrayList<String>();//柱状值
    private ArrayList<Integer> xValuesRatio = null;//每个值对应的x轴刻度，没有数据的刻度留空
    private int mBarColor = Color.rgb(114, 188, 223);//柱状颜色
    private String mTitleName = "柱状图";//图表标题
    private int mValueTextColor = Color.BLACK;//值颜色
    private Boolean mIsDrawBorders = true;   //是否显示边框，默认显示
    private ValueFormatter valueFormatter = new CustomValueFormatter();//默认值显示格式

    /**
     * x gives the label per column, and y gives the bar values as strings in matching order.
     */
    public BarChartManager(BarChart barChart, ArrayList<String> x, ArrayList<String> y) {
        this.mBarChart = barChart;
        this.mLeftAxis = barChart.getAxisLeft();
        this.mRightAxis = barChart.getAxisRight();
        this.mXAxis = barChart.getXAxis();
        // The lists are kept as given, so changes made to them before toShow still appear in the
        // chart.
        this.xValues = x;
        this.yValues = y;
    }

    /**
     * xValuesRatio maps each y value to its x column index when some columns have no data.
     */
    public BarChartManager(BarChart barChart, ArrayList<String> x, ArrayList<String> y,
                           ArrayList<Integer> xValuesRatio) {
        this(barChart, x, y);
        this.xValuesRatio = xValuesRatio;
    }

    /**
     * Data must be built before styling, because the axis minimum checks depend on the data.
     */
    public void toShow() {
        BarData mBarData = getBarData();
        initBarChart(mBarData);
    }

    /**
     * 初始化图表
     *
     * @param mBarData
     */
    private void initBarChart(BarData mBarData) {

        //设置Chart的样式
        mBarChart.setNoDataText("没有数据");//没有数据时显示的文字
        mBarChart.setBackgroundColor(Color.WHITE);//设置背景颜色
        mBarChart.setDrawGridBackground(false);// 是否显示表格颜色
        mBarChart.setTouchEnabled(true); // 设置是否可以触摸
        mBarChart.setDragEnabled(true);// 是否可以拖拽,翻页模式
        mBarChart.setScaleEnabled(true);// 是否可以缩放
        mBarChart.setPinchZoom(false);//设置y与x轴同时缩放，两个轴缩放比例相同
        mBarChart.setDrawBarShadow(false);//设置阴影
        // The Boolean is unboxed here, so setIsDrawBorders(null) throws when toShow runs.
        mBarChart.setDrawBorders(mIsDrawBorders);//设置图表边框

        // Bars grow from the base over 1000 ms each time toShow runs.
        mBarChart.animateY(1000, Easing.EasingOption.Linear);

        //设置图例样式
        Legend mLegend = mBarChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//最下面显示
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextSize(10f);
        mLegend.setXEntrySpace(4f);//设置图例实体之间延X轴的间距为4f

        // setData must come before the axis code that reads the computed minimum.
        mBarChart.setData(mBarData);//设置数据

        // With more than 10 labels they are tilted so they do not overlap.
        if (xValues.size() > 10) {
            mXAxis.setLabelRotationAngle(-20f);
        }
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴标签位置--默认是在上面
        mXAxis.setTypeface(Typeface.DEFAULT);//设置字体
        mXAxis.setDrawGridLines(false);//网格线
        mXAxis.setSpaceBetweenLabels(4); //设置每隔4个标签显示一个
        mXAxis.setAvoidFirstLastClipping(true);

        mLeftAxis.setTypeface(Typeface.DEFAULT);
        // true forces exactly 6 evenly spaced labels, whatever the data range.
        mLeftAxis.setLabelCount(6, true);
        // 0 decimal digits, so axis labels are whole numbers.
        mLeftAxis.setValueFormatter(new DefaultYAxisValueFormatter(0));
        mLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        mRightAxis.setTypeface(Typeface.DEFAULT);
        mRightAxis.setLabelCount(6, true);
        mRightAxis.setValueFormatter(new DefaultYAxisValueFormatter(0));
        mRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // 设置Y轴的起始值
        if (mLeftAxis.mAxisMinimum < 0f)
            mLeftAxis.setAxisMinValue(0f);
        // mAxisMinimum is the minimum computed when setData ran. Both axes start no lower than 0,
        // even when that minimum is negative.
        if (mRightAxis.mAxisMinimum < 0f)
            mRightAxis.setAxisMinValue(0f);

        mBarChart.invalidate();
    }

    /**
     * 设置柱状图数据
     * @return
     */
    private BarData getBarData() {

        ArrayList<BarEntry> yValueList = new ArrayList<>();
        int listsize = yValues.size();
        // Without a ratio list, the i-th value sits at x index i. With one, the i-th value sits at
        // xValuesRatio.get(i), and only as many bars as both lists can pair are made.
        if (xValuesRatio == null) {
            for (int i = 0; i < listsize; i++) {
                // Every y string must parse as a float, e.g. "12.5" gives 12.5. Other text throws
                // NumberFormatException.
                yValueList.add(new BarEntry(Float.valueOf(yValues.get(i)), i));
            }
        } else {
            if (listsize > xValuesRatio.size()) {
                // Example: 5 y values and 3 ratio entries give 3 bars; the last 2 values are not
                // drawn.
                listsize = xValuesRatio.size();
            }
            for (int i = 0; i < listsize; i++) {
                // Example: ratio [0, 2, 3] puts bars in columns 0, 2 and 3, and column 1 stays
                // empty.
                yValueList.add(new BarEntry(Float.valueOf(yValues.get(i)), xValuesRatio.get(i)));
            }
        }
        BarDataSet barDataSet = new BarDataSet(yValueList, mTitleName);
        barDataSet.setColor(mBarColor);// 设置条形的颜色
        // With fewer than 7 x labels the bars get more space between them, so a few bars are not
        // drawn too wide.
        barDataSet.setBarSpacePercent(xValues.size() < 7 ? 40f : 10f);//设置柱子之间的宽度

        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);

        // The x labels fix the number of columns, and each entry's x index refers to a position in
        // this list.
        BarData barData = new BarData(xValues, barDataSets);
        barData.setValueTextSize(10f);
        barData.setValueTextColor(mValueTextColor);
        barData.setValueTypeface(Typeface.MONOSPACE);
        barData.setValueFormatter(valueFormatter);//值显示格式设置

        return barData;
    }

    /**
     * 设置标签
     * @param str
     */
    public void setDescription(String str) {
        // Redrawn at once, so the text shows without another toShow.
        mBarChart.setDescription(str);
        mBarChart.invalidate();
    }

    /**
     * 设置柱状颜色
     * @param color
     */
    public void setBarColor(int color) {
        // Only read in getBarData, so this and the other data setters take effect on the next
        // toShow.
        this.mBarColor = color;
    }

    /**
     * 设置图表名称
     * @param title
     */
    public void setTitleName(String title) {
        this.mTitleName = title;
    }

    /**
     * 是否显示右边y轴
     * @param display
     */
    public void setRighAxisEnable(boolean display) {
        // Acts on the axis object taken in the constructor, so it works before or after toShow.
        mRightAxis.setEnabled(display);
    }

    /**
     * 设置值颜色
     * @param color
     */
    public void setValueTextColor(int color) {
        this.mValueTextColor = color;
    }

    /**
     * 设置是否显示边框
     * @param isDrawBorders
     */
    public void setIsDrawBorders(Boolean isDrawBorders) {
        // Must not be null, because it is unboxed when toShow styles the chart.
        this.mIsDrawBorders = isDrawBorders;
    }

    /**
     * 设置值显示格式
     * @param formatter
     */
    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    //默认值显示格式：值为0时不显示
    public class CustomValueFormatter implements ValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Zero bars get no label. Others print as floats, e.g. 12 shows as "12.0".
            if (value == 0) return "";
            return String.valueOf(value);
        }
    }

}
