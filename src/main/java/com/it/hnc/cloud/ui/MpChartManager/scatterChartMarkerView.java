/*
 * A marker view for the scatter chart that inflates the given layout and draws it at the
 * highlighted point with no shift, leaving the layout's text as inflated.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.it.hnc.cloud.R;

import java.text.DecimalFormat;

public class scatterChartMarkerView extends MarkerView {
    /**
     * Field initializers run after the MarkerView constructor has inflated the layout, so
     * findViewById looks inside it.
     */
    private TextView tvContent = (TextView) findViewById(R.id.alarm_no);
    private TextView alarm_text = (TextView) findViewById(R.id.alarm_text);
    private DecimalFormat format;//定义小数格式格式化程序了
    private ValueFormatter xAxisValueFormatter;//x轴格式输出


    public scatterChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

    }

    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

}
