/*
 * Feeds alarm rows to a list: each row shows an alarm's id and its data text from the given bean
 * list. Inflated rows are reused through a ViewHolder kept in the view's tag.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayAlarmBean;

import java.util.ArrayList;
import java.util.List;

public class ListPopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private int itemHeight;
    private List<DetailTodayAlarmBean.DataBean> mStringList = new ArrayList<>();
    /**
     * The list is stored by reference, so later changes to it appear after notifyDataSetChanged.
     * The float height is truncated, so 44.7 becomes 44.
     */
    public ListPopupWindowAdapter(Context context, List<DetailTodayAlarmBean.DataBean> list, float itemHeight){
        this.mContext = context ;
        this.mStringList = list ;
        this.itemHeight = (int) itemHeight ;
    }
    @Override
    public int getCount() {
        // The list must not be null, or this throws.
        return mStringList.size();
    }

    @Override
    public Object getItem(int i) {
        return mStringList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder lViewHolder;
        // Inflate and look up the views only for a new row; recycled rows take their cached holder
        // from the tag.
        if (view == null) {
            lViewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_popwindow_alarm,null);
            lViewHolder.alarm_no = (TextView) view.findViewById(R.id.pop_alarm_no);
            lViewHolder.alarm_data = (TextView)view.findViewById(R.id.pop_alarm_data);
            view.setTag(lViewHolder);
        } else {
            lViewHolder = (ViewHolder) view.getTag();
        }
        // String.valueOf turns the id into text; an int passed straight to setText would be read
        // as a string resource id.
        lViewHolder.alarm_no.setText(String.valueOf(mStringList.get(i).getAlarmid()));
        lViewHolder.alarm_data.setText(mStringList.get(i).getAlarmdata());

        // The colour is set on every bind, so a recycled row never keeps some other colour.
        lViewHolder.alarm_no.setTextColor(mContext.getResources().getColor(R.color.result_points));
        return view;
    }
    private class ViewHolder {
        TextView alarm_no;
        TextView alarm_data;
    }
}
