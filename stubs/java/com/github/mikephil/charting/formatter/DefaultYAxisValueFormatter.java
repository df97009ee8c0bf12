// Stand-in for the chart library (MPAndroidChart 2.x API): y axis labels with a fixed number of decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public class DefaultYAxisValueFormatter implements YAxisValueFormatter {
    private final DecimalFormat mFormat;

    /**
     * digits is the count of decimals shown, e.g. 0 gives "12" and 2 gives "12.50".
     */
    public DefaultYAxisValueFormatter(int digits) {
        // Unlike the library, no thousands separators.
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        mFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }
}
