package com.it.hnc.cloud.ui.myListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that loads more at the end: when scrolling stops with the last row in view, it shows a
 * "loading" footer and calls IloadListener.onLoad once; loadComplete hides the footer again and
 * allows the next load.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface IloadListener {
        void onLoad();
    }

    private final TextView mFooterHint;
    private IloadListener mListener;
    private int mLastVisibleItem;
    private int mTotalItemCount;
    private boolean mIsLoading = false;

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setText("正在加载...");
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(0, 24, 0, 24);
        mFooterHint.setVisibility(View.GONE);
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer is added in the constructor, before any adapter, and is not selectable. It
        // counts in totalItemCount.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(IloadListener listener) {
        mListener = listener;
    }

    /** Ends the current load: hides the footer so the next scroll to the end loads again. */
    public void loadComplete() {
        mIsLoading = false;
        mFooterHint.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 with 8 visible gives 18. That equals a total of 18 exactly when
        // the last row, the footer, is in view.
        mLastVisibleItem = firstVisibleItem + visibleItemCount;
        mTotalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This acts only when scrolling stops, so a fling past the end loads once it settles. A
        // total of 0 means no onScroll has run yet.
        if (scrollState == SCROLL_STATE_IDLE && mTotalItemCount > 0 && mLastVisibleItem == mTotalItemCount
                && !mIsLoading) {
            // This stays true until loadComplete, so further stops at the end make no new onLoad
            // calls. With no listener, the footer stays shown.
            mIsLoading = true;
            mFooterHint.setVisibility(View.VISIBLE);
            if (mListener != null) {
                mListener.onLoad();
            }
        }
    }
}
