/*
 * Builds a centered footer holding one padded hint label; setVisible shows it or sets it to GONE,
 * and XExpandableListView reads isVisible before a footer click calls onLoadMore.
 */
package com.it.hnc.cloud.ui.PullExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer row of XExpandableListView: a "load more" label that can be hidden, leaving no gap.
 */
public class XListViewFooter extends LinearLayout {

    private final TextView mHintView;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mHintView.setText("加载更多");
        mHintView.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp, so the row's height changes with screen density.
        mHintView.setPadding(0, 24, 0, 24);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVisible(boolean visible) {
        mHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-private, for the footer click check in XExpandableListView.
     */
    boolean isVisible() {
        return mHintView.getVisibility() == View.VISIBLE;
    }
}
