/*
 * List adapter that shows each machine's number and image next to a checkbox, and records which
 * rows are checked in a Boolean array indexed by list position. The array is sized to the list
 * when the adapter is built, starts all false and is updated by each row's checkbox listener.
 * Callers read the selection through getCheckBoxChecked.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.utils.myImageLoader;

import java.util.List;

public class groupMacListShowAdapter extends BaseAdapter {

    private List<OperaOneListBean.operaListDataBean> mMacInfoBeanList = null;
    private Context mContext;
    /**
     * Its length is fixed at construction to the list's size at that moment; entry i belongs to
     * list position i.
     */
    private Boolean[] mCheckedStatus;
    private LayoutInflater mInflater;

    public groupMacListShowAdapter(List<OperaOneListBean.operaListDataBean> listScoreBean,
                                   Context context) {
        this.mMacInfoBeanList = listScoreBean;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        int size = listScoreBean.size();
        mCheckedStatus = new Boolean[size];
        for (int i = 0; i < size; i++) {
            mCheckedStatus[i] = false;
        }

    }

    /**
     * Returns the array itself, so callers see the live state, and any change they make is
     * reflected in rows drawn later.
     */
    public Boolean[] getCheckBoxChecked() {
        return mCheckedStatus;
    }

    @Override
    public int getCount() {
        return mMacInfoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMacInfoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row, so convertView is not reused and the listener attached
        // below belongs to this row alone.
        View v = mInflater.inflate(R.layout.mac_group_mac_list_show_layout,
                null);
        ImageView imgItem = (ImageView) v
                .findViewById(R.id.image_group_bean_image);
        TextView text = (TextView) v.findViewById(R.id.textview_group_add_list);
        text.setText(mMacInfoBeanList.get(position).getMacnum());
        text.setTextColor(Color.BLACK);
        CheckBox checkbox = (CheckBox) v
                .findViewById(R.id.checkbox_group_add_list);
        // The position is stored in a tag so the listener can read it back from the view it
        // receives.
        checkbox.setTag(R.id.group_mac_list_check, position);
        checkbox
                .setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        int pos = (Integer) buttonView
                                .getTag(R.id.group_mac_list_check);
                        mCheckedStatus[pos] = isChecked;
                    }
                });
        // The base string loses its final character before the item's url is appended to it.
        myImageLoader.display(imgItem, "https://asset.cloud-service.example/HncWeb/".substring(0, "https://asset.cloud-service.example/HncWeb/".length() - 1) + mMacInfoBeanList.get(position).getUrl());
        // This runs after the listener is attached, so restoring the saved state writes the same
        // value back into mCheckedStatus.
        checkbox.setChecked(mCheckedStatus[position]);


        return v;
    }

}
