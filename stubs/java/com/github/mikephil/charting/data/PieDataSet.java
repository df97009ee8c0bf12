// Stand-in for the chart library (MPAndroidChart 2.x API): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) {
        setting("sliceSpace", space);
    }

    public void setSelectionShift(float shift) {
        setting("selectionShift", shift);
    }
}
