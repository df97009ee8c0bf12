// Stand-in for the chart library (MPAndroidChart 2.x API): a chart with an x axis and left and right y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Both y axes take their range from the new data. */
    @Override
    public void setData(T data) {
        super.setData(data);
        if (data != null) {
            // Both axes get the range of all data sets, where the library gives each axis only the
            // sets bound to it.
            mAxisLeft.calculate(data.getYMin(), data.getYMax());
            mAxisRight.calculate(data.getYMin(), data.getYMax());
        }
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * This drawing setting, like the others here, is only recorded for getSetting; nothing renders
     * the grid background, unlike the library.
     */
    public void setDrawGridBackground(boolean enabled) {
        setting("drawGridBackground", enabled);
    }

    public void setGridBackgroundColor(int color) {
        setting("gridBackgroundColor", color);
    }

    public void setDrawBorders(boolean enabled) {
        setting("drawBorders", enabled);
    }

    public void setBorderColor(int color) {
        setting("borderColor", color);
    }

    public void setBorderWidth(float width) {
        setting("borderWidth", width);
    }

    public void setDragEnabled(boolean enabled) {
        setting("dragEnabled", enabled);
    }

    public void setScaleEnabled(boolean enabled) {
        setScaleXEnabled(enabled);
        setScaleYEnabled(enabled);
    }

    public void setScaleXEnabled(boolean enabled) {
        setting("scaleXEnabled", enabled);
    }

    public void setScaleYEnabled(boolean enabled) {
        setting("scaleYEnabled", enabled);
    }

    public void setPinchZoom(boolean enabled) {
        setting("pinchZoom", enabled);
    }
}
