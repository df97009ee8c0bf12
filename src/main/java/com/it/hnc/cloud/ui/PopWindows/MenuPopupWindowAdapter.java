/*
 * Binds a list of strings to popup rows, each inflated from popup_menu_item_layout with its string
 * set in tv_popup_menuitem.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;

import java.util.List;

/**
 * Rows of MenuPopupWindow: one text per menu entry.
 */
public class MenuPopupWindowAdapter extends BaseAdapter {

    private final Activity mContext;
    /**
     * The list passed in is kept, not copied, so the caller's later changes are what the rows
     * read.
     */
    private final List<String> mList;

    public MenuPopupWindowAdapter(Activity context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot and not the string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered; attachToRoot false applies the parent's
        // layout params without adding the row, which the ListView does itself.
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.popup_menu_item_layout, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_popup_menuitem);
        textView.setText(mList.get(position));
        return convertView;
    }
}
