// Stand-in for the chart library (MPAndroidChart 2.x API): the values of one radar series, one per spoke.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends DataSet<Entry> implements IRadarDataSet {

    public RadarDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setLineWidth(float width) {
        setting("lineWidth", width);
    }

    public void setFillColor(int color) {
        setting("fillColor", color);
    }

    public void setDrawFilled(boolean filled) {
        setting("drawFilled", filled);
    }
}
