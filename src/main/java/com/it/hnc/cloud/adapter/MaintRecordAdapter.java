/*
 * Binds a list of commission records to rows that show the record's date, its record text split
 * into parts, and an image loaded from a URL shared by every row. getView reuses recycled rows
 * through the Hoder tag, so the three child views are looked up once per inflated row and then
 * only refilled.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.CommissionRecord;
import com.it.hnc.cloud.utils.myImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MaintRecordAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<CommissionRecord> listItems;
    private Context context;
    /**
     * Single image URL passed to myImageLoader for each row, so all rows show the same picture.
     */
    private String macSnUrl;

    public MaintRecordAdapter(Context context, List<CommissionRecord> items, String url) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = items;
        this.macSnUrl = url;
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
        Hoder zujian = null;
        if (convertView == null) {
            zujian = new Hoder();
            convertView = listContainer.inflate(R.layout.pulldown_item, null);
            zujian.title = (TextView) convertView.findViewById(R.id.title);
            zujian.info = (TextView) convertView.findViewById(R.id.info);
            zujian.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(zujian);
        } else {
            zujian = (Hoder) convertView.getTag();
        }
        // Pattern prints the date on a 24-hour clock down to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        zujian.title.setText(sdf.format(listItems.get(position).getM_date()));
        // The record holds entries joined by '&'. Empty pieces from leading or doubled separators
        // are dropped, and each remaining piece ends with "; ", so "a&&b&" becomes "a; b; ".
        String[] strings = listItems.get(position).getM_record().split("&");
        String newStr = "";
        for (int i = 0; i < strings.length; i++) {
            if (!strings[i].equals(""))
                newStr += strings[i] + "; ";
        }
        zujian.info.setText("记录：" + newStr);
        myImageLoader.display(zujian.img, macSnUrl);
        return convertView;
    }

    public final class Hoder {
        public TextView title;
        public TextView info;
        public ImageView img;
    }
}
