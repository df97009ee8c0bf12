/*
 * Displays parameter rows read-only, each showing a number, a name and a value taken from a
 * ReportParamExcelBean. Here check_before and check_after are plain TextViews and hold the name
 * and value. Rows are recycled through the Hoder tag so the views are looked up once per inflated
 * row.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listSelectedCallback;
import com.it.hnc.cloud.bean.maintenanceBean.ReportParamExcelBean;

import java.util.List;

public class MaintenanceReportPramAdapter extends BaseAdapter {
    List<ReportParamExcelBean> mListReportBean = null;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When false, getView turns off clicking on the name and value views. It is never turned back
     * on, which holds together since the flag is the same for every row.
     */
    private boolean isClickable;
    public listSelectedCallback listButtonClick;

    public MaintenanceReportPramAdapter(List<ReportParamExcelBean> list, Context context,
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
        // A new row is inflated only when the list offers no recycled view; otherwise the holder
        // kept as the tag returns the three views.
        if (convertView == null) {
            //解析每一个Item
            hoder = new Hoder();
            convertView = mInflater.inflate(R.layout.item_report_maintenance_param, null);//初始化各控件
            hoder.maintenance_text = (TextView) convertView.findViewById(R.id.maintenance_text);
            hoder.check_before = (TextView) convertView.findViewById(R.id.img_before);
            hoder.check_after = (TextView) convertView.findViewById(R.id.img_after);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        if (!isClickable) {
            hoder.check_before.setClickable(false);
            hoder.check_after.setClickable(false);
        }
        // Prefixing an empty string turns whatever getNo returns into text for setText.
        hoder.maintenance_text.setText("" + mListReportBean.get(position).getNo());//将组列表对象中的值赋给个控件
        hoder.maintenance_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);//设置字体大小
        hoder.check_before.setText(mListReportBean.get(position).getName());
        hoder.check_after.setText(mListReportBean.get(position).getValue());

        // The row's bean is stored as the name view's tag, replacing any bean left there by a
        // previous row the view showed.
        hoder.check_before.setTag(mListReportBean.get(position));
        return convertView;
    }

    public final class Hoder {
        /**
         * Item所有内容说明(包含控件）
         */

        public TextView maintenance_text;
        public TextView check_before, check_after;
    }

}
