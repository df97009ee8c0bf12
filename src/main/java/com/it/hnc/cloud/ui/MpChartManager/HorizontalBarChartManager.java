/*
 * Draws a horizontal bar chart from two parallel string lists: x labels and y values, plus an
 * optional list that moves each value onto a chosen label index. The constructors only capture the
 * chart, its three axes and the lists. toShow then builds the bar data in getBarData and applies
 * data and styling in initHorizontalBarChart. Style fields such as colors, title, borders, grid
 * lines and value formatter are read only during toShow, so their setters must be called before
 * it. setRightAxis and setDescription act on the chart at once.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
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

public class HorizontalBarChartManager implements View.OnClickListener {
    private HorizontalBarChart mHorizontalBarChart;
    private YAxis mLeftAxis;
    private YAxis mRightAxis;
    private XAxis mXAxis;
    private ArrayList<String> xValues = new ArrayList<String>();//x轴名称
    private ArrayList<String> yValues = new ArrayList<String>();//柱状值
    private ArrayList<Integer> xValuesRatio = null;//由于坐标上的刻度和真实值存在差异，该值存放对应的刻度
                                                //例:
                                                //在有时候数据中对应x轴的刻度并不一定是已知的列，
                                                // 例如：10天的的数据，如果7月10号之前的数据没有，
                                                // 那么7月10号对应的刻度为0（存在差别），以此类推。
    private int mBarColor = Color.rgb(114, 188, 223);//柱状颜色
    /**
     * Colors are assigned by bar position. When there are more bars than colors, the palette
     * restarts from its first entry (see getBarData).
     */
    private int[] mBarListColors = {Color.rgb(50, 205, 50), Color.rgb(114, 188, 223),
                                    Color.rgb(255, 128, 192), Color.rgb(128, 128, 192),
                                    Color.rgb(255, 255, 128),Color.rgb(255, 128, 128),
                                    Color.rgb(107, 243, 173)};//多种颜色显示
    private String mTitleName = "水平柱状图";//图表标题
    private int mValueTextColor = Color.BLACK;//值颜色
    /**
     * Read only when toShow runs, so changing it afterwards has no effect until toShow is called
     * again.
     */
    private Boolean mIsDrawBorders = true;   //是否显示边框，默认显示
    /**
     * The default hides zero values; it can be replaced through setValueFormatter before toShow.
     */
    private ValueFormatter valueFormatter = new CustomValueFormatter();//默认值显示格式
    private Boolean xDrawGridLines = true;//x轴的网格线（竖线） 默认显示
    private Boolean rightDrawGridLines = true;//右侧y轴的网格线（横线） 默认显示
    private Boolean leftDrawGridLines = true;    //左侧y轴的网格线（横线） 默认显示
    private Boolean rightDrawAxisLine= true;  //右侧y轴的边线 默认显示
    private int lrLabelCount = 6;  //y轴上的标签数量 默认六个数

    private View.OnClickListener mUserDefineClickListener;


    /**
     * Keeps the caller's lists rather than copies, so edits made to them before toShow are drawn.
     * Without a ratio list, the i-th y value is placed at label index i.
     */
    public HorizontalBarChartManager(HorizontalBarChart horizonBarChart,
                                    ArrayList<String> x, ArrayList<String> y) {
        this.mHorizontalBarChart = horizonBarChart;
        this.mLeftAxis = horizonBarChart.getAxisLeft();
        this.mRightAxis = horizonBarChart.getAxisRight();
        this.mXAxis = horizonBarChart.getXAxis();
        this.xValues = x;
        this.yValues = y;
    }


    /**
     * For values that do not start at the first label: value i is placed at label index
     * xValuesRatio.get(i) instead of i.
     */
    public HorizontalBarChartManager(HorizontalBarChart horizonBarChart,
                                    ArrayList<String> x, ArrayList<String> y,
                                    ArrayList<Integer> xValuesRatio) {
        this.mHorizontalBarChart = horizonBarChart;
        this.mLeftAxis = horizonBarChart.getAxisLeft();
        this.mRightAxis = horizonBarChart.getAxisRight();
        this.mXAxis = horizonBarChart.getXAxis();
        this.xValues = x;
        this.yValues = y;
        this.xValuesRatio = xValuesRatio;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The data is built first because initHorizontalBarChart hands it to setData before the axis
     * minimum checks that depend on it. Calling again rebuilds everything from the current lists
     * and fields.
     */
    public void toShow() {
        BarData mBarData = getBarData();
        initHorizontalBarChart(mBarData);

    }

    /**
     * 初始化图表
     *
     * @param mBarData
     */
    private void initHorizontalBarChart(BarData mBarData) {

        //设置Chart的样式
        mHorizontalBarChart.setNoDataText("没有数据");//没有数据时显示的文字
        mHorizontalBarChart.setBackgroundColor(Color.WHITE);//设置背景颜色

        mHorizontalBarChart.setDrawGridBackground(false);// 是否显示表格颜色
        mHorizontalBarChart.setGridBackgroundColor(0x70888888);// 不设置透明度时，设置的背景色至少带FF，否则背景色不会生效
        mHorizontalBarChart.setTouchEnabled(true); // 设置是否可以触摸
        mHorizontalBarChart.setDragEnabled(true);// 是否可以拖拽,翻页模式
        mHorizontalBarChart.setScaleEnabled(true);// 是否可以缩放
        mHorizontalBarChart.setPinchZoom(false);//设置y与x轴同时缩放，两个轴缩放比例相同
        // The grid background is set a second time here, and these later calls win, so it stays
        // off and its color is gray.
        mHorizontalBarChart.setDrawGridBackground(false);
        mHorizontalBarChart.setGridBackgroundColor(Color.GRAY);
        mHorizontalBarChart.setDrawBarShadow(false);//设置阴影
        mHorizontalBarChart.setDrawBorders(mIsDrawBorders);//设置图表边框


        //描述样式
        mHorizontalBarChart.setDescription("");//数据描述

        // 立即执行的动画
       mHorizontalBarChart.animateY(1000, Easing.EasingOption.Linear);
        mHorizontalBarChart.animateX(1000, Easing.EasingOption.Linear);

        //设置图例样式
        Legend mLegend = mHorizontalBarChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//最下面显示
        mLegend.setForm( Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextSize(10f);
        mLegend.setTextColor(Color.BLUE);
        mLegend.setXEntrySpace(4f);//设置图例实体之间延X轴的间距为4f

        mHorizontalBarChart.setData(mBarData);//设置数据

        // 设置监听
        mHorizontalBarChart.setOnClickListener(this);

        // Labels tilt by -20 degrees only when there are more than 10 of them, for example 11
        // daily labels, to reduce overlap.
        if( xValues.size() > 10){
            mXAxis.setLabelRotationAngle(-20f);
        }
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴标签位置--默认是在上面
        mXAxis.setTypeface(Typeface.DEFAULT);//设置字体
        // Overridden two lines down by xDrawGridLines, which decides the final state.
        mXAxis.setDrawGridLines(true);//网格线
        mXAxis.setSpaceBetweenLabels(4); //设置每隔4个标签显示一个
        //是否显示x轴网格线
        mXAxis.setDrawGridLines(xDrawGridLines);
        //图表左下角的点和y轴重合的x值，添加分离
        mXAxis.setAvoidFirstLastClipping(true);
        mLeftAxis.setDrawGridLines(leftDrawGridLines);

        mLeftAxis.setTypeface(Typeface.DEFAULT);
        // true forces exactly six evenly spaced labels, and the formatter prints them with no
        // decimals.
        mLeftAxis.setLabelCount(6, true);
        mLeftAxis.setValueFormatter(new DefaultYAxisValueFormatter(0));
        mLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        mRightAxis.setDrawGridLines(rightDrawGridLines);
        mRightAxis.setTypeface(Typeface.DEFAULT);
        mRightAxis.setLabelCount(6, true);
        mRightAxis.setValueFormatter(new DefaultYAxisValueFormatter(0));
        mRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //是否显示右侧y轴的边线
        mRightAxis.setDrawAxisLine(rightDrawAxisLine);


        // 设置Y轴的起始值
        if(mLeftAxis.mAxisMinimum < 0f)
           mLeftAxis.setAxisMinValue(0f);
        // These checks come after setData, so mAxisMinimum already reflects the data. A negative
        // minimum is raised to 0, while a minimum at or above 0 is left as it is.
        if(mRightAxis.mAxisMinimum < 0f)
            mRightAxis.setAxisMinValue(0f);

        mHorizontalBarChart.invalidate();
    }


    /**
     * 设置柱状图数据
     * @return
     */
    private BarData getBarData(){

        // Each y string is parsed with Float.valueOf, so it must be numeric; a non-numeric string
        // throws NumberFormatException and stops toShow.
        ArrayList<BarEntry> yValueList = new ArrayList<>();
        int listsize = yValues.size();
        if(xValuesRatio == null) {
            for (int i = 0; i< listsize; i++) {
                float value = Float.valueOf(yValues.get(i));
                BarEntry barEntry = new BarEntry(value,i);
                yValueList.add(barEntry);
            }
        }else{
            // With a ratio list, only as many values as both lists hold are used. For example, 5
            // values with 3 ratios give 3 bars at label indices ratio.get(0) to ratio.get(2). The
            // clamped listsize also sizes the color array below.
            if(listsize > xValuesRatio.size()){
                listsize = xValuesRatio.size();
            }
            for (int i = 0; i< listsize; i++) {
                BarEntry barEntry = new BarEntry(Float.valueOf(yValues.get(i)),xValuesRatio.get(i));
                yValueList.add(barEntry);
            }
        }
        BarDataSet barDataSet = new BarDataSet(yValueList,mTitleName);


        // This 10 percent gap is replaced by 40 percent below when there are fewer than 7 labels.
        barDataSet.setBarSpacePercent(10f);//设置柱子之间的宽度


       //----------多颜色显示---------------

        if(listsize > mBarListColors.length){
            // Cycling example: with the 7 default colors and 9 bars, the colors are palette
            // entries 0 to 6, then 0 and 1 again.
            int dura = mBarListColors.length;
            int j = 0;
            int[] colors = new int[listsize];
            for (int i = 0; i < listsize; i++) {

                colors[i] = mBarListColors[j];
                j++;
                if( j == dura){
                    j = 0;
                }
            }
            barDataSet.setColors(colors);
        }else
            barDataSet.setColors(mBarListColors);        // 设置条形的颜色

        // The test counts labels, not bars, so 5 labels get the 40 percent gap however many
        // entries the ratio list produces.
        if(xValues.size() < 7){
            barDataSet.setBarSpacePercent(40f);//设置柱子之间的宽度
        }


        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet); // add the datasets

        // create a data object with the datasets
        BarData barData = new BarData(xValues,barDataSets);
        barData.setValueTextSize(10f);
        barData.setValueTextColor(mValueTextColor);
        barData.setValueTypeface(Typeface.MONOSPACE);

        // Every value label passes through this formatter. With the default one, zeros show as
        // empty text.
        barData.setValueFormatter(valueFormatter);//值显示格式设置

        return barData;
    }

    /**
     * 设置标签
     * @param str
     */
    public void setDescription(String str){
        // Unlike most setters, this one acts on the chart immediately and redraws it. A later
        // toShow resets the description to empty.
        mHorizontalBarChart.setDescription(str);
        mHorizontalBarChart.invalidate();
    }

    /**
     * 设置单色
     * @param color
     */
    public void setBarColor(int color){
        this.mBarColor = color;
    }

    /**
     * 设置多色
     * @param colors
     */
    public void setBarColors(int[] colors){
        // The array is kept as given and read only when getBarData runs.
        this.mBarListColors = colors;
    }

    /**
     * 设置图表名称
     * @param title
     */
    public void setTitleName(String title){
        // Becomes the data set label, which the legend shows beside the bar colors.
        this.mTitleName = title;
    }

    /**
     * 是否显示右边
     * @param Display
     */
    public void setRightAxis(Boolean Display){
        // Changes the axis immediately but without a redraw. toShow never re-enables it, so this
        // can be called before or after toShow.
        mRightAxis.setEnabled(Display);
    }

    /**
     * 设置值颜色
     * @param Color
     */
    public void setValueTextColor(int Color){
        this.mValueTextColor = Color ;
    }

    /**
     * 设置是否显示边框
     * @param isDrawBorders
     */
    public void setIsDrawBorders(Boolean isDrawBorders){
        this.mIsDrawBorders = isDrawBorders;
    }

    /**
     * 设置值显示格式
     * @param formatter
     */
    public void setValueFormatter(ValueFormatter formatter){
        this.valueFormatter = formatter;
    }

    /**
     * 设置x轴的网格线
     * @param xDrawGridLines
     */
    public void setxDrawGridLines(Boolean xDrawGridLines){
        this.xDrawGridLines = xDrawGridLines;
    }

    /**
     * 设置左侧y轴的网格线
     * @param leftDrawGridLines
     */
    public void setLeftDrawGridLines(Boolean leftDrawGridLines){
        this.leftDrawGridLines = leftDrawGridLines;
    }

    /**
     * 设置右侧y轴的网格线
     * @param rightDrawGridLines
     */
    public void setRightDrawGridLines(Boolean rightDrawGridLines){
        this.rightDrawGridLines = rightDrawGridLines;
    }


    /**
     * 设置是否显示右侧Y轴轴的边线
     * @param rightDrawAxisLine
     */
    public void setRightDrawAxisLine(Boolean rightDrawAxisLine){
        this.rightDrawAxisLine = rightDrawAxisLine;
    }

    /**
     * 设置自定义点击监听
     * @param userDefineClickListener
     */
    public void setOnClickListener(View.OnClickListener userDefineClickListener){
        this.mUserDefineClickListener = userDefineClickListener;
    }


    //默认值显示格式：值为0时不显示
    public   class CustomValueFormatter implements ValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
               // Zero gives an empty label, so zero-height bars show no text. Other values print
               // through String.valueOf: 12.5 gives "12.5" and 3 gives "3.0".
               if (value==0) return "";
             return String.valueOf(value);
        }
    }

}
