/*
 * Shows alarm records in a list, reusing row views through a Hoder kept in each view's tag. Every
 * row shows the alarm id, data and upload time. When isShwoIndex is true, a row also shows its
 * index, its release time and a divider. Nine-digit ids are then rewritten as a prefix code
 * colored from alarmColor. When isShwoIndex is false, the index and divider are hidden and the id
 * stays as the raw number.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListAlarmTxtBean;

import java.util.List;

public class GrouplistAlarmAdapter extends BaseAdapter {

    // 填充数据的list
    private List<GroupListAlarmTxtBean.DataBean> listItems;
    // 界面ID
    private LayoutInflater listContainer;
    // 环境的上下文
    private Context context;
    /**
     * Chooses between the plain row form and the detailed one, and is fixed at construction.
     */
    private boolean isShwoIndex = false;

    /**
     * Indexed by the leading digit of a nine-digit alarm id, and also at index 3 for two specific
     * ids.
     */
    private int[] alarmColor = null;
    /**
     * alarmFirst supplies the code prefix for the id's first digit, and alarmSecond supplies the
     * middle part for its second digit. A formatted id's second digit must be 0 or 1, the only
     * indexes alarmSecond has.
     */
    private String[] alarmFirst = {"SY", "CH", "AX", "SV", "", "DV", "PS", "UP", "HM", "ES"};
    private String[] alarmSecond = {"ERR", "MSG"};


    // 构造函数
    public GrouplistAlarmAdapter(Context context, List<GroupListAlarmTxtBean.DataBean> listItems, boolean isShwoIndex, int[] alarmColor) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        this.isShwoIndex = isShwoIndex;
        this.alarmColor = alarmColor;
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
        // 自定义视图
        Hoder hoder = null;
        if (convertView == null) {
            hoder = new Hoder();
            convertView = listContainer.inflate(R.layout.pulldown_item_alarm, null);
            hoder.alarm_no = (TextView) convertView.findViewById(R.id.alarm_no);
            hoder.alarm_data = (TextView) convertView.findViewById(R.id.alarm_data);
            hoder.alarm_time = (TextView) convertView.findViewById(R.id.alarm_time);
            hoder.alarm_index = (TextView) convertView.findViewById(R.id.alarm_index);
            hoder.alarm_clear_time = (TextView) convertView.findViewById(R.id.alarm_clear_time);
            hoder.linear_clear_time = (LinearLayout) convertView.findViewById(R.id.linear_clear_time);
            hoder.view = convertView.findViewById(R.id.view);

            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        hoder.alarm_no.setText(listItems.get(position).getAlarmid() + "");
        hoder.alarm_data.setText(listItems.get(position).getAlarmdata());
        hoder.alarm_time.setText(listItems.get(position).getUploadtime());

        // The index text is set on every bind, even when hidden, so switching forms only changes
        // visibility.
        hoder.alarm_index.setText(position + "");
        if (isShwoIndex) {
            hoder.view.setVisibility(View.VISIBLE);
            hoder.alarm_index.setVisibility(View.VISIBLE);
            hoder.alarm_clear_time.setText(listItems.get(position).getReleasetime());
            hoder.linear_clear_time.setVisibility(View.VISIBLE);

            String alarmIdStr = String.valueOf(listItems.get(position).getAlarmid());
            // For example, id 312345678 gives firstNum 3 and secondStr 31 % 10 = 1. The text
            // becomes "SV_MSG_2345678", with substring(2) dropping the two leading digits, and the
            // color becomes alarmColor[3].
            int firstNum = listItems.get(position).getAlarmid() / 100000000;
            int secondStr = listItems.get(position).getAlarmid() / 10000000 % 10;
            // Ids of any other length keep the plain number set above.
            if (firstNum < 10 && alarmIdStr.length() == 9) {
                hoder.alarm_no.setTextColor(alarmColor[firstNum]);
                String txt = alarmFirst[firstNum] + "_" + alarmSecond[secondStr] + "_" + alarmIdStr.substring(2);
                hoder.alarm_no.setText(txt);
            }
            // These two ids get alarmColor[3]. The check runs after formatting, so "500000000"
            // first becomes a DV code colored alarmColor[5] and is then recolored. "10000002" has
            // eight digits and is never reformatted.
            if (alarmIdStr.equals("500000000") || alarmIdStr.equals("10000002")) {
                hoder.alarm_no.setTextColor(alarmColor[3]);
            }

        } else {
            hoder.view.setVisibility(View.GONE);
            hoder.alarm_index.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's views after the first inflate. getView fills them from the item at the
     * current position on every bind.
     */
    public final class Hoder {
        public TextView alarm_no;
        public TextView alarm_data;
        public TextView alarm_time;
        public TextView alarm_index;
        public TextView alarm_clear_time;
        public LinearLayout linear_clear_time;
        public View view;
    }


}
