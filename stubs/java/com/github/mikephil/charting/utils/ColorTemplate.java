// Stand-in for the chart library (MPAndroidChart 2.x API): a ready-made palette of soft colours.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            0xFFB4E6A0, 0xFFFFF0A0, 0xFFFFD2A0, 0xFFA0D2F0, 0xFFF0AAC8
    };
}
