// Stand-in for the chart library (MPAndroidChart 2.x API): the entries of one series with their label, colours and settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data set stub over the caller's entry list: colours, formatter, text colour and the
 * draw-values flag live in fields, and other drawing options go into a map read back by
 * getSetting.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> mYVals;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private ValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private boolean mDrawValues = true;
    private final Map<String, Object> mSettings = new HashMap<>();

    public DataSet(List<T> yVals, String label) {
        this.mYVals = yVals;
        this.mLabel = label;
        mColors.add(Color.rgb(114, 188, 223));
    }

    /** Keeps a drawing setting that only a renderer would use, so it can be read back. */
    protected void setting(String name, Object value) {
        mSettings.put(name, value);
    }

    public Object getSetting(String name) {
        return mSettings.get(name);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public List<T> getYVals() {
        return mYVals;
    }

    @Override
    public T getEntryForXIndex(int xIndex) {
        // Scans the entries in order, so the first one at this x index wins; none there gives
        // null.
        for (T entry : mYVals) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    @Override
    public void setValueTextColor(int color) {
        this.mValueTextColor = color;
    }

    @Override
    public void setValueTextSize(float size) {
        setting("valueTextSize", size);
    }

    @Override
    public void setValueTypeface(Typeface typeface) {
        setting("valueTypeface", typeface);
    }

    public void setDrawValues(boolean enabled) {
        this.mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setHighLightColor(int color) {
        setting("highLightColor", color);
    }
}
