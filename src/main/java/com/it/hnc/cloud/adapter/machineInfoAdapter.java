/*
 * Shows one expandable ListView row per TodayMachineInfoList entry, reusing inflated rows through
 * a ViewHolder kept in each view's tag. Each bind reads the entry's data bean and fills the
 * G-code, begin and end times, the running time computed from those two times, max load and
 * optimization as percentages, and the X/Y/Z compensation values converted with getMMToUm. At most
 * one row is open at a time: clickPosition holds its index, a tap on a row header toggles it, and
 * notifyDataSetChanged makes getView redraw every visible row against that single index.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.TodayMachineInfoList;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.myStrUtils;

import java.util.List;

public class machineInfoAdapter extends BaseAdapter {
    public List<TodayMachineInfoList> list;
    public LayoutInflater layoutInflater;
    public Context context;
    /**
     * Only one index is kept, so opening a row closes any other open row without extra
     * bookkeeping.
     */
    public int clickPosition = -1; //初始化为数组外
    //微调背景
    int[] colors;
    Drawable[] drawables;
    private int axisLineColor = Color.rgb(79,193,233);

    public machineInfoAdapter(Context context, List<TodayMachineInfoList> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        colors= new int[]{
                context.getResources().getColor(R.color.select_answered),
                context.getResources().getColor(R.color.result_points)
        };
        drawables=new Drawable[]{
                context.getResources().getDrawable(R.drawable.more_line_shap2),
                context.getResources().getDrawable(R.drawable.more_line_shap1)
        };
    }

    @Override
    public int getCount() {
        // The list is held by reference from the constructor, so later changes to it appear once
        // notifyDataSetChanged runs; a null list makes this throw.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is first inflated; recycled rows get their holder
        // back from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_machine_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.machine_info_g = convertView.findViewById(R.id.machine_info_g);
            viewHolder.machine_info_start = convertView.findViewById(R.id.machine_info_start);
            viewHolder.machine_info_end = convertView.findViewById(R.id.machine_info_end);
            viewHolder.machine_info_run = convertView.findViewById(R.id.machine_info_run);
            viewHolder.machine_info_fu = convertView.findViewById(R.id.machine_info_fu);
            viewHolder.machine_info_erro = convertView.findViewById(R.id.machine_info_erro);
            viewHolder.machine_info_img = convertView.findViewById(R.id.machine_info_img);
            viewHolder.linear_hide = convertView.findViewById(R.id.linear_hide);
            viewHolder.machine_chart = convertView.findViewById(R.id.machine_chart);
            viewHolder.ralat_open_close = convertView.findViewById(R.id.ralat_open_close);
            viewHolder.machine_info_optimize = convertView.findViewById(R.id.machine_info_optimize);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position is always between 0 and getCount() - 1, so this lookup stays inside the list.
        TodayMachineInfoList.dataBean bean = list.get(position).getBean();
        viewHolder.machine_info_g.setText(bean.getGcode());
        //时间差
        final String strDiffer = DateUtils.dateDiffStr(bean.getBeginTime(), bean.getEndTime());
        viewHolder.machine_info_run.setText(Html.fromHtml("<font color='#222222'>"+strDiffer+"</font>"));
        //负载率
        viewHolder.machine_info_fu.setText(Html.fromHtml("<font color='#222222'>"+bean.getMaxLoad()+"%"+"</font>"));
        //误差补偿
        String STRLUOSI = myStrUtils.getMMToUm(bean.getxAxis())+"  μm (X轴) <br>" +
                myStrUtils.getMMToUm(bean.getyAxis())+"  μm (Y轴) <br>" +
                myStrUtils.getMMToUm(bean.getzAxis())+"  μm (Z轴)";
        // The three axis lines are joined with <br>, so once Html.fromHtml parses the text they
        // show as three lines inside a single TextView.
        viewHolder.machine_info_erro.setText(Html.fromHtml("<font color='#222222'>"+STRLUOSI+"</font>"));
        //开始时间和结束时间
        viewHolder.machine_info_start.setText(bean.getBeginTime());
        viewHolder.machine_info_end.setText(bean.getEndTime());
        //系数
        viewHolder.machine_info_optimize.setText(Html.fromHtml("<font color='#222222'>"+bean.getOptimization()+"%"+"</font>"));

        //1,默认都显示收缩的三角形
        if (clickPosition == position) {
            // The open row stays open however often it is bound again.
            viewHolder.machine_info_img.setSelected(true);
            viewHolder.linear_hide.setVisibility(View.VISIBLE);
            viewHolder.machine_info_img.setImageResource(R.drawable.arrow_up);
        } else {
            // Every property is reset here because a recycled view may come from the open row;
            // skipping this would leave a closed row showing the open panel and up arrow.
            viewHolder.machine_info_img.setSelected(false);
            viewHolder.linear_hide.setVisibility(View.GONE);
            viewHolder.machine_info_img.setImageResource(R.drawable.arrow_down);
        }

        /*2，判断 当前点击的是否等于记录的ID，如果是打开否则关闭*/
        viewHolder.ralat_open_close.setOnClickListener(new View.OnClickListener() {
            // The listener is created again on each bind and captures this bind's final position,
            // so a recycled header always toggles the row it currently shows.
            @Override
            public void onClick(View v) {
                // A click opens the row, or closes it when it is the open one; getView shows it
                // when all rows rebind.
                clickPosition = clickPosition == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, found once per inflated layout.
     */
    static class ViewHolder {
        private TextView machine_info_g;
        private TextView machine_info_start;
        private TextView machine_info_end;
        private TextView machine_info_run;
        private TextView machine_info_fu;
        private TextView machine_info_erro;
        private ImageView machine_info_img;
        private LinearLayout linear_hide;
        private LineChart machine_chart;
        private RelativeLayout ralat_open_close;
        private TextView machine_info_optimize;

    }

}
