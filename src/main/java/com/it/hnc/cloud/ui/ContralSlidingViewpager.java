package com.it.hnc.cloud.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's pager: the same pager with switchable swiping as NoScrollViewPager.
 */
public class ContralSlidingViewpager extends NoScrollViewPager {

    public ContralSlidingViewpager(Context context) {
        super(context);
    }

    public ContralSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
