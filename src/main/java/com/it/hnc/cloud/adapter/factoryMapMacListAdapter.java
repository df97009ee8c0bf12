/*
 * Lists machines from the data beans, one row each: a running number followed by three text fields
 * from the bean at that position. Rows are reused through the holder, and every field is rewritten
 * on each bind, so recycled rows show no stale text.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapBean;

import java.util.List;

public class factoryMapMacListAdapter extends BaseAdapter {
    private Context context;
    //视图容器
    private LayoutInflater listContainer;
    /**数据源*/
    private List<guestMapBean.DataBean> listItems;

    /**
     * Keeps the four row text views on the row's tag, so reused rows skip the findViewById
     * lookups.
     */
    public final class Hoder {
        public TextView factory_map_list_index;
        public TextView factory_map_list_numb;
        public TextView factory_map_list_type;
        public TextView factory_map_list_name;
    }

    /**
     * 实例化Adapter
     */
    public factoryMapMacListAdapter(Context context, List<guestMapBean.DataBean> data) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = data;
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        Hoder hoder;
        if (convertView == null) {
            hoder = new Hoder();
            convertView = listContainer.inflate(R.layout.item_factory_map_maclist, null);
            hoder.factory_map_list_index = (TextView) convertView.findViewById(R.id.factory_map_list_index);
            hoder.factory_map_list_numb = (TextView) convertView.findViewById(R.id.factory_map_list_numb);
            hoder.factory_map_list_type = (TextView) convertView.findViewById(R.id.factory_map_list_type);
            hoder.factory_map_list_name = (TextView) convertView.findViewById(R.id.factory_map_list_name);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }

        // The index is 1-based and comes from the position, not the bean, so position 0 shows "1"
        // and the numbering stays continuous whatever order the list has.
        hoder.factory_map_list_index.setText(""+(position+1));
        // Number, type and info text go straight from the bean getters into the row, with no
        // formatting or null handling.
        hoder.factory_map_list_numb.setText(listItems.get(position).getMacnumb());
        hoder.factory_map_list_type.setText(listItems.get(position).getMactype());
        hoder.factory_map_list_name.setText(listItems.get(position).getMacfacinfo());
        return convertView;
    }

}
