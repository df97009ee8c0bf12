// Stand-in for the chart library (MPAndroidChart 2.x API): the legend of a chart and its layout settings.
package com.github.mikephil.charting.components;

/**
 * A legend stub whose layout setters only store their values under fixed keys, read back through
 * getSetting.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    public void setPosition(LegendPosition position) {
        setting("position", position);
    }

    public void setForm(LegendForm form) {
        setting("form", form);
    }

    public void setFormSize(float size) {
        setting("formSize", size);
    }

    public void setDirection(LegendDirection direction) {
        setting("direction", direction);
    }

    public void setXEntrySpace(float space) {
        setting("xEntrySpace", space);
    }

    public void setYEntrySpace(float space) {
        setting("yEntrySpace", space);
    }

    public void setWordWrapEnabled(boolean enabled) {
        setting("wordWrap", enabled);
    }

    public void setMaxSizePercent(float percent) {
        setting("maxSizePercent", percent);
    }
}
