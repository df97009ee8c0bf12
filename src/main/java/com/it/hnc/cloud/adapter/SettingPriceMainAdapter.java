/*
 * Lists price entries, one row each, showing the last "/"-separated part of the product name and
 * the price after a yen sign. getView reuses rows through the holder and reads every value
 * straight from the data list at the given position.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.SettingPriceList;

import java.text.DecimalFormat;
import java.util.List;

public class SettingPriceMainAdapter extends BaseAdapter {
    private Context context;
    /**
     * 视图容器
     */
    private LayoutInflater listContainer;
    /**数据源*/
    private List<SettingPriceList.DataBean> listItems;

    public final class ListItemView {
        public TextView info;
    }

    public final class Hoder {
        public TextView priceName;
        public TextView priceNum;
    }

    /**
     * 实例化Adapter
     */
    public SettingPriceMainAdapter(Context context, List<SettingPriceList.DataBean> data) {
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
            convertView = listContainer.inflate(R.layout.pulldown_item_price, null);
            hoder.priceName = (TextView) convertView.findViewById(R.id.price_name);
            hoder.priceNum = (TextView) convertView.findViewById(R.id.price_num);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // A new formatter is built on each bind; it gives nonzero prices exactly two decimal
        // places.
        DecimalFormat df = new DecimalFormat("0.00");
        String p = df.format(listItems.get(position).getPrice());
        // Keeps only the last path segment, so "a/b/c" shows "c". If the name is just "/", split
        // returns an empty array and the else branch shows the full name.
        String[] name = listItems.get(position).getProducename().split("/");
        if (name.length > 0) {
            hoder.priceName.setText(name[name.length - 1]);
        } else {
            hoder.priceName.setText(listItems.get(position).getProducename());
        }
        // A zero price skips the two-decimal form and shows String.valueOf of the raw value
        // instead. The leading spaces push the yen sign away from the name.
        if (listItems.get(position).getPrice() == 0) {
            hoder.priceNum.setText("   ¥" + String.valueOf(listItems.get(position).getPrice()));
        } else {
            hoder.priceNum.setText("   ¥" + p);
        }
        return convertView;
    }
}
