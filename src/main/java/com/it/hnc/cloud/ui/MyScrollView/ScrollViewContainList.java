package com.it.hnc.cloud.ui.MyScrollView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ScrollView that holds a ListView: a touch that starts on the list is left to the list, so the
 * list can scroll its own rows; touches elsewhere scroll the whole page.
 */
public class ScrollViewContainList extends ScrollView {

    private ListView mListView;
    /**
     * Reused on each touch event so no Rect is allocated per event.
     */
    private final Rect mListRect = new Rect();

    public ScrollViewContainList(Context context) {
        super(context);
    }

    public ScrollViewContainList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        // Until a list is set, or while it is hidden, this behaves like a plain ScrollView.
        mListView = listView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListView != null && mListView.isShown() && mListView.getGlobalVisibleRect(mListRect)
                && mListRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            // Not intercepting leaves the whole gesture to the children, so the list scrolls
            // instead of the page.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
