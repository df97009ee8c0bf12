/*
 * Shows a list of plain strings, each used both as the row title and, after a fixed label, as the
 * row's detail text, with the same image from one URL on every row. Rows are recycled through the
 * Hoder tag so the views are found only once per inflated row.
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
import com.it.hnc.cloud.utils.myImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MaintRecordConfigAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<String> timeItems;
    private Context context;
    private String macSnUrl;

    public MaintRecordConfigAdapter(Context context, List<String> items, String url) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        // The list is kept by reference; getCount and getView read it directly, so changes to it
        // appear once the adapter is notified.
        this.timeItems = items;
        this.macSnUrl = url;
    }

    @Override
    public int getCount() {
        return timeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return timeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder zujian = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // as the tag gives back the three child views.
        if (convertView == null) {
            zujian = new Hoder();
            convertView = listContainer.inflate(R.layout.item_maint_record_config, null);
            zujian.title = (TextView) convertView.findViewById(R.id.title_record_config);
            zujian.info = (TextView) convertView.findViewById(R.id.info_record_config);
            zujian.img = (ImageView) convertView.findViewById(R.id.img_record_config);
            convertView.setTag(zujian);
        } else {
            zujian = (Hoder) convertView.getTag();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        zujian.title.setText(timeItems.get(position));
        zujian.info.setText("上传时间：" + timeItems.get(position));
        myImageLoader.display(zujian.img, macSnUrl);
        return convertView;
    }

    public final class Hoder {
        public TextView title;
        public TextView info;
        public ImageView img;
    }
}
