// Stand-in for the chart library (MPAndroidChart 2.x API): what the x and y axes share: labels, axis line and grid.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    public void setDrawLabels(boolean enabled) {
        setting("drawLabels", enabled);
    }

    public void setDrawAxisLine(boolean enabled) {
        setting("drawAxisLine", enabled);
    }

    public void setAxisLineColor(int color) {
        setting("axisLineColor", color);
    }

    public void setAxisLineWidth(float width) {
        // Stored as given; the library converts dp to pixels.
        setting("axisLineWidth", width);
    }

    public void setDrawGridLines(boolean enabled) {
        setting("drawGridLines", enabled);
    }

    public void setGridColor(int color) {
        setting("gridColor", color);
    }

    public void setGridLineWidth(float width) {
        setting("gridLineWidth", width);
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        setting("gridDashedLine", new float[]{lineLength, spaceLength, phase});
    }
}
