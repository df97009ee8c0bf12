// Stand-in for the chart library (MPAndroidChart 2.x API): a y axis whose range follows the chart data unless set.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /** The lowest value the axis shows, from the data or setAxisMinValue. */
    public float mAxisMinimum = 0f;
    /** The highest value the axis shows, from the data or setAxisMaxValue. */
    public float mAxisMaximum = 0f;
    private float mDataMin = 0f;
    private float mDataMax = 0f;
    private Float mCustomMin;
    private Float mCustomMax;
    private boolean mStartAtZero = false;
    private YAxisValueFormatter mValueFormatter;

    /** Called by the chart when it gets new data: the range of all its values. */
    public void calculate(float dataMin, float dataMax) {
        this.mDataMin = dataMin;
        this.mDataMax = dataMax;
        updateRange();
    }

    private void updateRange() {
        mAxisMinimum = mCustomMin != null ? mCustomMin : mStartAtZero ? Math.min(0f, mDataMin) : mDataMin;
        mAxisMaximum = mCustomMax != null ? mCustomMax : mStartAtZero ? Math.max(0f, mDataMax) : mDataMax;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMinValue(float min) {
        this.mCustomMin = min;
        updateRange();
    }

    public void setAxisMaxValue(float max) {
        this.mCustomMax = max;
        updateRange();
    }

    /** With true the range always takes in 0, e.g. values 5..9 give an axis of 0..9. */
    public void setStartAtZero(boolean startAtZero) {
        this.mStartAtZero = startAtZero;
        updateRange();
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setLabelCount(int count, boolean force) {
        // Kept as given here; the library clamps the label count to 2..25.
        setting("labelCount", count);
        setting("forceLabels", force);
    }

    public void setPosition(YAxisLabelPosition position) {
        setting("position", position);
    }

    public void setSpaceTop(float percent) {
        setting("spaceTop", percent);
    }

    public void setGranularity(float granularity) {
        setting("granularity", granularity);
    }

    public void setDrawZeroLine(boolean enabled) {
        setting("drawZeroLine", enabled);
    }

    public void setZeroLineWidth(float width) {
        setting("zeroLineWidth", width);
    }
}
