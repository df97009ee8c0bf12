/*
 * Lists maintenance report items, each with a title and two checkboxes for the state before and
 * after maintenance. Checking a box stores "0" and unchecking stores "1". The value is written
 * both into the row's ReportMaintenanceBean and into MaintCommitActivity's static
 * beforeValueList/afterValueList at the same position, so those lists must already have at least
 * as many entries as this adapter's list. When built with clickable false, the checkboxes ignore
 * taps and only display the beans' stored values.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listSelectedCallback;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintCommitActivity;
import com.it.hnc.cloud.bean.maintenanceBean.ReportMaintenanceBean;

import java.util.List;

public class MaintenanceAdapter extends BaseAdapter {
    private List<ReportMaintenanceBean> mListReportBean = null;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Fixed for the adapter's life; when false, getView makes both checkboxes of every row
     * non-clickable.
     */
    private boolean isClickable;
    public listSelectedCallback listButtonClick;

    public MaintenanceAdapter(List<ReportMaintenanceBean> list, Context context,
                              listSelectedCallback buttonClick, boolean cliakable) {
        this.mListReportBean = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        listButtonClick = buttonClick;
        isClickable = cliakable;
    }

    @Override
    public int getCount() {
        //返回件数
        return mListReportBean.size();
    }

    @Override
    public Object getItem(int i) {
        //返回对应的位置对象
        return mListReportBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Hoder hoder;
        if (convertView == null) {
            //解析每一个Item
            hoder = new Hoder();
            convertView = mInflater.inflate(R.layout.item_report_maintenance, null);//初始化各控件
            hoder.maintenance_text = (TextView) convertView.findViewById(R.id.maintenance_text);
            hoder.check_before = (CheckBox) convertView.findViewById(R.id.img_before);
            hoder.check_after = (CheckBox) convertView.findViewById(R.id.img_after);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // Only switched off, never back on; since isClickable is the same for every row, recycled
        // rows keep the right setting.
        if (!isClickable){
            hoder.check_before.setClickable(false);
            hoder.check_after.setClickable(false);
        }
        hoder.maintenance_text.setText("" + mListReportBean.get(position).getTitleStr());//将组列表对象中的值赋给个控件
        hoder.maintenance_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);//设置字体大小
        // Each call replaces the listener, so a recycled checkbox writes to the position it now
        // shows rather than the one it showed before.
        hoder.check_before.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 选中为 0（正常），未选中为 1
                    int beforeNum = 1;
                    if (isChecked)
                        beforeNum = 0;
                    MaintCommitActivity.beforeValueList.set(position,beforeNum+"");
                    mListReportBean.get(position).setBefore_normal(beforeNum+"");

                }
            }
        );
        hoder.check_after.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int afterNum = 1;
                if (isChecked)
                    afterNum = 0;
                MaintCommitActivity.afterValueList.set(position,afterNum+"");
                mListReportBean.get(position).setAfter_normal(afterNum+"");
            }
        });

        // The listeners are attached before the states are set so these setChecked calls reach the
        // new listeners. When the state changes, they write this row's own value back, leaving the
        // bean and the static lists unchanged in value. Any stored value other than "0", such as
        // "1", shows unchecked.
        if (mListReportBean.get(position).isAfter_normal().equals("0"))
            hoder.check_after.setChecked(true);
        else
            hoder.check_after.setChecked(false);
        if (mListReportBean.get(position).isBefore_normal().equals("0"))
            hoder.check_before.setChecked(true);
        else
            hoder.check_before.setChecked(false);
        hoder.check_before.setTag(mListReportBean.get(position));
        return convertView;
    }

    public final class Hoder {
        /**
         * Item所有内容说明(包含控件）
         */

        public TextView maintenance_text;
        public CheckBox check_before,check_after;
    }

}
