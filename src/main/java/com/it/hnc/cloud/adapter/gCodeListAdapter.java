/*
 * Lists G-code files in a ListView, one row per RowsBean, showing the file name, the update time
 * and the size turned from bytes into KB, MB or GB. The list passed to the constructor is kept by
 * reference and read by getCount, getItem and getView.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.gCode.gCodeList;

import java.text.DecimalFormat;
import java.util.List;

public class gCodeListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater listContainer;
    private List<gCodeList.DataBean.RowsBean> listItems;

    public gCodeListAdapter(Context mContext, List<gCodeList.DataBean.RowsBean> dataList ){
        this.context = mContext;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = dataList;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row creates a Hoder and stores it as the view's tag. A recycled row takes its
        // Hoder back from that tag.
        Hoder zujian = null;
        if ( view == null ){
            zujian = new Hoder();
            view = listContainer.inflate(R.layout.item_gcode_list, null );
            zujian.code_title = (TextView) view.findViewById(R.id.code_title);
            zujian.code_time = (TextView) view.findViewById(R.id.code_time);
            zujian.code_size = (TextView) view.findViewById(R.id.code_size);
            zujian.code_img = (ImageView) view.findViewById(R.id.code_img);

            view.setTag(zujian);
        }else {
            zujian = (Hoder) view.getTag();
        }

        zujian.code_time.setText(listItems.get(i).getUpdateTime());
        // Appending an empty string means a null file name prints as the text null.
        zujian.code_title.setText(listItems.get(i).getFilename() + "");

        // 转换单位
        String size = "";
        // The size is in bytes. A size of 0 shows "-", anything under 1048576 shows as KB,
        // anything under 1073741824 as MB, and the rest as GB.
        int sizeF = listItems.get(i).getSize();
        // The pattern "#.00" always keeps two decimals and drops a zero before the point. For
        // example, 1536 bytes gives 1.50KB and 512 bytes gives .50KB.
        DecimalFormat df = new DecimalFormat("#.00");
        if(sizeF == 0){
            size = "-";
        }
        else if (sizeF < 1024*1024){
            size = df.format(sizeF / 1024.0) + "KB";
        }
        else if (sizeF >= 1024*1024 && sizeF < 1024*1024*1024){
            size = df.format(sizeF / 1024.0 / 1024) + "MB";
        }
        else if (sizeF >= 1024*1024*1024){
            size = df.format(sizeF / 1024.0 / 1024 / 1024) + "GB";
        }
        zujian.code_size.setText("文件大小：" + size);


        return view;
    }

    /**
     * The cached child views of one row, stored as the row's tag.
     */
    public final class Hoder {
        public TextView code_title;
        public TextView code_time;
        public ImageView code_img;
        public TextView code_size;
    }
}
