/*
 * Wraps three title views looked up once from an activity's content and shows each one only when
 * it is given content; a view that is never set keeps the visibility the layout gave it.
 */
package com.it.hnc.cloud.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;

/**
 * Fills the title include of an activity's layout: the left icon (iv_left_icon), the middle text
 * (txt_title) and the right icon (tv_title_right). Every setter returns this, so calls chain.
 */
public class TitleBar {

    private final ImageView leftIco;
    private final TextView middleText;
    private final ImageView rightIcoTwo;

    /**
     * Must run after the activity's setContentView, or the lookups return null and the later
     * setters fail.
     */
    public TitleBar(Activity activity) {
        leftIco = (ImageView) activity.findViewById(R.id.iv_left_icon);
        middleText = (TextView) activity.findViewById(R.id.txt_title);
        // tv_title_right is cast to ImageView, so that id must be an ImageView in the layout.
        rightIcoTwo = (ImageView) activity.findViewById(R.id.tv_title_right);
    }

    public TitleBar setLeftIco(int resId) {
        leftIco.setImageResource(resId);
        leftIco.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setMiddleText(String text) {
        middleText.setText(text);
        middleText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same as setMiddleText.
     */
    public TitleBar setTitleText(String text) {
        return setMiddleText(text);
    }

    /**
     * Only sets the listener and leaves visibility alone, so an icon hidden by the layout gets no
     * clicks until setLeftIco shows it.
     */
    public TitleBar setLeftIcoListening(View.OnClickListener listener) {
        leftIco.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightIcoTwo(int resId) {
        rightIcoTwo.setImageResource(resId);
        rightIcoTwo.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setRightIcoListeningTwo(View.OnClickListener listener) {
        rightIcoTwo.setOnClickListener(listener);
        return this;
    }
}
