/*
 * Shows its text as one ellipsized line, and each tap toggles an animated expansion to the full
 * line count and back. The full count is taken once, on the first measure pass, before the view
 * switches to single-line mode. onClick then animates the height between one line and that count,
 * and flips the state only when the 300ms animation ends.
 */
package com.it.hnc.cloud.ui.Widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandTextView extends TextView implements View.OnClickListener {

    private boolean isSinleLine = true;
    private int mMaxCount;
    /*
     * 标志位，只在首次onMeasure()时记录行数并设为单行
     * */
    private boolean isFitst = true;

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs);
        setOnClickListener(this);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        setOnClickListener(this);
    }

    public ExpandTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The count is recorded only on this first pass, e.g. 4 for four lines, and is reused for
        // every later expand even if the text changes.
        if (isFitst) {
            mMaxCount = getLineCount();
            setEllipsize(TextUtils.TruncateAt.END);
            setSingleLine();
            isFitst = false;
        }
    }

    @Override
    public void onClick(View v) {
        ObjectAnimator animator;
        // Multi-line mode is switched on before expanding so the extra lines can appear. On
        // collapse, single-line mode returns only at the animation's end, so the text stays laid
        // out while the height shrinks. Four lines of 40px animate between 40 and 160px.
        if (isSinleLine) {
            //展开全部
            setSingleLine(false);
            animator = ObjectAnimator.ofInt(this, "height", getLineHeight(), getLineHeight() * mMaxCount);
        } else {
            //收起部分
            animator = ObjectAnimator.ofInt(this, "height", getLineHeight() * mMaxCount, getLineHeight());
        }
        animator.setDuration(300)
                .start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isSinleLine) {
                    setSingleLine();
                }
                isSinleLine = !isSinleLine;
            }
        });
    }
}
