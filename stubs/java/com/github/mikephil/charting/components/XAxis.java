// Stand-in for the chart library (MPAndroidChart 2.x API): the x axis; its labels are the chart data's x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        setting("position", position);
    }

    public void setLabelRotationAngle(float angle) {
        setting("labelRotationAngle", angle);
    }

    public void setSpaceBetweenLabels(int characters) {
        setting("spaceBetweenLabels", characters);
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        setting("avoidFirstLastClipping", enabled);
    }
}
