package com.it.hnc.cloud.view.slidebackActivity;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Base of the secondary screens: a swipe to the right that starts at the left edge closes the
 * screen, like the back key.
 */
public class SlideBackActivity extends Activity {

    /**
     * -1 marks a touch that did not start at the left edge, so no swipe is tracked.
     */
    private float mDownX = -1;
    private float mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The edge strip is 24 dp; e.g. at density 3.0 it is 72 px wide.
                float edge = 24 * getResources().getDisplayMetrics().density;
                mDownX = ev.getX() <= edge ? ev.getX() : -1;
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDownX >= 0) {
                    float dx = ev.getX() - mDownX;
                    float dy = Math.abs(ev.getY() - mDownY);
                    mDownX = -1;
                    // Closes only when the swipe covers more than a third of the window width and
                    // is mostly sideways (more than twice the vertical travel); the up event is
                    // then consumed.
                    if (dx > getWindow().getDecorView().getWidth() / 3f && dx > 2 * dy) {
                        finish();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
