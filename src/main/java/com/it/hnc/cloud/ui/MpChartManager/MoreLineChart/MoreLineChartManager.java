/*
 * Builds a multi-series line chart on top of the base chart class, which receives the chart, one
 * entry list per series, the series labels and the colours. initChart adds dashed left-axis grid
 * styling after the base setup. setChartData turns each entry list into one labelled LineDataSet
 * inside a single LineData. The toggle methods read those data sets back from the chart, restyle
 * each one and invalidate to redraw. They therefore only work once data has been set, and only
 * when the chart is a LineChart.
 */
package com.it.hnc.cloud.ui.MpChartManager.MoreLineChart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class MoreLineChartManager extends BaseChartEntity<Entry> {
    public MoreLineChartManager(BarLineChartBase chart, List<Entry>[] entries, String[] labels, int[] chartColor, int valueColor, float textSize) {
        super(chart, entries, labels, chartColor, valueColor, textSize);
    }

    @Override
    protected void initChart() {
        // The base setup runs first, so the axis settings below win wherever they overlap with it.
        super.initChart();
        mChart.getAxisLeft().setDrawGridLines(true);
        // Dashes are 10 px drawn and 15 px blank, with phase 0.
        mChart.getAxisLeft().enableGridDashedLine(10f, 15f, 0);//虚线
        mChart.getAxisLeft().setGridLineWidth(0.5f);//虚线
        mChart.getAxisLeft().setGridColor(Color.parseColor("#f5f5f5"));
        // The zero line is switched off on both axes and its width set to 0, so no extra line
        // appears at y = 0.
        mChart.getAxisLeft().setDrawZeroLine(false);
        mChart.getAxisRight().setDrawZeroLine(false);
        mChart.getAxisRight().setZeroLineWidth(0f);
        mChart.getAxisLeft().setZeroLineWidth(0);

        mChart.getAxisLeft().setDrawAxisLine(true);
        mChart.getXAxis().setDrawAxisLine(true);
    }
    @Override
    protected void setChartData() {
        LineDataSet[] dataSets = new LineDataSet[mEntries.length];
        showLineChart22();
    }

    /**
     * Series i is paired with labels[i], so labels needs at least as many elements as mEntries.
     * xCount ends as the longest series length: series of 5 and 8 entries give xCount 8.
     */
    public void showLineChart22() {
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        int xCount = 0;
        for (int i = 0; i < mEntries.length; i++) {
            LineDataSet lineDataSet = new LineDataSet(mEntries[i], labels[i]);
            dataSets.add(lineDataSet);
            xCount = Math.max(xCount, mEntries[i].size());
        }
        // The x labels are just the indices as text, "0" up to xCount - 1, so even the longest
        // series has a label for every entry.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xCount; i++) {
            xVals.add(String.valueOf(i));
        }
        //保证mEntities和labels长度一致。
        LineData data = new LineData(xVals, dataSets);
        mChart.setData(data);
    }
    /**
     * Data set k takes drawable[k], so the drawable array needs at least as many elements as there
     * are data sets. Cubic drawing with intensity 0 is switched on for every set whatever isFilled
     * is.
     */
    public void toggleFilled(Drawable[] drawable, int[] filledColor, boolean isFilled) {
        List<ILineDataSet> sets = ((LineData) ((LineChart) mChart).getData()).getDataSets();
        int len = sets.size();
        for (int index = 0; index < len; index++) {
            LineDataSet set = (LineDataSet) sets.get(index);
            set.setDrawCubic(true);  //设置曲线为圆滑的线
            set.setCubicIntensity(0f);
            set.setFillDrawable(drawable[index]);  //填充背景
            set.setDrawFilled(isFilled);  //设置包括的范围区域填充颜色
        }
        mChart.invalidate();
    }

    /**
     * 切换是否画曲线的圆点
     *
     * @param isDrawCircleEnable
     */
    public void drawCircle(boolean isDrawCircleEnable) {
        // The casts need the chart to be a LineChart whose data is LineData. invalidate makes the
        // new circle setting show.
        List<ILineDataSet> sets = ((LineData) ((LineChart) mChart).getData()).getDataSets();
        for (ILineDataSet iSet : sets) {
            LineDataSet set = (LineDataSet) iSet;
            set.setDrawCircles(isDrawCircleEnable);
        }
        mChart.invalidate();
    }

    /**
     * 切换实线与虚线
     *
     * @param isChangeLine   true 为实线，false 为虚线
     */
    public void setEnableDashedLine(boolean isChangeLine) {
        // On true only the line dash is cleared; a highlight-line dash set by an earlier false
        // call stays. On false both use 10 px on, 5 px off.
        List<ILineDataSet> dataCollection = ((LineData) ((LineChart) mChart).getData()).getDataSets();
        for (ILineDataSet iSet : dataCollection) {
            LineDataSet set = (LineDataSet) iSet;
            if (isChangeLine) {
                set.disableDashedLine();
            } else {
                set.enableDashedLine(10f, 5f, 0f);
                set.enableDashedHighlightLine(10f, 5f, 0f);
            }
        }
        mChart.invalidate();
    }
    /**
     * The values go straight to the viewport and bound how far the user can zoom along X.
     */
    public void setMinMaxScaleX(float xmin, float xmax) {
        mChart.getViewPortHandler().setMinMaxScaleX(xmin, xmax);
    }
}
