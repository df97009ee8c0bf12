/*
 * Shows scanned health data, one row per DataBean with four text cells: the axis name, the health
 * value as a percentage, a formatted time, and the result text. Rows are recycled through the
 * Hoder tag so each view is looked up once per inflated row and only its text is replaced.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.scannedData.scannedHealthData;
import com.it.hnc.cloud.utils.DateUtils;

import java.util.List;

public class ScannedHealthSecurityAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<scannedHealthData.DataBean> listItems;
    private Context context;

    public ScannedHealthSecurityAdapter(Context context, List<scannedHealthData.DataBean> items) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = items;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Hoder hoder;
        if (convertView == null) {
            hoder = new Hoder();
            convertView = listContainer.inflate(R.layout.item_scanned_health_security, null);
            hoder.health_security_axis = (TextView) convertView.findViewById(R.id.health_security_axis);
            hoder.health_security_value = (TextView) convertView.findViewById(R.id.health_security_value);
            hoder.health_security_time = (TextView) convertView.findViewById(R.id.health_security_time);
            hoder.health_security_result = (TextView) convertView.findViewById(R.id.health_security_result);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // Concatenating with an empty string turns whatever getNa returns into text before it is
        // shown.
        hoder.health_security_axis.setText(""+listItems.get(position).getNa());
        // The value is shown as is with a percent sign appended, e.g. 85 becomes "85%"; no scaling
        // is done here.
        hoder.health_security_value.setText(listItems.get(position).getHv()+"%");
        // The timestamp is turned into a string before DateUtils formats it; the second argument
        // is passed through unchanged.
        hoder.health_security_time.setText(DateUtils.longToYMDHHMMSS(""+listItems.get(position).getT(),8));
        hoder.health_security_result.setText(listItems.get(position).getRst());
        return convertView;
    }

    public final class Hoder {
        public TextView health_security_axis,health_security_value,health_security_time,health_security_result;
    }
}
