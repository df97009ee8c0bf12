// Stand-in for the chart library (MPAndroidChart 2.x API): a View that keeps its data, settings and selection and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.HashMap;
import java.util.Map;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T mData;
    private String mDescription = "";
    private String mNoDataText = "";
    private boolean mTouchEnabled = true;
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight[] mIndicesToHighlight;
    private final Map<String, Object> mSettings = new HashMap<>();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps a drawing setting that only a renderer would use, so it can be read back. */
    protected void setting(String name, Object value) {
        mSettings.put(name, value);
    }

    public Object getSetting(String name) {
        return mSettings.get(name);
    }

    /** Replaces the data; an earlier selection is dropped. */
    public void setData(T data) {
        this.mData = data;
        this.mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescriptionTextSize(float size) {
        setting("descriptionTextSize", size);
    }

    public void setDescriptionColor(int color) {
        setting("descriptionColor", color);
    }

    public void setDescriptionPosition(float x, float y) {
        setting("descriptionPosition", new float[]{x, y});
    }

    public void setNoDataText(String text) {
        this.mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataTextDescription(String text) {
        setting("noDataTextDescription", text);
    }

    /**
     * Only recorded: the stub handles no touch, so a value is selected only by a highlightValue
     * call, not by a tap as in the library.
     */
    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        setting("dragDeceleration", enabled);
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setting("extraOffsets", new float[]{left, top, right, bottom});
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView markerView) {
        this.mMarkerView = markerView;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.mSelectionListener = listener;
    }

    public void highlightValue(int xIndex, int dataSetIndex) {
        highlightValue(new Highlight(xIndex, dataSetIndex));
    }

    /**
     * Selects the value the highlight points at: the marker view is refreshed with it and the
     * listener is told. With null, or a place holding no value, the selection is cleared and the
     * listener hears onNothingSelected.
     */
    public void highlightValue(Highlight highlight) {
        Entry entry = highlight == null || mData == null ? null : mData.getEntryForHighlight(highlight);
        mIndicesToHighlight = entry == null ? null : new Highlight[]{highlight};
        // The marker view is refreshed at once on selection, since nothing is drawn; the library
        // refreshes it while drawing the highlighted value.
        if (entry != null && mMarkerView != null) {
            mMarkerView.refreshContent(entry, highlight);
        }
        if (mSelectionListener != null) {
            if (entry == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(entry, highlight.getDataSetIndex(), highlight);
            }
        }
        invalidate();
    }

    /** Sets the selection without telling the listener; null clears it. */
    public void highlightValues(Highlight[] highlights) {
        this.mIndicesToHighlight = highlights;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public void animateX(int durationMillis) {
        setting("animateX", durationMillis);
    }

    /**
     * The easing is ignored and nothing animates; only the duration is recorded, unlike the
     * library, which runs the animation.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        setting("animateX", durationMillis);
    }

    public void animateY(int durationMillis) {
        setting("animateY", durationMillis);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        setting("animateY", durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        animateY(durationMillisY);
    }
}
