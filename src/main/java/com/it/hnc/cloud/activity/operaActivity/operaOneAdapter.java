/*
 * Binds a list of machine beans to opera_one_item rows and reuses row views through a Hoder stored
 * as the view tag. Each bind fills serial, today's count, name, model and info, and picks a status
 * icon from the run-state code. The model field also carries its position as a tag and uses this
 * adapter as click listener.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.bean.OperaOneListBean;

import java.util.List;

public class operaOneAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<OperaOneListBean.operaListDataBean> listItems;
    private LayoutInflater listContainer;           //视图容器
    private listButtonCallback listButtonClick;

    /**
     * The list is kept by reference; getCount reads its size on every call, so the caller's
     * changes appear after a data-set refresh.
     */
    public operaOneAdapter(Context context, List<OperaOneListBean.operaListDataBean> listItems,listButtonCallback listButtonClick){
        this.context=context;
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listItems=listItems;
        this.listButtonClick=listButtonClick;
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
      /*自定义视图*/
        Hoder zujian = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder is taken
        // back from the tag.
        if (convertView == null) {
            zujian = new Hoder();
            /*获取list_item布局文件的视图*/
            convertView = listContainer.inflate(R.layout.opera_one_item, null);

            /*获取控件对象*/
            zujian.macsn = (TextView) convertView.findViewById(R.id.macsn);
           zujian.state=(ImageView) convertView.findViewById(R.id.mac_lock);
            zujian.num = (TextView)convertView.findViewById(R.id.num);
            zujian.override=(TextView) convertView.findViewById(R.id.override);
            zujian.detail=(TextView) convertView.findViewById(R.id.detail);
            zujian.info = (TextView)convertView.findViewById(R.id.info);
          
            
            convertView.setTag(zujian);
        } else {
            zujian = (Hoder)convertView.getTag();        }

        
        zujian.macsn.setText(listItems.get(position).getMacnum());
        // The label uses the default colour, and the value is wrapped in a grey font tag that
        // Html.fromHtml turns into a span.
        String str="今日加工：<font color='#575757'>"+listItems.get(position).getCount()+"件</font>";
        zujian.num.setText(Html.fromHtml(str));
        String str2="设备名称："+"<font color='#575757'>"+listItems.get(position).getMacname()+"</font>";
        zujian.override.setText(Html.fromHtml(str2));
        // Run-state codes: 2000 alarm, 1000 run, 3000 stop; 4000 and any other value both show the
        // "no" icon.
        if(listItems.get(position).getRunstate().equals("2000")){
            zujian.state.setImageResource(R.drawable.alarm);
        }else if(listItems.get(position).getRunstate().equals("1000")){
            zujian.state.setImageResource(R.drawable.run);
        }
        else if(listItems.get(position).getRunstate().equals("3000")){
            zujian.state.setImageResource(R.drawable.stop);
        }else if(listItems.get(position).getRunstate().equals("4000")){
            zujian.state.setImageResource(R.drawable.no);
        }else zujian.state.setImageResource(R.drawable.no);
     
        zujian.info.setText(listItems.get(position).getMacfacinfo());
        zujian.detail.setText("设备型号："+listItems.get(position).getMactype());


        // The tag is reset on each bind because recycled views move between positions.
        zujian.detail.setOnClickListener( this);
        zujian.detail.setTag(position);
        
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    public final class Hoder {    //自定义控件集合
        public TextView macsn;
        public ImageView state;
        public TextView num;
        public TextView override;
        public TextView detail;
        public TextView info;
    }
    

    

}
