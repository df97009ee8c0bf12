/*
 * Watches finger movement in dispatchTouchEvent before the list handles it, grows or shrinks a
 * header row with the drag, and on release either holds the header at the refresh height and calls
 * onRefresh or collapses it. setHeaderHeight stores the height in mHeaderHeight, applies it to the
 * hint's layout height and picks the hint text from the refreshing flag and that height.
 * mRefreshing blocks new pulls until stopRefresh clears it.
 */
package com.it.hnc.cloud.ui.PullExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ExpandableListView with pull-to-refresh: pulling down at the top of the list opens a header, and
 * letting go once it is taller than the refresh height calls IXListViewListener.onRefresh. The
 * header stays open until stopRefresh. A click on the visible footer calls onLoadMore.
 */
public class XExpandableListView extends ExpandableListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Finger travel is divided by this, so the header opens slower than the finger moves. */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final XListViewFooter mFooterView;
    /**
     * Pull distance in pixels that arms a refresh: 60 dp times screen density, for example 180 px
     * at density 3.
     */
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing = false;
    private int mHeaderHeight = 0;
    /**
     * -1 means no touch is being tracked.
     */
    private float mLastY = -1;

    public XExpandableListView(Context context) {
        this(context, null);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderView = new LinearLayout(context);
        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        // The hint starts at height 0, so the header row takes no space until a pull.
        mHeaderView.addView(mHeaderHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header row, so first visible position 0 means the top of the
        // list is showing.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a hidden footer do nothing, so setVisible(false) also turns off
                // loading more.
                if (mListener != null && mFooterView.isVisible()) {
                    mListener.onLoadMore();
                }
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            // Collapses an open header at once; a refresh already under way stays flagged until
            // stopRefresh.
            setHeaderHeight(0);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public XListViewFooter getFooterView() {
        return mFooterView;
    }

    /** Closes the header after a refresh has finished. */
    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Covers a move that arrives without a preceding down, so the first delta is zero instead
        // of being measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header only opens while the list is at its top and not refreshing; once
                // open, upward moves shrink it too. Example: a 90 px downward move adds 50 px (90
                // / 1.8).
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // While a refresh runs, a release leaves the header at the refresh height.
                if (!mRefreshing) {
                    if (mPullRefreshEnable && mHeaderHeight >= mRefreshHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still reaches the list, so it scrolls and handles clicks during a pull.
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Clamped at zero so an upward drag never gives a negative height.
        mHeaderHeight = Math.max(0, height);
        if (mRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else if (mHeaderHeight >= mRefreshHeight) {
            mHeaderHint.setText("松开刷新");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderHint.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderHint.setLayoutParams(lp);
    }
}
