/*
 * Stacks a text view above an arrow view, takes the text from the layout's android:text attribute,
 * and toggles one expanded flag on each click of the whole view, updating the line limit and the
 * arrow together.
 */
package com.it.hnc.cloud.ui.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text (android:text in the layout) folded to two lines with an arrow under it; a tap on the view unfolds or folds the text.
 */
public class ExpandTextViewImg extends LinearLayout implements View.OnClickListener {

    private static final int FOLDED_LINES = 2;

    private final TextView mTextView;
    private final TextView mArrow;
    private boolean mExpanded = false;

    public ExpandTextViewImg(Context context) {
        this(context, null);
    }

    public ExpandTextViewImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setMaxLines(FOLDED_LINES);
        // Reads only android:text; with no attrs, as from the one-argument constructor, getText
        // returns null and the text starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTextView.setText(a.getText(0));
        // Recycled right after reading, as TypedArray requires.
        a.recycle();
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mArrow = new TextView(context);
        mArrow.setGravity(Gravity.CENTER);
        mArrow.setText("\u25BC");
        addView(mArrow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        // Integer.MAX_VALUE lifts the line limit, and going back to FOLDED_LINES folds the text
        // again.
        mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : FOLDED_LINES);
        mArrow.setText(mExpanded ? "\u25B2" : "\u25BC");
    }
}
