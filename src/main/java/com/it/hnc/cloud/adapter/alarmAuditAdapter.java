/*
 * Lists alarm-resolution audit records, one row each, showing the alarm id, uploader, upload time,
 * alarm content, solution, and an approval state with a matching icon. Labels and values are built
 * as small HTML strings with font colors and rendered with Html.fromHtml. getView reuses rows
 * through the holder and sets every field on each bind, so recycled rows carry nothing over.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.AlarmResolutionAuditBean;

import java.util.List;

public class alarmAuditAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;            //视图容器
    private List<AlarmResolutionAuditBean.DataBean> listItems;//数据源

    public final class Hoder {
        public TextView alarm_no;
        public TextView alarm_phone;
        public TextView alarm_time;
        public TextView alarm_data;
        public TextView alarm_state;
        public TextView alarm_solution;
        public ImageView img_state;
    }

    /**
     * 实例化Adapter
     */
    public alarmAuditAdapter(Context context, List<AlarmResolutionAuditBean.DataBean> data) {
        this.context=context;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder hoder;
        if(convertView == null){
            hoder = new Hoder();
            convertView = listContainer.inflate(R.layout.listview_item_alarm_audit, null);
            hoder.alarm_no = (TextView) convertView.findViewById(R.id.alarm_no);
            hoder.alarm_phone = (TextView) convertView.findViewById(R.id.alarm_phone);
            hoder.alarm_time = (TextView) convertView.findViewById(R.id.alarm_time);
            hoder.alarm_data = (TextView) convertView.findViewById(R.id.alarm_data);
            hoder.alarm_state = (TextView) convertView.findViewById(R.id.alarm_state);
            hoder.alarm_solution = (TextView) convertView.findViewById(R.id.alarm_solution);
            hoder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
            convertView.setTag(hoder);
        }else{
            hoder = (Hoder)convertView.getTag();
        }
        // The label is gray and the alarm id red; the uploader line below uses blue. Values are
        // concatenated into the HTML unchanged, so any tags inside them are rendered as
        // formatting.
        hoder.alarm_no.setText(Html.fromHtml("<font color='#676767'>"+"报警号: "+"</font>"
                +"<font color='#ea4e2f'>"+listItems.get(position).getAlarmid()+"</font>"));
        hoder.alarm_phone.setText(Html.fromHtml("<font color='#676767'>"+"上传者: "+"</font>"
                +"<font color='#00BFFF'>"+listItems.get(position).getUploader()+"</font>"));
        // The upload time is shown as plain text, exactly as the bean returns it.
        hoder.alarm_time.setText(listItems.get(position).getUploadtime());
        // Content and solution follow a gray label but get no font color of their own, so they
        // take the TextView's own color.
        hoder.alarm_data.setText(Html.fromHtml("<font color='#676767'>"+"报警内容: "+"</font>"
                +listItems.get(position).getData()));
        hoder.alarm_solution.setText(Html.fromHtml("<font color='#676767'>"+"解决方案: "+"</font>"
                +listItems.get(position).getSolution()));
        // Approval 0 means pending, 1 means approved, and any other value, such as 2 or -1, is
        // shown as rejected. Each state sets both the icon and a colored label, and the br tag
        // splits the last two labels over two lines.
        if (listItems.get(position).getApproval()==0){
            hoder.img_state.setImageResource(R.drawable.alarm_audit_no);
            hoder.alarm_state.setText(Html.fromHtml("<font color='#4FC1E9'>"+"未审核"+"</font>"));
        }else  if (listItems.get(position).getApproval()==1){
            hoder.img_state.setImageResource(R.drawable.alarm_audit_ok);
            hoder.alarm_state.setText(Html.fromHtml("<font color='#0b693A'>"+"已通过<br/>"+"审核"+"</font>"));
        }else {
            hoder.img_state.setImageResource(R.drawable.alarm_audit_not_through);
            hoder.alarm_state.setText(Html.fromHtml("<font color='#ea4e2f'>"+"未通过 <br/>"+"审核"+"</font>"));
        }

        return convertView;
    }
}
