// Stand-in for the badge library (BadgeView): a small red disc with a short text over a target view's top-right corner.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * bindTarget adds the badge to the target's parent, over the target's top-right corner; hide
 * takes it away. The text is also the view's content description. Dragging is not rebuilt.
 */
public class QBadgeView extends View implements Badge {

    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private View target;
    private OnDragStateChangedListener dragListener;
    private final OnLayoutChangeListener follow = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            place();
        }
    };

    public QBadgeView(Context context) {
        super(context);
        disc.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void setBadgeText(String text) {
        this.text = text == null ? "" : text;
        setContentDescription(this.text);
        requestLayout();
        invalidate();
    }

    @Override
    public void setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    public void bindTarget(View target) {
        hide(false);
        // Unlike the library, which wraps the target in a container that takes its place in the
        // parent, this stub adds the badge beside the target in the same parent; a target with no
        // ViewGroup parent gets no badge.
        if (target.getParent() instanceof ViewGroup) {
            this.target = target;
            ((ViewGroup) target.getParent()).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            target.addOnLayoutChangeListener(follow);
            place();
        }
    }

    @Override
    public void setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        // The listener is only stored and never called here, whereas the library reports drag
        // states to it.
        this.dragListener = listener;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored in this stub; the library can animate the hide.
        if (target != null) {
            target.removeOnLayoutChangeListener(follow);
            target = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void place() {
        setX(target.getRight() - getMeasuredWidth() / 2f);
        setY(target.getTop() - getMeasuredHeight() / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(textPaint.getFontSpacing() * 1.4f);
        int width = Math.max(height, (int) Math.ceil(textPaint.measureText(text)) + height / 2);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, disc);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, radius - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
