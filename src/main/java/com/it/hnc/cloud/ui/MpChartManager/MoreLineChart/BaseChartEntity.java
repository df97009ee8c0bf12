package com.it.hnc.cloud.ui.MpChartManager.MoreLineChart;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Common set-up of a chart built from several entry lists. The constructor keeps the arguments,
 * styles the chart in initChart and then lets the subclass hand the data over in setChartData.
 */
public abstract class BaseChartEntity<T extends Entry> {
    protected BarLineChartBase mChart;
    protected List<T>[] mEntries;//每条线的数据
    protected String[] labels;//每条线的名称
    protected int[] mChartColor;//每条线的颜色
    protected int mValueColor;//文字颜色
    protected float mTextSize;//文字大小

    protected BaseChartEntity(BarLineChartBase chart, List<T>[] entries, String[] labels,
                              int[] chartColor, int valueColor, float textSize) {
        this.mChart = chart;
        this.mEntries = entries;
        this.labels = labels;
        this.mChartColor = chartColor;
        this.mValueColor = valueColor;
        this.mTextSize = textSize;
        // Both run from this constructor, before any subclass field initializer. Overrides should
        // use only the fields set above.
        initChart();
        setChartData();
    }

    /**
     * Gives the axes and the legend the text colour and size, and puts the x labels at the bottom.
     */
    protected void initChart() {
        // An empty description leaves the chart without a description text.
        mChart.setDescription("");
        mChart.setNoDataText("没有数据");
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getXAxis().setTextColor(mValueColor);
        mChart.getXAxis().setTextSize(mTextSize);
        mChart.getAxisLeft().setTextColor(mValueColor);
        mChart.getAxisLeft().setTextSize(mTextSize);
        mChart.getAxisRight().setTextColor(mValueColor);
        mChart.getAxisRight().setTextSize(mTextSize);
        mChart.getLegend().setTextColor(mValueColor);
        mChart.getLegend().setTextSize(mTextSize);
    }

    /**
     * Builds the data from mEntries and labels and sets it on mChart.
     */
    protected abstract void setChartData();
}
