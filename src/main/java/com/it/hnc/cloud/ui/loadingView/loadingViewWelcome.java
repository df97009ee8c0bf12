/*
 * Draws a filled white circle whose diameter equals the view's height, sliding between the left
 * and right edges. Its position comes from the time elapsed since construction, and each draw
 * requests the next frame, so the motion runs as long as the view is drawn.
 */
package com.it.hnc.cloud.ui.loadingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash screen's loading indicator: a dot that runs back and forth across the view.
 */
public class loadingViewWelcome extends View {

    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecelerateAccelerateInterpolator interpolator = new DecelerateAccelerateInterpolator();
    private final long start = System.currentTimeMillis();

    public loadingViewWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        // One full cycle lasts 3000 ms. For example, 2250 ms gives phase 1.5, which is mirrored to
        // 0.5 on the way back.
        float phase = ((System.currentTimeMillis() - start) % (2 * PERIOD)) / (float) PERIOD;
        float t = interpolator.getInterpolation(phase <= 1 ? phase : 2 - phase);
        // The centre ranges from radius to width minus radius, so the circle stays inside the
        // view.
        canvas.drawCircle(radius + t * (getWidth() - 2 * radius), radius, radius, paint);
        postInvalidateOnAnimation();
    }
}
