// Stand-in for the chart library (MPAndroidChart 2.x API): the points of one scatter series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

/**
 * A scatter data set stub whose shape setters only store values through setting.
 */
public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        setting("scatterShape", shape);
    }

    public void setScatterShapeSize(float size) {
        setting("scatterShapeSize", size);
    }

    public void setScatterShapeHoleRadius(float radius) {
        setting("scatterShapeHoleRadius", radius);
    }

    public void setScatterShapeHoleColor(int color) {
        setting("scatterShapeHoleColor", color);
    }
}
