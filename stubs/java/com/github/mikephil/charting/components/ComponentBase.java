// Stand-in for the chart library (MPAndroidChart 2.x API): what axes and legends share: on/off, text style, offsets.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public abstract class ComponentBase {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private final Map<String, Object> mSettings = new HashMap<>();

    /** Keeps a drawing setting that only a renderer would use, so it can be read back. */
    protected void setting(String name, Object value) {
        mSettings.put(name, value);
    }

    public Object getSetting(String name) {
        return mSettings.get(name);
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        // Kept as given; the library clamps it to 6..24 and converts dp to pixels.
        setting("textSize", size);
    }

    public void setTypeface(Typeface typeface) {
        setting("typeface", typeface);
    }

    public void setXOffset(float offset) {
        setting("xOffset", offset);
    }

    public void setYOffset(float offset) {
        setting("yOffset", offset);
    }
}
