// Stand-in for the chart library (MPAndroidChart 2.x API): the bars of one series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarSpacePercent(float percent) {
        setting("barSpacePercent", percent);
    }

    public void setBarShadowColor(int color) {
        setting("barShadowColor", color);
    }
}
