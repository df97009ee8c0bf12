/*
 * Lists solution cases in the same two-text row layout as the alarm adapter. The first text is a
 * fixed label followed by the 1-based position, not any field of the case, and the second text is
 * the case's solution. For example, position 0 shows the label with 1, and position 2 shows it
 * with 3.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.AlarmResolutionBean;

import java.util.List;

/**
 * Rows of the solution cases found for one alarm: the case's number and its solution.
 */
public class MaintenanceAlarmListAdapter extends BaseAdapter {

    private final List<AlarmResolutionBean.DataBean> listData;
    private final LayoutInflater mInflater;

    public MaintenanceAlarmListAdapter(Context context, List<AlarmResolutionBean.DataBean> listData) {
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
        // A row is inflated only when none is offered for reuse. Because no holder is kept, both
        // text views are looked up with findViewById on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_popwindow_alarm, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pop_alarm_no)).setText("方案" + (position + 1));
        ((TextView) convertView.findViewById(R.id.pop_alarm_data)).setText(listData.get(position).getSolution());
        return convertView;
    }
}
