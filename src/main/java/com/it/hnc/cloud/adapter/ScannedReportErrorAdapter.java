/*
 * Shows a fixed grid of report values: one row per entry of the title array, and three value
 * columns filled from the first two or three entries of the data list. The constructor stores the
 * data and takes its size once. getView inflates a row or reuses one through the holder, writes
 * the title, and asks getXValue for the three column strings. It then restyles the row. Which data
 * entries feed which column depends on that stored size, so the list is expected to keep its
 * length after construction.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.scannedData.ReportQrScannedData;
import com.it.hnc.cloud.utils.myStrUtils;

import java.util.List;

public class ScannedReportErrorAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;            //视图容器
    private List<ReportQrScannedData.BlpitchBean> listItems;//数据源
    /**
     * Size of the data list, taken in the constructor. getXValue compares it with 3 to choose the
     * column layout, and it is not refreshed if the list later grows or shrinks.
     */
    private int number;
    private String[] errorTitle;
    /**
     * Placeholder text for a column that has no value.
     */
    private String noValueStr="/";

    /**
     * Keeps a row's four text views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public final class Hoder {
        public TextView report_error_title;
        public TextView report_error_x;
        public TextView report_error_y;
        public TextView report_error_z;
    }

    /**
     * 实例化Adapter
     */
    public ScannedReportErrorAdapter(Context context, List<ReportQrScannedData.BlpitchBean> data, String[] title) {
        this.context=context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = data;
        this.errorTitle=title;
        number=data.size();
    }

    /**
     * The row count comes from the title array, not from the data list, because each row is one
     * field read across the data entries.
     */
    public int getCount() {
        return errorTitle.length;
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
            convertView = listContainer.inflate(R.layout.item_scanned_report_error, null);
            hoder.report_error_title = (TextView) convertView.findViewById(R.id.report_error_title);
            hoder.report_error_x = (TextView) convertView.findViewById(R.id.report_error_x);
            hoder.report_error_y = (TextView) convertView.findViewById(R.id.report_error_y);
            hoder.report_error_z = (TextView) convertView.findViewById(R.id.report_error_z);
            convertView.setTag(hoder);
        }else{
            hoder = (Hoder)convertView.getTag();
        }
        // The string concatenation turns a null title into the text "null" instead of failing.
        hoder.report_error_title.setText(""+errorTitle[position]);
        String[] value=getXValue(position);
        hoder.report_error_x.setText(value[0]);
        hoder.report_error_y.setText(value[1]);
        hoder.report_error_z.setText(value[2]);
        /**字体颜色*/
        hoder.report_error_x.setTextColor(Color.BLACK);
        hoder.report_error_y.setTextColor(Color.BLACK);
        hoder.report_error_z.setTextColor(Color.BLACK);
        /**字体大小*/
        hoder.report_error_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        hoder.report_error_x.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        hoder.report_error_y.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        hoder.report_error_z.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);

        return convertView;
    }

    /**
     * 确定返回项
     * @param position*/
    private String[] getXValue(int position){
        String[] xStr=new String[3];
        switch (position){
            case 0:
                xStr[0]=""+listItems.get(0).getBle();
                xStr[1]=(number<3)?noValueStr:String.valueOf(listItems.get(1).getBle());
                xStr[2]=(number<3)?String.valueOf(listItems.get(1).getBle()):String.valueOf(listItems.get(2).getBle());
                break;
            case 1:
                xStr[0]=myStrUtils.formatDouble(listItems.get(0).getBlv());
                xStr[1]=(number<3)?noValueStr:myStrUtils.formatDouble(listItems.get(1).getBlv());
                xStr[2]=(number<3)?myStrUtils.formatDouble(listItems.get(1).getBlv()):myStrUtils.formatDouble(listItems.get(2).getBlv());
                break;
            case 2:
                xStr[0]=myStrUtils.formatDouble(listItems.get(0).getBlr());
                xStr[1]=(number<3)?noValueStr:myStrUtils.formatDouble(listItems.get(1).getBlr());
                xStr[2]=(number<3)?myStrUtils.formatDouble(listItems.get(1).getBlr()):myStrUtils.formatDouble(listItems.get(2).getBlr());
                break;
            case 3:
                xStr[0]=""+String.valueOf(listItems.get(0).getPt());
                xStr[1]=(number<3)?noValueStr:String.valueOf(listItems.get(1).getPt());
                xStr[2]=(number<3)?String.valueOf(listItems.get(1).getPt()):String.valueOf(listItems.get(2).getPt());
                break;
            case 4:
                xStr[0]=String.valueOf(listItems.get(0).getPn());
                xStr[1]=(number<3)?noValueStr:String.valueOf(listItems.get(1).getPn());
                xStr[2]=(number<3)?String.valueOf(listItems.get(1).getPn()):String.valueOf(listItems.get(2).getPn());
                break;
            case 5:
                xStr[0]=myStrUtils.formatDouble(listItems.get(0).getPs());
                xStr[1]=(number<3)?noValueStr:myStrUtils.formatDouble(listItems.get(1).getPs());
                xStr[2]=(number<3)?myStrUtils.formatDouble(listItems.get(1).getPs()):myStrUtils.formatDouble(listItems.get(2).getPs());
                break;
            case 6:
                xStr[0]=myStrUtils.formatDouble(listItems.get(0).getPp());
                xStr[1]=(number<3)?noValueStr:myStrUtils.formatDouble(listItems.get(1).getPp());
                xStr[2]=(number<3)?myStrUtils.formatDouble(listItems.get(1).getPp()):myStrUtils.formatDouble(listItems.get(2).getPp());
                break;
            // Any row past 6 gets "/" in all three columns, so titles beyond the seventh show only
            // placeholders.
            default:
                xStr[0]=noValueStr;
                xStr[1]=noValueStr;
                xStr[2]=noValueStr;
                break;
        }
        return xStr;
    }

}
