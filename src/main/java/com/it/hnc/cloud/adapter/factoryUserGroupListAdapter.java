/*
 * Shows user groups fetched from the server as an expandable list. Header rows come from
 * MacGroupBean, and child rows come from a parallel list of company lists, where mChild.get(i)
 * holds the companies under mGroup.get(i). The constructor takes both lists, updateListView
 * replaces them together, and every count, item and view method indexes into them. One child can
 * be highlighted: setGroupLight records a group and child position, and getChildView paints that
 * row blue and every other row white. getAdapterChildId turns a position pair into a company id.
 * Expansion and button clicks go to the listener and callback the host supplies.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupExpandedListener;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.bean.operaTwoBJ.FactoryUsersGroupList;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户组（可展开）一级列表Adapter（服务器数据）
 */

public class factoryUserGroupListAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

    private List<MacGroupBean> mGroup;
    /**
     * This list is parallel to mGroup by index. Because getChildrenCount reads
     * mChild.get(groupPosition), it needs an entry for every group, even if that entry is an empty
     * list.
     */
    private List<List<FactoryUsersGroupList.DataBean.CompanyBean>> mChild;
    private Context mContext;
    private LayoutInflater mInflater;
    public onGroupExpandedListener mOnGroupExpandedListener;
    private onChildCheckBoxClickedListener mChildCheckBoxClick;
    public listButtonCallback listButtonClick;

    /**
     * A value of -1 can never equal a row position, so no child is highlighted until setGroupLight
     * is called.
     */
    private int alarmGroupId = -1; // 高亮 Group Id
    private int alarmChildId = -1; // 高亮 Child Id

    /**
     * Both lists are kept by reference as passed in. If the context is null, mInflater stays null,
     * and row inflation depends on it.
     */
    public factoryUserGroupListAdapter(Context context, List<MacGroupBean> group, List<List<FactoryUsersGroupList.DataBean.CompanyBean>> child, listButtonCallback listButton){
        mContext = context;
        mGroup = group;
        mChild = child;
        if (mContext != null){
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        listButtonClick = listButton;
    }

    /**
     * 通过Handler通知列表刷新
     */
    private Handler mHandler = new Handler() {
        // The handler is bound to the looper of the thread that created the adapter, so the queued
        // notifyDataSetChanged runs later on that thread.
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * 更新ListView客户端外部接口
     *
     * @param group
     * @param child
     */
    public void updateListView(List<MacGroupBean> group, List<List<FactoryUsersGroupList.DataBean.CompanyBean>> child  ) {
        // Both lists are replaced in one step so they stay parallel, and then the list view is
        // notified.
        mGroup = group;
        mChild = child;
        notifyDataSetChanged();
    }

    /**
     * 设置更新GroupView外部接口
     *
     * @param listener
     */
    public void setOnGroupExpandedListener(onGroupExpandedListener listener) {
        mOnGroupExpandedListener = listener;
    }


    public void setMChildCheckBox(onChildCheckBoxClickedListener mChildImageClick) {
        mChildCheckBoxClick = mChildImageClick;
    }

    /**
     * 返回父列表个数
     */
    @Override
    public int getGroupCount() {
        return mGroup.size();
    }
    /**
     * 返回子列表个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from mChild rather than mGroup, so the two lists must line up by
        // position.
        return mChild.get(groupPosition).size();
    }
    /**
     * 返回父列表
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }
    /**
     * 返回子列表
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is read by position from the group's company list. Both indices must be in
        // range.
        return mChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    /**
     * 主列表项视图
     */
    @SuppressWarnings("ResourceAsColor")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The holder is stored as the row's tag, so a recycled row skips findViewById.
        GroupHolderView holder;
        if (convertView == null) {
            holder = new GroupHolderView();
            convertView = mInflater.inflate(R.layout.mac_group_title_disp_layout, null);
            holder.groupTextView = (TextView) convertView.findViewById(R.id.group_title_disp_textview);
            holder.groupInfoView = (TextView) convertView.findViewById(R.id.group_title_count_textview);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolderView) convertView.getTag();
        }
        // Only the group index is checked. A position outside mGroup returns the row unfilled
        // instead of throwing.
        if (groupPosition < 0 || groupPosition >= mGroup.size()) {
            return convertView;          //防止数据突变
        }

        // The header shows the group's name and info text as supplied in MacGroupBean, with no
        // counting done here.
        holder.groupTextView.setText(mGroup.get(groupPosition).m_GroupName);
        holder.groupInfoView.setText(mGroup.get(groupPosition).m_GroupInfo);

        // setCompoundDrawables needs bounds, so the icon is sized to its minimum width and height
        // before it is placed to the left of the name.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.user_group_logo);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.groupTextView.setCompoundDrawables(drawable, null, null, null );

        return convertView;
    }

    /**
     * 子列表项视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolderView holder;
        if (convertView == null) {
            holder = new ChildHolderView();
            convertView = mInflater.inflate(R.layout.item_user_group_child, null);
            holder.macsn = (TextView) convertView.findViewById(R.id.macsn);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.override = (TextView) convertView.findViewById(R.id.override);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            // relative_child is the row background that the highlight colours.
            holder.relative_child = (RelativeLayout) convertView.findViewById(R.id.relative_child);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolderView) convertView.getTag();
        }
        if (groupPosition < 0 || groupPosition >= mGroup.size()) {
            return convertView;          //防止数据突变
        }

        // Each field indexes both levels again. For a group with 3 companies, childPosition 2
        // reads the third bean.
        holder.macsn.setText( "名称：" + mChild.get(groupPosition).get(childPosition).getName());
        String address = "地址：" + "<font color='#575757'>" + mChild.get(groupPosition).get(childPosition).getAddress() + "</font>";//深灰色
        holder.num.setText(Html.fromHtml(address));
        String phone = "联系方式：" + "<font color='#575757'>" + mChild.get(groupPosition).get(childPosition).getPhone() + "</font>";//深灰色
        holder.override.setText(Html.fromHtml(phone));

        // Only the running count is inside the green font tag. With runnum 3 and macnum 10, the
        // row shows 设备数量：3/10 with the 3 in green.
        String number = "设备数量：" + "<font color='#00ff00'>" + mChild.get(groupPosition).get(childPosition).getRunnum() + "</font>" + "/"
         + mChild.get(groupPosition).get(childPosition).getMacnum();//绿色
        holder.info.setText(Html.fromHtml(number));
        holder.detail.setText( "管理者：" + mChild.get(groupPosition).get(childPosition).getManager());


        // Both branches set a colour because rows are recycled. Without the white reset, a reused
        // row could keep the blue of the row that was highlighted before.
        if(alarmGroupId == groupPosition && alarmChildId == childPosition){
            //高亮显示选中项
            holder.relative_child.setBackgroundColor(mContext.getResources().getColor(R.color.powderblue));
        }
        else {
            holder.relative_child.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // The company bean is stored on the name view's tag, and the row's own tag still holds the
        // holder.
        holder.macsn.setTag(mChild.get(groupPosition).get(childPosition));

        return convertView;
    }
    /**
     * 子列表项视图是可选的
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holder父列表视图
     */
    class GroupHolderView {
        TextView groupTextView;
        TextView groupInfoView;
    }

    /**
     * Holder子列表视图
     */
    class ChildHolderView {
        /**
         * macsn holds the name, num the address, override the phone, detail the manager and info
         * the running and total device counts.
         */
        public TextView macsn;
        public TextView num;
        public TextView override;
        public TextView detail;
        public TextView info;
        public RelativeLayout relative_child;
    }


    @Override
    public void onGroupExpanded(int groupPosition) {
        // The list view calls this when a group opens. The position is logged, then forwarded only
        // if a listener was set.
        Log.d("GroupListDispAdapter", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    /*
    通过Handler刷新数据，并重新展开指定组
     */
    public void refresh(ExpandableListView mListView, int group) {
        // The notice is queued rather than sent at once, so the group is collapsed and expanded
        // first and the data refresh follows on the handler's looper.
        Message msg = new Message();
        mHandler.sendMessage(msg);
        mListView.collapseGroup(group);
        mListView.expandGroup(group);
    }

    /**
     * button监听
     * @param v
     */
    @Override
    public void onClick(View v) {

        // The clicked view's tag must be an operaListDataBean. Its macsn and macnum become the
        // two-item list passed on.
        OperaOneListBean.operaListDataBean tag = (OperaOneListBean.operaListDataBean)v.getTag();
        List<String> param1 = new ArrayList<>();
        param1.add(tag.getMacsn());
        param1.add(tag.getMacnum());

        // Only the view with id override forwards the click, with the key "alarmTxt". Other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.override:
                listButtonClick.listButtonclick(v, param1, "alarmTxt");
                break;
        }
    }

    /**
     * Only the positions are stored here. The colour changes the next time getChildView runs, so a
     * redraw such as refresh or notifyDataSetChanged is needed. Passing -1, -1 clears the
     * highlight.
     */
    public void setGroupLight(int group, int child){
        alarmGroupId = group;
        alarmChildId = child;
    }

    /**
     * 根据Group，child返回一个compid
     * @param groupId
     * @param childId
     * @return compid
     */
    public String getAdapterChildId(int groupId, int childId){
        // Concatenating with an empty string turns compid into text whatever its type. Both
        // positions must be in range for mChild.
        String s = mChild.get(groupId).get(childId).getCompid() + "";
        return s;
    }


}
