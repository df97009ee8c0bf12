/*
 * Binds machine groups and their machines to an expandable list for display. Each group row shows
 * a name and an info fraction. Each child row shows a machine's number, daily count, name parts,
 * run-state icon, picture and an optional selection box. Data arrives as parallel lists: groups in
 * mGroup, one child list per group in mChild, and a checkbox-state list of the same shape that the
 * adapter both reads and writes. Taps on the lock icon and the alarm state icon come back through
 * onClick, which packs the bound bean's fields and hands them to listButtonClick. Row tinting is
 * chosen by setSearchParam and setGroupLight and shows on the next redraw.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupExpandedListener;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean.operaListDataBean;
import com.it.hnc.cloud.bean.operaTwoBJ.listCheckBoxBean;
import com.it.hnc.cloud.utils.myImageLoader;
import com.it.hnc.cloud.utils.myStrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so one handler serves the lock and state icons of every child
 * row, told apart by view id.
 */
public class operaGroupListDispAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private Context mContext;
    private List<MacGroupBean> mGroup;
    private List<List<operaListDataBean>> mChild;
    private LayoutInflater mInflater;
    /**
     * Position of the child to tint when no search is active. With both values at -1 no row
     * matches, so nothing is tinted until setGroupLight is called.
     */
    private int alarmGroupId = -1;
    private int alarmChildId = -1;
    /**
     * Null or empty turns search tinting off, and the alarm position decides the background
     * instead.
     */
    private String searchParam = null;
    public listButtonCallback listButtonClick;
    /**
     * Must mirror mChild's shape, because getChildView indexes it with the same group and child
     * positions. updateListView does not replace it, so callers keep the two in step.
     */
    public List<List<listCheckBoxBean>> checkBoxBeanList;

    public operaGroupListDispAdapter(Context context, List<MacGroupBean> group, List<List<operaListDataBean>> child, listButtonCallback listbut, List<List<listCheckBoxBean>> checkBoxBeans) {
        mContext = context;
        mGroup = group;
        mChild = child;
        if (mContext != null)
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listButtonClick = listbut;
        checkBoxBeanList = checkBoxBeans;
    }

    /**
     * Swaps in new group and child lists and redraws. The checkbox list is kept, so it must
     * already match the new shape.
     */
    public void updateListView(List<MacGroupBean> group, List<List<operaListDataBean>> child) {
        mGroup = group;
        mChild = child;
        notifyDataSetChanged();
    }


    public void setOnGroupExpandedListener(onGroupExpandedListener onGroupExpandedListener) {
        mOnGroupExpandedListener = onGroupExpandedListener;
    }

    public onGroupExpandedListener mOnGroupExpandedListener;

    private onChildCheckBoxClickedListener mChildCheckBoxClick;

    public void setMChildCheckBox(onChildCheckBoxClickedListener ChildImageClick) {
        mChildCheckBoxClick = ChildImageClick;
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so with hasStableIds true an id names a slot, not a particular
        // group or machine.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    class GroupHolderView {
        TextView groupTextView;
        TextView groupInfoView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolderView groupHolderView = null;
        if (convertView == null) {
            groupHolderView = new GroupHolderView();
            convertView = mInflater.inflate(R.layout.mac_group_title_disp_layout, null);
            groupHolderView.groupTextView = (TextView) convertView.findViewById(R.id.group_title_disp_textview);
            groupHolderView.groupInfoView = (TextView) convertView.findViewById(R.id.group_title_count_textview);
            convertView.setTag(groupHolderView);
        } else {
            groupHolderView = (GroupHolderView) convertView.getTag();
        }
        if (groupPosition >= 0 && groupPosition < mGroup.size()) {
            // m_GroupInfo is read as two parts split on '/'. For example "3/10" gives "3" and
            // "10", and the 3 is drawn green. A first part of exactly "0" is drawn black instead.
            String[] mTmpStrings = mGroup.get(groupPosition).m_GroupInfo.split("/");
            if (mTmpStrings[0].equals("0"))
                groupHolderView.groupInfoView.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font>/%s", mTmpStrings[0], mTmpStrings[1])));
            else
                groupHolderView.groupInfoView.setText(Html.fromHtml(String.format("<font color='#00ff00'>%s</font>/%s", mTmpStrings[0], mTmpStrings[1])));
            // Groups flagged by the search get their name drawn green; others get plain text,
            // which also clears any colour left on a recycled view.
            if (mGroup.get(groupPosition).getAfterSearchToHigh()) {
                String name = "<font color='#00ff00'>" + mGroup.get(groupPosition).m_GroupName + "</font>";
                groupHolderView.groupTextView.setText(Html.fromHtml(name));
            } else
                groupHolderView.groupTextView.setText(mGroup.get(groupPosition).m_GroupName);
        }
        return convertView;
    }


    class ChildHolderView {
        public TextView macsn;
        public ImageView state;
        public TextView num;
        public TextView detail;
        public TextView info;
        public RelativeLayout relative_opera;
        public TextView override;
        public TextView override2;
        public ImageView img_mac;
        public ImageView mac_lock;
        public CheckBox mac_checkbox_select;
        public LinearLayout override_linear;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolderView child = null;
        // ExpandableListView中复用view的例子
        if (convertView == null) {
            child = new ChildHolderView();
            convertView = (View) mInflater.inflate(R.layout.opera_one_item, null);
            child.macsn = (TextView) convertView.findViewById(R.id.macsn);
            child.state = (ImageView) convertView.findViewById(R.id.img_opera_one_mac_state);
            child.num = (TextView) convertView.findViewById(R.id.num);
            child.override = (TextView) convertView.findViewById(R.id.override);
            child.detail = (TextView) convertView.findViewById(R.id.detail);
            child.info = (TextView) convertView.findViewById(R.id.info);
            child.img_mac = (ImageView) convertView.findViewById(R.id.img_mac);
            child.mac_lock = (ImageView) convertView.findViewById(R.id.mac_lock);
            child.mac_checkbox_select = (CheckBox) convertView.findViewById(R.id.mac_checkbox_select);

            child.relative_opera = (RelativeLayout) convertView.findViewById(R.id.relative_opera);
            child.override_linear = (LinearLayout) convertView.findViewById(R.id.override_linear);
            child.override2 = (TextView) convertView.findViewById(R.id.override2);
            convertView.setTag(child);
        } else {
            child = (ChildHolderView) convertView.getTag();
        }

        // Only the group index is range-checked. The child index is relied on to fit both mChild
        // and checkBoxBeanList for that group.
        if (groupPosition >= 0 && groupPosition < mGroup.size()) {
            child.macsn.setText(mChild.get(groupPosition).get(childPosition).getMacnum());
            String dayFinish = "今日加工：<font color='#8b0000'>" + mChild.get(groupPosition).get(childPosition).getCount() + "件</font>";
            child.num.setText(Html.fromHtml(dayFinish));
            // If splitting the machine name yields exactly two parts, the first goes on the main
            // name line and the second on the extra line, which is shown. Any other length hides
            // the extra line and uses the whole name.
            String[] combinationStr = myStrUtils.macTypeStrs(mChild.get(groupPosition).get(childPosition).getMacname(), 0);

            String std1;
            if (combinationStr.length == 2) {
                std1 = combinationStr[0];
                child.override_linear.setVisibility(View.VISIBLE);
                child.override2.setText(combinationStr[1]);
            } else {
                child.override_linear.setVisibility(View.GONE);
                std1 = mChild.get(groupPosition).get(childPosition).getMacname();
            }
            child.override.setText(mContext.getResources().getString(R.string.detail_today_name) + std1);


            // The run state string picks the icon. Only "2000" makes the icon clickable and tags
            // it with the bean so onClick can read it. Any code not listed falls back to the
            // offline icon.
            if (mChild.get(groupPosition).get(childPosition).getRunstate().equals("2000")) {
                child.state.setImageResource(R.drawable.mac_state_alram);//设备故障
                child.state.setOnClickListener(this);
                child.state.setClickable(true);
                child.state.setTag(mChild.get(groupPosition).get(childPosition));
            } else if (mChild.get(groupPosition).get(childPosition).getRunstate().equals("1000")) {
                child.state.setImageResource(R.drawable.mac_state_work);//正常加工
                child.state.setClickable(false);
            } else if (mChild.get(groupPosition).get(childPosition).getRunstate().equals("3000")) {
                child.state.setImageResource(R.drawable.mac_state_standby);//小休
                child.state.setClickable(false);
            } else if (mChild.get(groupPosition).get(childPosition).getRunstate().equals("4000")) {
                child.state.setImageResource(R.drawable.mac_state_offline);//设备离线
                child.state.setClickable(false);
            } else {
                child.state.setImageResource(R.drawable.mac_state_offline);//设备离线
                child.state.setClickable(false);
            }
            child.info.setText(mChild.get(groupPosition).get(childPosition).getMacfacinfo());
            child.detail.setText("设备型号：" + mChild.get(groupPosition).get(childPosition).getMactype());
            // The lock icon is re-tagged with this row's bean on every bind, so a recycled view
            // always reports the machine it now shows.
            child.mac_lock.setOnClickListener(this);
            child.mac_lock.setTag(mChild.get(groupPosition).get(childPosition));
            // The image address is the fixed base string with its last character removed, joined
            // to the bean's relative url.
            myImageLoader.display(child.img_mac, "https://asset.vendor.example/web/".substring(0, "https://asset.vendor.example/web/".length() - 1) + mChild.get(groupPosition).get(childPosition).getUrl());
            //设置CheckBox是否显示
            if (checkBoxBeanList.get(groupPosition).get(childPosition).isShow()) {
                child.mac_checkbox_select.setVisibility(View.VISIBLE);
            } else {
                child.mac_checkbox_select.setVisibility(View.GONE);
            }
            // The listener is replaced before the setChecked call below, so restoring the saved
            // state cannot fire a previous row's listener and write into that row's bean. If the
            // recycled box's state differs, this row's listener fires with the saved value, writes
            // it back unchanged and still notifies mChildCheckBoxClick.
            child.mac_checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBoxBeanList.get(groupPosition).get(childPosition).setChecked(true);
                    } else {
                        checkBoxBeanList.get(groupPosition).get(childPosition).setChecked(false);
                    }
                    mChildCheckBoxClick.onChildCheckBoxClick(groupPosition, childPosition, isChecked);
                }
            });
            child.mac_checkbox_select.setChecked(checkBoxBeanList.get(groupPosition).get(childPosition).isChecked());

            // During a search, the background follows each bean's search flag. Otherwise only the
            // one row at alarmGroupId and alarmChildId is tinted. Every other row is reset to
            // white, so recycled views drop old tints.
            if (searchParam != null && !searchParam.equals("")) {
                if (mChild.get(groupPosition).get(childPosition).getAfterSearchToHigh()) {
                    child.relative_opera.setBackgroundColor(mContext.getResources().getColor(R.color.powderblue));
                } else {
                    child.relative_opera.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                if (alarmGroupId == (int) groupPosition && alarmChildId == (int) childPosition)
                    child.relative_opera.setBackgroundColor(mContext.getResources().getColor(R.color.powderblue));
                else
                    child.relative_opera.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //group 打开关闭监听
    @Override
    public void onGroupExpanded(int groupPosition) {

        Log.d("GroupListDispAdapter", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        // Passes the expanded position on; the listener is optional.
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Collapsing reports -1 through the same expansion callback rather than a separate
        // collapse callback.
        if (mOnGroupExpandedListener != null)
            mOnGroupExpandedListener.onGroupExpanded(-1);
    }


    /**
     * Built without a looper argument, so it posts to the looper of the thread that created the
     * adapter. Messages carry nothing and only trigger a redraw.
     */
    private Handler mHandler = new Handler() {
        // 接收消息并且去更新UI线程上的控件内容
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    public void refresh(ExpandableListView expand_list, int position) {
        // The redraw is queued, not run inline. When called on the adapter's thread it runs after
        // the collapse and expand below, which re-open the group at position.
        mHandler.sendMessage(new Message());
        expand_list.collapseGroup(position);//收缩二级列表
        expand_list.expandGroup(position);//展开二级列表
    }

    //子项中点击事件 其他点击事件
    @Override
    public void onClick(View v) {
        // The tag is the operaListDataBean set in getChildView. The parameter list always holds
        // serial, number and run state in that order, e.g. [sn, num, "2000"] for an alarm icon
        // tap.
        operaListDataBean operaBean = (operaListDataBean) v.getTag();
        List<String> parms = new ArrayList<>();
        parms.add(operaBean.getMacsn());
        parms.add(operaBean.getMacnum());
        parms.add(operaBean.getRunstate());
        // The view id picks the action string. Any other id builds the list but sends nothing.
        switch (v.getId()) {
            case R.id.mac_lock:
                listButtonClick.listButtonclick(v, parms, "lock");
                break;
            case R.id.img_opera_one_mac_state:
                listButtonClick.listButtonclick(v, parms, "alarmTxt");
                break;
        }
    }

    /**
     * Stores the row to tint when no search is active; it shows only after the list redraws.
     */
    public void setGroupLight(int groupId, int childId) {
        alarmGroupId = groupId;
        alarmChildId = childId;
    }

    public void setSearchParam(String search) {
        searchParam = search;
    }
}
