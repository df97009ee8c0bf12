/*
 * Wraps a private ListView subclass between a header hint, whose height follows the finger, and a
 * footer hint shown while more rows load. The inner list measures each vertical move in raw screen
 * pixels and reports it to this view through OnScrollOverListener. A downward pull at the top
 * grows the header, an upward pull at the bottom starts a load-more, and lifting the finger either
 * commits a refresh or collapses the header. mIsRefreshing and mIsMoring block new gestures until
 * the owner calls the matching notify method after its listener callback.
 */
package com.it.hnc.cloud.freshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header and a pull-up footer. Pulling down at the top far enough and
 * letting go calls OnPullDownListener.onRefresh; pulling up at the bottom calls onMore. Each state
 * lasts until notifyDidRefresh / notifyDidMore (notifyDidLoad ends both).
 */
public class PullDownView extends LinearLayout implements OnScrollOverListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    /** Finger travel is divided by this, so the header opens slower than the finger moves. */
    private static final float OFFSET_RADIO = 1.8f;

    private final TextView mHeaderHint;
    private final TextView mFooterHint;
    private final ScrollOverListView mListView;
    /**
     * Header height in pixels at or beyond which letting go starts a refresh: 60dp, for example
     * 180 px at density 3.0.
     */
    private final int mRefreshHeight;
    private OnPullDownListener mListener;
    /**
     * Current header height in pixels, never below zero. The pull-up and move handlers also check
     * it to learn whether the header is open.
     */
    private int mHeaderHeight = 0;
    private boolean mIsRefreshing = false;
    private boolean mIsMoring = false;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header stays hidden until a pull. setHeaderHeight changes
        // only this height.
        addView(mHeaderHint, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mListView = new ScrollOverListView(context);
        mListView.setOnScrollOverListener(this);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mFooterHint = new TextView(context);
        mFooterHint.setText("正在加载...");
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(0, 24, 0, 24);
        mFooterHint.setVisibility(View.GONE);
        addView(mFooterHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mListener = listener;
    }

    public ListView getListView() {
        return mListView;
    }

    /** The first load is done: both the header and the footer close. */
    public void notifyDidLoad() {
        notifyDidRefresh();
        notifyDidMore();
    }

    public void notifyDidRefresh() {
        mIsRefreshing = false;
        setHeaderHeight(0);
    }

    public void notifyDidMore() {
        mIsMoring = false;
        mFooterHint.setVisibility(View.GONE);
    }

    @Override
    public boolean onListViewTopAndPullDown(int delta) {
        if (mIsRefreshing || mIsMoring) {
            return false;
        }
        // With the header closed, a 90 px downward move adds 50 px (90 / 1.8). The int cast
        // truncates, so a 1 px move adds nothing. Returning true makes the inner list skip
        // onMotionMove for this event.
        setHeaderHeight(mHeaderHeight + (int) (delta / OFFSET_RADIO));
        return true;
    }

    @Override
    public boolean onListViewBottomAndPullUp(int delta) {
        // Load-more is refused while the header is partly open. An upward push there falls through
        // to onMotionMove, which closes the header instead.
        if (mIsRefreshing || mIsMoring || mHeaderHeight > 0) {
            return false;
        }
        // Set before onMore is called, so further pull-up moves return early until notifyDidMore.
        mIsMoring = true;
        mFooterHint.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onMore();
        }
        return true;
    }

    @Override
    public boolean onMotionDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onMotionMove(MotionEvent ev, int delta) {
        // Pushing back up closes an open header before the list scrolls.
        if (!mIsRefreshing && mHeaderHeight > 0 && delta < 0) {
            setHeaderHeight(mHeaderHeight + (int) (delta / OFFSET_RADIO));
            return true;
        }
        return false;
    }

    @Override
    public boolean onMotionUp(MotionEvent ev) {
        if (mIsRefreshing) {
            return false;
        }
        if (mHeaderHeight >= mRefreshHeight) {
            // Set before setHeaderHeight so the header shows the refreshing hint. Example at
            // density 3.0: a header dragged to 200 px (at least 180) snaps to 180 px and
            // refreshes, while one at 120 px closes to 0.
            mIsRefreshing = true;
            setHeaderHeight(mRefreshHeight);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            setHeaderHeight(0);
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        // Clamps at zero, because upward moves subtract from the height and can overshoot.
        mHeaderHeight = Math.max(0, height);
        if (mIsRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else if (mHeaderHeight >= mRefreshHeight) {
            mHeaderHint.setText("松开刷新");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
        LayoutParams lp = (LayoutParams) mHeaderHint.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderHint.setLayoutParams(lp);
    }

    /**
     * The inner list: reports each touch to an OnScrollOverListener, telling it when the finger
     * pulls down at the top or up at the bottom of the rows.
     */
    private static class ScrollOverListView extends ListView {

        private OnScrollOverListener mOnScrollOverListener;
        private float mLastY = -1;

        ScrollOverListView(Context context) {
            super(context);
        }

        void setOnScrollOverListener(OnScrollOverListener listener) {
            mOnScrollOverListener = listener;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // -1 means no gesture is in progress. It is reset on up or cancel, and filled here if
            // a move arrives without a prior down.
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    mOnScrollOverListener.onMotionDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw screen Y is used, so the delta is not skewed when the growing header
                    // pushes the list itself down the screen.
                    int delta = (int) (ev.getRawY() - mLastY);
                    mLastY = ev.getRawY();
                    if (delta > 0 && isAtTop()) {
                        if (mOnScrollOverListener.onListViewTopAndPullDown(delta)) {
                            break;
                        }
                    } else if (delta < 0 && isAtBottom()) {
                        if (mOnScrollOverListener.onListViewBottomAndPullUp(delta)) {
                            break;
                        }
                    }
                    mOnScrollOverListener.onMotionMove(ev, delta);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    mOnScrollOverListener.onMotionUp(ev);
                    break;
            }
            // Every event, whether the listener consumed it or not, still reaches the normal
            // ListView handling.
            return super.dispatchTouchEvent(ev);
        }

        private boolean isAtTop() {
            // The list is at the top when row 0 is shown with its top not above the top padding. A
            // list with no child views counts as at the top.
            return getFirstVisiblePosition() == 0
                    && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
        }

        private boolean isAtBottom() {
            int count = getCount();
            // An adapter with no rows counts as at the bottom, so on an empty list an upward pull
            // also starts a load-more.
            return count == 0 || (getLastVisiblePosition() == count - 1
                    && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom()));
        }
    }
}
