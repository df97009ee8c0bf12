/*
 * Turns a list of strings into list rows, each row being the inflated popup_text_item view used
 * directly as its text view. The adapter keeps the caller's list rather than a copy, and each
 * count and row reads from it on demand.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;

import java.util.List;

/**
 * Rows of a user company's machine serial numbers. The list is read live, so numbers appended
 * later show after notifyDataSetChanged.
 */
public class userMacsAdapter extends BaseAdapter {

    private final List<String> listData;
    private final LayoutInflater mInflater;

    public userMacsAdapter(Context context, List<String> listData) {
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, so the row gets the parent's layout params without
            // being added to it; the list adds it itself.
            convertView = mInflater.inflate(R.layout.popup_text_item, parent, false);
        }
        ((TextView) convertView).setText(listData.get(position));
        return convertView;
    }
}
