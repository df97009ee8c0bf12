/*
 * Binds run-time or output drop tips to the shared alarm row layout. Each row shows three texts
 * built from one bean and hides the layout's other views. A Hoder is made with each inflated row
 * and stored as its tag, so findViewById runs only when a row is first inflated.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListRunTimeTip;

import java.util.List;

/**
 * Rows of run-time or output drop tips: machine number, machine name, and the previous value, the
 * current value and the drop between them.
 */
public class GrouplistNotificationAdapter extends BaseAdapter {

    /**
     * The caller's list is kept, not copied; changes appear after notifyDataSetChanged.
     */
    private final List<GroupListRunTimeTip.DataBean> listItems;
    private final LayoutInflater listContainer;

    public GrouplistNotificationAdapter(Context context, List<GroupListRunTimeTip.DataBean> listItems) {
        this.listItems = listItems;
        listContainer = LayoutInflater.from(context);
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
        Hoder hoder;
        if (convertView == null) {
            hoder = new Hoder();
            convertView = listContainer.inflate(R.layout.pulldown_item_alarm, parent, false);
            hoder.mac_num = (TextView) convertView.findViewById(R.id.alarm_no);
            hoder.mac_name = (TextView) convertView.findViewById(R.id.alarm_data);
            hoder.change = (TextView) convertView.findViewById(R.id.alarm_time);
            // These views are hidden only when a row is inflated. Recycled rows keep that state
            // because every row hides the same three.
            convertView.findViewById(R.id.alarm_index).setVisibility(View.GONE);
            convertView.findViewById(R.id.linear_clear_time).setVisibility(View.GONE);
            convertView.findViewById(R.id.view).setVisibility(View.GONE);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        GroupListRunTimeTip.DataBean bean = listItems.get(position);
        // "" + value turns whatever the getter returns into text; a null shows as "null".
        hoder.mac_num.setText("" + bean.getMacnum());
        hoder.mac_name.setText("" + bean.getMacname());
        // Example: previous 8, current 6 and percent 25 show "8 → 6  (-25)"; the minus sign is
        // added here, not taken from the data.
        hoder.change.setText(bean.getPrevious() + " → " + bean.getCurrent() + "  (-" + bean.getPercent() + ")");
        return convertView;
    }

    /**
     * Holds the three visible text views of one row so rebinding skips findViewById.
     */
    private static final class Hoder {
        TextView mac_num;
        TextView mac_name;
        TextView change;
    }
}
