// Stand-in for the chart library (MPAndroidChart 2.x API): keeps the zoom limits of a chart.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setMinMaxScaleX(float xmin, float xmax) {
        this.mMinScaleX = xmin;
        this.mMaxScaleX = xmax;
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }
}
