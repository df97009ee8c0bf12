// Stand-in for the chart library (MPAndroidChart 2.x API): a radar chart view, one spoke per x label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/**
 * A radar chart stub owning one x and one y axis; setData ranges the y axis from non-null data
 * only, and the other setters just call setting.
 */
public class RadarChart extends Chart<RadarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The y axis takes its range from the new data. */
    @Override
    public void setData(RadarData data) {
        super.setData(data);
        if (data != null) {
            mYAxis.calculate(data.getYMin(), data.getYMax());
        }
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setDrawWeb(boolean enabled) {
        setting("drawWeb", enabled);
    }

    public void setWebLineWidth(float width) {
        setting("webLineWidth", width);
    }

    public void setWebLineWidthInner(float width) {
        setting("webLineWidthInner", width);
    }

    public void setWebColor(int color) {
        setting("webColor", color);
    }

    public void setWebColorInner(int color) {
        setting("webColorInner", color);
    }

    public void setWebAlpha(int alpha) {
        setting("webAlpha", alpha);
    }

    public void setSkipWebLineCount(int count) {
        setting("skipWebLineCount", count);
    }

    public void setRotationEnabled(boolean enabled) {
        setting("rotationEnabled", enabled);
    }
}
