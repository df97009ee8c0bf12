/*
 * Shows an alarm history table from one of two lists: the text list when it is non-null, otherwise
 * the binary list. Both lists are set only in the constructor, so an adapter instance stays in one
 * mode, and getCount and getView use the same null test to pick the list. Each row shows the alarm
 * number through myStrUtils.transAlarmNo and puts the record time in either the start or the end
 * column.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.scannedData.AlarmHistory;
import com.it.hnc.cloud.bean.scannedData.AlarmHistoryText;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.myStrUtils;

import java.util.List;

public class UploadScannedAlarmAdapter extends BaseAdapter {
    //报警历史（二进制）
    private List<AlarmHistory.AlmHistoryBean> listData = null;
    //报警历史（中文）
    private List<AlarmHistoryText.AlmHistoryBean> listTextData = null;
    private LayoutInflater mInflater;
    private Context mContext;

    public final class Hoder {
        public TextView upload_scanned_alarm_no;
        public TextView upload_scanned_alarm_start;
        public TextView upload_scanned_alarm_end;
        public TextView upload_scanned_alarm_txt;
    }

    /**
     * 构造函数
     *
     * @param listDatas (报警历史二进制)
     * @param listNew   (报警历史中文)
     */
    public UploadScannedAlarmAdapter(List<AlarmHistory.AlmHistoryBean> listDatas, List<AlarmHistoryText.AlmHistoryBean> listNew, Context context) {
        // Either list may be null, but listData must be non-null whenever listTextData is null,
        // because getCount and getView then read only listData.
        listData = listDatas;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        listTextData = listNew;
    }

    public int getCount() {
        return listTextData != null ? listTextData.size() : listData.size();
    }

    public Object getItem(int position) {
        return listTextData != null ? listData.get(position) : listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Hoder hoder;
        if (convertView == null) {
            hoder = new Hoder();
            convertView = mInflater.inflate(R.layout.item_upload_scanned_alarm, null);
            hoder.upload_scanned_alarm_no = (TextView) convertView.findViewById(R.id.upload_scanned_alarm_no);
            hoder.upload_scanned_alarm_start = (TextView) convertView.findViewById(R.id.upload_scanned_alarm_start);
            hoder.upload_scanned_alarm_end = (TextView) convertView.findViewById(R.id.upload_scanned_alarm_end);
            hoder.upload_scanned_alarm_txt = (TextView) convertView.findViewById(R.id.upload_scanned_alarm_txt);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // For binary records the time is formatted with DateUtils.longToDateMinus8. The text
        // column is never written in this mode, so it keeps whatever the layout sets.
        if (listTextData == null) {
            hoder.upload_scanned_alarm_no.setText(myStrUtils.transAlarmNo((int) listData.get(position).getNo()));
            // An hp value of 1 puts the time in the start column with "/" as the end. Any other
            // value puts "/" as the start and the time in the end column.
            if (listData.get(position).getHp() == 1) {
                hoder.upload_scanned_alarm_start.setText(DateUtils.longToDateMinus8("" + listData.get(position).getTm()));
                hoder.upload_scanned_alarm_end.setText("/");
            } else {
                hoder.upload_scanned_alarm_start.setText("/");
                hoder.upload_scanned_alarm_end.setText(DateUtils.longToDateMinus8("" + listData.get(position).getTm()));
            }
        } else {
            hoder.upload_scanned_alarm_no.setText(myStrUtils.transAlarmNo((int) listTextData.get(position).getNo()));
            // Text records format the time with DateUtils.longToYMDHHMMSS and a second argument of
            // 0, using the same hp rule for start or end, and they also fill the alarm text
            // column.
            if (listTextData.get(position).getHp() == 1) {
                hoder.upload_scanned_alarm_start.setText(DateUtils.longToYMDHHMMSS("" + listTextData.get(position).getTm(), 0));
                hoder.upload_scanned_alarm_end.setText("/");
            } else {
                hoder.upload_scanned_alarm_start.setText("/");
                hoder.upload_scanned_alarm_end.setText(DateUtils.longToYMDHHMMSS("" + listTextData.get(position).getTm(), 0));
            }
            hoder.upload_scanned_alarm_txt.setText(listTextData.get(position).getTxt());
        }
        return convertView;
    }
}
