// Stand-in for the chart library (MPAndroidChart 2.x API): a scatter chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends BarLineChartBase<ScatterData> {

    public enum ScatterShape {
        CIRCLE
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
