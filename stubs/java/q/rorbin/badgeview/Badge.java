// Stand-in for the badge library (BadgeView): a badge shown on a view.
package q.rorbin.badgeview;

import android.view.View;

/**
 * The library's setters and bindTarget return the Badge for chaining; these return nothing.
 */
public interface Badge {

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }

    void setBadgeText(String text);

    void setBadgeTextColor(int color);

    void bindTarget(View target);

    void setOnDragStateChangedListener(OnDragStateChangedListener listener);

    void hide(boolean animate);
}
