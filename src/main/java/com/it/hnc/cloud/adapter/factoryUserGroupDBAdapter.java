/*
 * Shows factory groups read from the local database as an expandable list. Each FactoryGroupBean
 * is a header row showing its name and company count, and each company in its companyList foreign
 * collection is a child row with its name, address, phone, manager and device count. The host
 * passes in the group list through the constructor and can replace it with updateListView. Every
 * count, item and view method reads that one list. Child lookups copy the ORMLite
 * ForeignCollection into an ArrayList so a child can be picked by position. Group expansion goes
 * to an optional listener, and button clicks go to the listButtonCallback given at construction.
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
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupExpandedListener;
import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.dbLite.bean.FactoryCompanyBean;
import com.it.hnc.cloud.dbLite.bean.FactoryGroupBean;
import com.j256.ormlite.dao.ForeignCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户组（可展开）一级列表Adapter（本地数据库）
 */

public class factoryUserGroupDBAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

    /**
     * The list is kept by reference as passed in. getGroupCount, getChildrenCount, getGroup,
     * getChild and both view builders all read it, so it must be set before the list view asks for
     * counts.
     */
    private List<FactoryGroupBean> dbFactoryGroupList;
    private Context mContext;
    /**
     * This stays null when the constructor gets a null context, and both view builders inflate
     * their rows through it.
     */
    private LayoutInflater mInflater;
    public onGroupExpandedListener mOnGroupExpandedListener;
    private onChildCheckBoxClickedListener mChildCheckBoxClick;
    public listButtonCallback listButtonClick;

    /**
     * Only the context, group list and button callback are set here. The expand listener and the
     * checkbox listener are attached later through their setters.
     */
    public factoryUserGroupDBAdapter(Context context, List<FactoryGroupBean> group, listButtonCallback listButton){
        mContext = context;
        dbFactoryGroupList = group;

        if (mContext != null){
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        listButtonClick = listButton;
    }

    /**
     * 通过Handler通知列表刷新
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that created the adapter. A
        // message sent by refresh therefore runs later on that thread, after the current call
        // returns.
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
     */
    public void updateListView(List<FactoryGroupBean> group  ) {
        // The whole list is replaced rather than merged, and the list view is told at once. Call
        // this on the thread that owns the list view.
        dbFactoryGroupList = group;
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
        return dbFactoryGroupList.size();
    }
    /**
     * 返回子列表个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The size is read directly from the group's foreign collection, so no copy is made here.
        return dbFactoryGroupList.get(groupPosition).companyList.size();
    }
    /**
     * 返回父列表
     */
    @Override
    public Object getGroup(int groupPosition) {
        return dbFactoryGroupList.get(groupPosition);
    }
    /**
     * 返回子列表
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // ForeignCollection is a Collection with no get(int), so it is copied into an ArrayList to
        // reach the child by index. A new copy is made on every call, and the index follows the
        // collection's iteration order.
        List<FactoryCompanyBean> list = new ArrayList<>( dbFactoryGroupList.get(groupPosition).companyList );
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so group 2 has id 2. Child ids start again at 0 in
        // each group.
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

        // A holder is built once for each inflated row and stored as the view's tag. A recycled
        // convertView then only needs its text set again.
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
        // An out-of-range position returns the row unfilled. If the list shrank between the count
        // and the draw, this gives a stale row instead of an IndexOutOfBoundsException.
        if (groupPosition < 0 || groupPosition >= dbFactoryGroupList.size()) {
            return convertView;          //防止数据突变
        }


        holder.groupTextView.setText(dbFactoryGroupList.get(groupPosition).getMacfacName());
        // Appending an empty string turns the count into text. Passing the int alone would call
        // setText(int), which treats the number as a string resource id.
        holder.groupInfoView.setText(dbFactoryGroupList.get(groupPosition).companyList.size() + "");


        Drawable drawable = mContext.getResources().getDrawable(R.drawable.user_group_logo);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // width and height before it is placed to the left of the title.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.groupTextView.setCompoundDrawables(drawable, null, null, null);

        return convertView;
    }

    /**
     * 子列表项视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // If convertView is given, it is expected to come from this same method, so that its tag
        // is a ChildHolderView.
        ChildHolderView holder;
        if (convertView == null) {
            holder = new ChildHolderView();
            convertView = mInflater.inflate(R.layout.item_user_group_child, null);
            holder.macsn = (TextView) convertView.findViewById(R.id.macsn);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.override = (TextView) convertView.findViewById(R.id.override);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolderView) convertView.getTag();
        }
        // Only the group position is checked here. The child position is used as given.
        if (groupPosition < 0 || groupPosition >= dbFactoryGroupList.size()) {
            return convertView;          //防止数据突变
        }
        ForeignCollection<FactoryCompanyBean> companyCollectionList = dbFactoryGroupList.get(groupPosition).companyList;
        // The collection is copied for index access, as in getChild. For example, childPosition 1
        // reads the second element the collection yields.
        List<FactoryCompanyBean> list = new ArrayList<>( companyCollectionList );
        final FactoryCompanyBean mChild = list.get(childPosition);
        holder.macsn.setText( "名称：" + mChild.getName());

        // Only the value sits inside the font tag, so Html.fromHtml turns the value dark grey and
        // leaves the label in the default colour. A null address would print as the text null.
        String address = "地址：" + "<font color='#575757'>" + mChild.getAddress() + "</font>";//深灰色
        holder.num.setText(Html.fromHtml(address));

        String phone = "联系方式：" + "<font color='#575757'>" + mChild.getPhone() + "</font>";//深灰色
        holder.override.setText(Html.fromHtml(phone));

        holder.info.setText( "设备数量：" + mChild.getMacnum());
        holder.detail.setText( "管理者：" + mChild.getManager());


        // The company bean is stored on the name view's tag, while the row's own tag still holds
        // the holder.
        holder.macsn.setTag(mChild);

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
         * macsn holds the name line, num the address, override the phone, detail the manager and
         * info the device count.
         */
        public TextView macsn;
        public TextView num;
        public TextView override;
        public TextView detail;
        public TextView info;
    }


    @Override
    public void onGroupExpanded(int groupPosition) {
        // The list view calls this when a group opens. The position is logged, then passed to the
        // listener only if one was set.
        Log.d("GroupListDispAdapter", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    /*
    通过Handler刷新数据，并重新展开指定组
     */
    public void refresh(ExpandableListView mListView, int group) {
        // The data-changed notice is only queued here. The group is collapsed and expanded first,
        // and the notifyDataSetChanged follows when the handler's looper reaches the message.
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

        // The clicked view's tag must hold an operaListDataBean. Its macsn and macnum become, in
        // that order, the two-item list passed to the callback.
        OperaOneListBean.operaListDataBean tag = (OperaOneListBean.operaListDataBean)v.getTag();
        List<String> param1 = new ArrayList<>();
        param1.add(tag.getMacsn());
        param1.add(tag.getMacnum());

        // Only a click on the view with id override reaches the callback, with the key "alarmTxt".
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.override:
                listButtonClick.listButtonclick(v, param1, "alarmTxt");
                break;
        }
    }



}
