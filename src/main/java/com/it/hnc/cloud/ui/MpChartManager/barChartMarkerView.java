package com.it.hnc.cloud.ui.MpChartManager;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.it.hnc.cloud.R;

/**
 * Popup over a selected bar; it shows the bar's value. The layout needs a TextView
 * bar_marker_value.
 */
public class barChartMarkerView extends MarkerView {
    /**
     * Looked up once the MarkerView superclass has inflated the layout, since field initializers
     * run after super().
     */
    private TextView tvContent = (TextView) findViewById(R.id.bar_marker_value);

    public barChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Shows the entry's value in float form, e.g. 8 becomes "8.0".
        tvContent.setText(String.valueOf(e.getVal()));
    }

    @Override
    public int getXOffset(float xpos) {
        // With 0 for both offsets, the marker's top-left corner sits on the highlighted point.
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

}
