/*
 * Renders one CheckBox per listCheckBoxBean in a list. Each box takes its checked state from the
 * bean, its text from getMsg and its colour from a per-position array. Each toggle is passed to
 * the callback with group 0, the position and the new state. The adapter never writes the new
 * state back to the bean, so the callback has to, or a rebound row reverts to the old value.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.bean.operaTwoBJ.listCheckBoxBean;

import java.util.ArrayList;
import java.util.List;

public class checkBoxPopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<listCheckBoxBean> mStringList = new ArrayList<>();
    private onChildCheckBoxClickedListener mCheckBoxClick; //回调函数
    private int[] checkBoxTxtColor = new int[4]; //checkBox字体颜色值
    /**
     * txtLevelColor is indexed by position, so it needs at least getCount() entries. It replaces
     * the four-element default array.
     */
    public checkBoxPopupWindowAdapter(Context context, List<listCheckBoxBean> list,
                                      onChildCheckBoxClickedListener mBoxClick,int[] txtLevelColor){
        this.mContext = context ;
        this.mStringList = list ;
        this.mCheckBoxClick = mBoxClick;
        this.checkBoxTxtColor = txtLevelColor;

    }
    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int i) {
        return mStringList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder lViewHolder;
        // The checked state and listener are bound on every call, so a recycled row shows the
        // state of its current item and reports its current position i.
        if (view == null) {
            lViewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.popup_window_checkbox,null);
            lViewHolder.first_level = (CheckBox)view.findViewById(R.id.first_level);
            view.setTag(lViewHolder);
        } else {
            lViewHolder = (ViewHolder) view.getTag();
        }
        // The old listener is cleared before setChecked, so restoring a recycled row's state does
        // not fire a callback meant for a different position.
        lViewHolder.first_level.setOnCheckedChangeListener(null);
        boolean flag = mStringList.get(i).isChecked();

        //按数据恢复初始选中状态
        lViewHolder.first_level.setChecked(flag);
        lViewHolder.first_level.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first argument is always 0, and i is the final position captured for this
                // bind.
                mCheckBoxClick.onChildCheckBoxClick(0,i,isChecked);
            }
        });

        // String.valueOf shows a null message as "null".
        lViewHolder.first_level.setText(String.valueOf(mStringList.get(i).getMsg()));
        // The colour comes from the array entry at the same position, so row 2 uses
        // checkBoxTxtColor[2].
        lViewHolder.first_level.setTextColor(checkBoxTxtColor[i]);
        return view;
    }
    private class ViewHolder{
        CheckBox first_level;
    }
}
