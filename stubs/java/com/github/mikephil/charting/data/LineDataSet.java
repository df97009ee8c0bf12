// Stand-in for the chart library (MPAndroidChart 2.x API): the points of one line.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * A line data set stub whose setters only store values through setting; each dash setter keeps its
 * three numbers as one float array, and disableDashedLine stores null.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setLineWidth(float width) {
        setting("lineWidth", width);
    }

    public void setCircleRadius(float radius) {
        setting("circleRadius", radius);
    }

    public void setCircleColor(int color) {
        setting("circleColor", color);
    }

    public void setDrawCircles(boolean enabled) {
        setting("drawCircles", enabled);
    }

    public void setDrawCircleHole(boolean enabled) {
        setting("drawCircleHole", enabled);
    }

    public void setFillColor(int color) {
        setting("fillColor", color);
    }

    public void setFillAlpha(int alpha) {
        setting("fillAlpha", alpha);
    }

    public void setFillDrawable(Drawable drawable) {
        setting("fillDrawable", drawable);
    }

    public void setDrawFilled(boolean filled) {
        setting("drawFilled", filled);
    }

    public void setDrawCubic(boolean enabled) {
        setting("drawCubic", enabled);
    }

    public void setCubicIntensity(float intensity) {
        setting("cubicIntensity", intensity);
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        setting("dashedLine", new float[]{lineLength, spaceLength, phase});
    }

    public void disableDashedLine() {
        setting("dashedLine", null);
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        setting("dashedHighlightLine", new float[]{lineLength, spaceLength, phase});
    }
}
