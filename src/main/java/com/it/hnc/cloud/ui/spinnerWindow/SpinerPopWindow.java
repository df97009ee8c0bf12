/*
 * Shows a caller's list as a popup ListView, through an inner adapter that reads the caller's list
 * object directly. The shorter constructors chain to the full one, filling in centred text and
 * dark grey. The popup sizes itself to its rows and is focusable, and touches outside it are
 * allowed to close it.
 */
package com.it.hnc.cloud.ui.spinnerWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list popup: one text row per item (its toString), centred unless textCenter is false,
 * in the given text colour (dark grey by default). A row click goes to the listener, which decides
 * when to dismiss. The list is read live, so later changes show on the next display.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    /**
     * The constructor stores the caller's reference, not a copy, so the adapter sees later edits
     * to the same list.
     */
    private final List<T> mList;
    private final boolean mTextCenter;
    private final int mTextColor;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        this(context, list, clickListener, true);
    }

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener, boolean textCenter) {
        this(context, list, clickListener, textCenter, Color.DKGRAY);
    }

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener, boolean textCenter, int textColor) {
        super(context);
        mList = list;
        mTextCenter = textCenter;
        mTextColor = textColor;

        ListView listView = new ListView(context);
        listView.setAdapter(new SpinnerAdapter());
        // The position handed to the listener is the item's index in mList, because the list has
        // no header rows.
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private class SpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id is also the index into mList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry the shared padding, colour and gravity, so only new rows
            // are styled; the text is set on every call. A null item shows as "null" through
            // String.valueOf.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setPadding(24, 20, 24, 20);
                textView.setTextColor(mTextColor);
                textView.setGravity(mTextCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
            }
            textView.setText(String.valueOf(mList.get(position)));
            return textView;
        }
    }
}
