package com.it.hnc.cloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header bar container; its children come from the layout it sits in.
 */
public class HeadControlPanel extends LinearLayout {

    public HeadControlPanel(Context context) {
        super(context);
    }

    /**
     * Inflation uses this constructor; the panel adds no children of its own.
     */
    public HeadControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
