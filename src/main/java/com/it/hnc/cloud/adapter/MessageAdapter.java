/*
 * Lists maintenance-reminder messages, each showing a fixed type name and info text, the creation
 * time, the machine number, and an unread dot. The dot is hidden once the message's bean is marked
 * read, which changeSelected does for a tapped position before refreshing the list. mSelect
 * remembers the last position passed in.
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
import com.it.hnc.cloud.dbLite.bean.ProtectMessageBean;
import com.it.hnc.cloud.ui.CircleView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<ProtectMessageBean> listItems;
    private Context context;
    /**
     * -1 means no position chosen yet, so the first changeSelected call always marks its row.
     */
    int mSelect = -1;

    public MessageAdapter(Context context, List<ProtectMessageBean> items) {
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
            convertView = listContainer.inflate(R.layout.item_message, null);
            hoder.message_type_name = (TextView) convertView.findViewById(R.id.message_type_name);
            hoder.message_time = (TextView) convertView.findViewById(R.id.message_time);
            hoder.message_mac_num = (TextView) convertView.findViewById(R.id.message_mac_num);
            hoder.message_info = (TextView) convertView.findViewById(R.id.message_info);
            hoder.img_read = (CircleView) convertView.findViewById(R.id.img_read);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        hoder.message_type_name.setText(context.getResources().getString(R.string.message_type_protect));
        hoder.message_time.setText(listItems.get(position).getCreateTime());
        hoder.message_mac_num.setText(listItems.get(position).getMacNumb());
        hoder.message_info.setText("需要进行设备维护");
        // Visibility is set in both branches because a recycled row may carry the previous row's
        // dot state.
        if (listItems.get(position).isHasRead())
            hoder.img_read.setVisibility(View.GONE);
        else
            hoder.img_read.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Repeated calls with the same position do nothing, so the list is refreshed only when the
     * chosen row changes. The bean's read flag stays true afterwards, so moving to another row
     * does not bring the dot back.
     */
    public void changeSelected(int position) {
        if (position != mSelect) {
            mSelect = position;
            listItems.get(position).setHasRead(true);
            notifyDataSetChanged();
        }
    }

    public final class Hoder {
        public TextView message_type_name;
        public ImageView message_type;
        public TextView message_time, message_mac_num;
        public TextView message_info;
        public CircleView img_read;
    }
}
