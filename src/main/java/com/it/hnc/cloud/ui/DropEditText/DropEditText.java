/*
 * Lays out a single-line EditText that takes the spare width next to a tappable arrow. It keeps a
 * focusable PopupWindow whose ListView uses the adapter given to setAdapter. Tapping the arrow
 * shows the popup below the whole widget at the widget's width, or hides it if it is already
 * shown. Choosing a row writes String.valueOf of that adapter item into the field, with the caret
 * at the end.
 */
package com.it.hnc.cloud.ui.DropEditText;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Text field with a drop-down arrow: the arrow opens a list built from the adapter, and picking a
 * row puts that row's item into the field. The text can also be typed.
 */
public class DropEditText extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final EditText mEditText;
    private final TextView mDropArrow;
    private final ListView mPopList;
    private final PopupWindow mPopup;
    private BaseAdapter mAdapter;

    public DropEditText(Context context) {
        this(context, null);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new EditText(context);
        mEditText.setSingleLine();
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mDropArrow = new TextView(context);
        mDropArrow.setText("\u25BC");
        mDropArrow.setPadding(16, 8, 16, 8);
        mDropArrow.setOnClickListener(this);
        addView(mDropArrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPopList = new ListView(context);
        mPopList.setBackgroundColor(Color.WHITE);
        mPopList.setOnItemClickListener(this);
        // The last argument makes the popup focusable, so it takes touches and the back key. With
        // outside touches enabled and a background set, a tap outside the popup dismisses it.
        mPopup = new PopupWindow(mPopList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mPopList.setAdapter(adapter);
    }

    public void setHintText(String hint) {
        mEditText.setHint(hint);
    }

    public void setText(String text) {
        mEditText.setText(text);
        // Moves the caret after the last character, so typing continues the chosen text.
        mEditText.setSelection(mEditText.getText().length());
    }

    public Editable getText() {
        return mEditText.getText();
    }

    /** The arrow opens or closes the list under the field. */
    @Override
    public void onClick(View v) {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else if (mAdapter != null) {
            // The width is read at tap time, so the list matches the widget's current laid-out
            // width.
            mPopup.setWidth(getWidth());
            mPopup.showAsDropDown(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the item's toString; a null item becomes the text "null". The popup closes after
        // every pick.
        setText(String.valueOf(mAdapter.getItem(position)));
        mPopup.dismiss();
    }
}
