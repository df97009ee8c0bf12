// Stand-in for the chart library (MPAndroidChart 2.x API): the x labels and data sets a chart shows.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<String> mXVals;
    private final List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        // No check here; the library throws when a data set has more entries than there are x
        // values.
        this.mXVals = xVals;
        this.mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /** The entry a highlight points at, or null when no data set holds one there. */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(highlight.getXIndex());
    }

    /** The smallest value of all data sets; 0 when there are no entries. */
    public float getYMin() {
        boolean any = false;
        float min = 0f;
        for (T set : mDataSets) {
            for (Entry entry : set.getYVals()) {
                min = any ? Math.min(min, entry.getVal()) : entry.getVal();
                any = true;
            }
        }
        return min;
    }

    /** The largest value of all data sets; 0 when there are no entries. */
    public float getYMax() {
        boolean any = false;
        float max = 0f;
        for (T set : mDataSets) {
            for (Entry entry : set.getYVals()) {
                max = any ? Math.max(max, entry.getVal()) : entry.getVal();
                any = true;
            }
        }
        return max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTypeface(Typeface typeface) {
        for (T set : mDataSets) {
            set.setValueTypeface(typeface);
        }
    }
}
