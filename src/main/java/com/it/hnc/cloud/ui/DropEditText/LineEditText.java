/*
 * Removes the EditText's default background and paints a 2-pixel gray line along the bottom edge
 * after the normal text is drawn.
 */
package com.it.hnc.cloud.ui.DropEditText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn with a single underline instead of a box.
 */
public class LineEditText extends EditText {

    private final Paint linePaint = new Paint();

    public LineEditText(Context context) {
        this(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting 1 puts the line on the last pixel row, and adding the scroll offsets keeps
        // it at the visible bottom after the text has scrolled.
        float y = getHeight() - 1 + getScrollY();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }
}
