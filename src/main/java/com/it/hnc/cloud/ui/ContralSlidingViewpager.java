package com.it.hnc.cloud.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's pager: the same pager as NoScrollViewPager, its pages changed by the tabs.
 */
public class ContralSlidingViewpager extends NoScrollViewPager {

    /**
     * This is the only constructor, so the pager is built from a layout with a Context and an
     * AttributeSet.
     */
    public ContralSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
