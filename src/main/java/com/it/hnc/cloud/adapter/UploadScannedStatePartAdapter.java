/*
 * Lists pairs of strings: each inner list gives a row's content at index 0 and its time at index
 * 1. A flag fixed at construction decides whether rows get a background color by position from a
 * parallel list. When the flag is off, each row keeps the layout's look. Rows are reused through
 * the holder.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hnc.cloud.R;

import java.util.List;

public class UploadScannedStatePartAdapter extends BaseAdapter {

    private List<List<String>> listData = null;
    /**
     * Read by position only when isBackGround is true; in that case it needs at least as many
     * entries as listData.
     */
    private List<Integer> backGroundColor = null;
    private boolean isBackGround = false;
    private LayoutInflater mInflater;
    private Context mContext;

    public final class Hoder {
        public TextView scanned_state_part_content;
        public TextView scanned_state_part_time;
        public TextView scanned_state_blank;
    }

    public UploadScannedStatePartAdapter(List<List<String>> listDatas, List<Integer> backGround, boolean isBackGround, Context context) {
        listData = listDatas;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        backGroundColor = backGround;
        this.isBackGround = isBackGround;
    }

    public int getCount() {
        return listData.size();
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Hoder hoder;
        if (convertView == null) {
            hoder = new Hoder();
            convertView = mInflater.inflate(R.layout.item_upload_scanned_state_part, null);
            hoder.scanned_state_part_content = (TextView) convertView.findViewById(R.id.scanned_state_part_content);
            hoder.scanned_state_part_time = (TextView) convertView.findViewById(R.id.scanned_state_part_time);
            hoder.scanned_state_blank = (TextView) convertView.findViewById(R.id.scanned_state_blank);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // Each inner list needs at least two entries.
        hoder.scanned_state_part_content.setText(listData.get(position).get(0));
        hoder.scanned_state_part_time.setText(listData.get(position).get(1));
        // The flag never changes, so a recycled row was styled the same way before, and no branch
        // is needed to undo the styling.
        if (isBackGround) {
            hoder.scanned_state_part_content.setBackgroundColor(backGroundColor.get(position));
            hoder.scanned_state_part_content.setTextColor(Color.WHITE);
            // Width is match-parent with weight 1.0. setMargins takes pixels, so the 120 side
            // margins do not scale with screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.setMargins(120, 2, 120, 2);
            hoder.scanned_state_part_content.setLayoutParams(lp);
            // Hiding the blank view lets the colored content take its space in the row.
            hoder.scanned_state_blank.setVisibility(View.GONE);
        }
        return convertView;
    }
}
