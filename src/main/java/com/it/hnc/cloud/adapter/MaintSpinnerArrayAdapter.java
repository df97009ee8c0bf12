/*
 * Adapts a string array to a spinner so that the closed item and every drop-down row share one
 * text size. Both kinds of view come from the base adapter and pass through sized() before they
 * are returned.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter whose item and drop-down texts use the given size (sp). The item layout's root
 * must be a TextView.
 */
public class MaintSpinnerArrayAdapter extends ArrayAdapter<String> {

    /**
     * The size is in sp units. It is applied on each call, so recycled views get it too.
     */
    private final int textSize;

    public MaintSpinnerArrayAdapter(Context context, int resource, String[] items, int textSize) {
        super(context, resource, items);
        this.textSize = textSize;
        // The drop-down rows use the same layout as the item, so sized() can cast those rows to
        // TextView as well.
        setDropDownViewResource(resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return sized(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return sized(super.getDropDownView(position, convertView, parent));
    }

    private View sized(View view) {
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }
}
