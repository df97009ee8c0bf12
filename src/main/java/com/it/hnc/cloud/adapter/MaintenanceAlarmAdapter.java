/*
 * Shows each alarm row of a live list in a recycled two-text layout. getView inflates the layout
 * only when no view is offered for reuse, and keeps the two text views in a holder set as the
 * view's tag. On later calls it reads the holder back from the tag and fills both texts from the
 * row at that position.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;

import java.util.List;

/**
 * Rows of a scanned report's alarms: each row list holds the alarm number (element 0) and the
 * alarm text (element 1). The list is read live, so rows added later show after a refresh.
 */
public class MaintenanceAlarmAdapter extends BaseAdapter {

    private final List<List<String>> listData;
    private final LayoutInflater mInflater;

    public MaintenanceAlarmAdapter(Context context, List<List<String>> listData) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder hoder;
        // A null convertView means there is no recycled row. The holder is then built once and
        // attached with setTag, so reused rows skip findViewById.
        if (convertView == null) {
            hoder = new Hoder();
            convertView = mInflater.inflate(R.layout.item_popwindow_alarm, parent, false);
            hoder.alarm_no = (TextView) convertView.findViewById(R.id.pop_alarm_no);
            hoder.alarm_data = (TextView) convertView.findViewById(R.id.pop_alarm_data);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // Each row list needs at least two entries, or get(1) throws IndexOutOfBoundsException.
        hoder.alarm_no.setText(listData.get(position).get(0));
        hoder.alarm_data.setText(listData.get(position).get(1));
        return convertView;
    }

    /**
     * Caches the number and text views of one inflated row for as long as that row is reused.
     */
    private static final class Hoder {
        TextView alarm_no;
        TextView alarm_data;
    }
}
