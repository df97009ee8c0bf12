// Stand-in for the chart library (MPAndroidChart 2.x API): a pie chart view with an optional hole and centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * A pie chart stub: the centre text and the percent flag are kept in fields with getters, while
 * every other setter only passes its value to setting under a fixed key.
 */
public class PieChart extends Chart<PieData> {
    private String mCenterText = "";
    private boolean mUsePercentValues = false;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        this.mCenterText = text;
    }

    public String getCenterText() {
        return mCenterText;
    }

    /** With true the values shown are each slice's percent of the total. */
    public void setUsePercentValues(boolean enabled) {
        this.mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawCenterText(boolean enabled) {
        setting("drawCenterText", enabled);
    }

    public void setCenterTextSize(float size) {
        setting("centerTextSize", size);
    }

    public void setCenterTextColor(int color) {
        setting("centerTextColor", color);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        setting("drawHole", enabled);
    }

    public void setHoleRadius(float percent) {
        setting("holeRadius", percent);
    }

    public void setTransparentCircleRadius(float percent) {
        setting("transparentCircleRadius", percent);
    }

    public void setTransparentCircleColor(int color) {
        setting("transparentCircleColor", color);
    }

    public void setTransparentCircleAlpha(int alpha) {
        setting("transparentCircleAlpha", alpha);
    }

    public void setDrawSliceText(boolean enabled) {
        setting("drawSliceText", enabled);
    }

    public void setRotationAngle(float angle) {
        setting("rotationAngle", angle);
    }

    public void setRotationEnabled(boolean enabled) {
        setting("rotationEnabled", enabled);
    }
}
