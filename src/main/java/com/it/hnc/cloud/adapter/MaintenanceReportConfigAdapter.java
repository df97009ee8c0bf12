/*
 * Builds each row entirely in code: a white title bar naming a test category, a thin divider, then
 * the row's strings laid out in a grid of four equal-width columns. The row's title comes from
 * titleList at position modulo seven, so the eighth row repeats the first title. getView builds
 * new views on every call and does not reuse convertView.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hnc.cloud.R;

import java.util.List;

public class MaintenanceReportConfigAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * One inner list of cell texts per row; the outer size is the row count.
     */
    List<List<String>> configList = null;
    String[] titleList = {"速度环", "位置环", "圆度测试", "刚性攻丝", "龙门同步", "主轴升降速", "换刀时间"};

    public MaintenanceReportConfigAdapter(List<List<String>> list, Context context) {
        configList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        //返回件数
        return configList.size();
    }

    @Override
    public Object getItem(int i) {
        //返回对应的位置对象
        return configList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 10, 10, 8);
        layout.addView(addTitleView(position));
        return layout;
    }

    public View addTitleView(int position) {
        LinearLayout bigLayout = new LinearLayout(mContext);
        bigLayout.setOrientation(LinearLayout.VERTICAL);
        bigLayout.setBackgroundColor(mContext.getResources().getColor(R.color.maint_background, null));
        List<String> strs = configList.get(position);

        // 每行 4 项，计算行数
        int h = 0;
        if (strs.size() % 4 == 0)
            h = strs.size() / 4;
        else
            h = strs.size() / 4 + 1;
        LinearLayout titleLinear = new LinearLayout(mContext);
        titleLinear.setOrientation(LinearLayout.VERTICAL);
        titleLinear.setBackgroundColor(Color.WHITE);
        TextView titleTv = new TextView(mContext);
        // Position 9 uses index 9 % 7 = 2, the third title.
        titleTv.setText(titleList[position % 7]);
        titleTv.setTextSize(15);
        TextPaint tp = titleTv.getPaint();
        tp.setFakeBoldText(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 1);
        titleLinear.addView(titleTv, lp);
        View v = new View(mContext);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // One-pixel-high full-width line under the title, since vlp has height 1.
        v.setBackgroundColor(Color.parseColor("#f5efefef"));
        titleLinear.addView(v, vlp);
        bigLayout.addView(titleLinear, lp);

        for (int j = 0; j < h; j++) {

            LinearLayout addLinear = new LinearLayout(mContext);
            addLinear.setOrientation(LinearLayout.HORIZONTAL);
            addLinear.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < 4; i++) {
                TextView tv = new TextView(mContext);
                String text;
                // Cells past the end are filled with empty text so the last grid row still has
                // four columns. With 6 strings, the second grid row shows indices 4 and 5, then
                // two blanks for 6 and 7.
                if (strs.size() - 1 < j * 4 + i)
                    text = "";
                else
                    text = strs.get(j * 4 + i);
                tv.setText(text);
                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                // The 3.0f weight is replaced by 1 on the next line; every cell gets the same
                // weight, so the four columns share the width equally.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
                llp.weight = 1;
                llp.setMargins(5, 10, 5, 10);
                addLinear.addView(tv, llp);
            }
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(10, 0, 10, 0);
            bigLayout.addView(addLinear, lp2);
            bigLayout.setGravity(Gravity.CENTER);
        }

        return bigLayout;
    }

    public final class Hoder {
    }

}
