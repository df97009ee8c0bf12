/*
 * Backs an ExpandableListView of machine groups whose children are machines, each with an icon, a
 * label and a checkbox. It keeps three parallel lists: the groups, the child beans per group, and
 * a check flag per child with the same shape. getChildView reads a flag by the same group and
 * child indexes as the bean, so the three lists must stay aligned. A checkbox change does not
 * write the flag here; it reports the indexes and new state to the child listener and then
 * rebinds, so the boxes show whatever the flags hold once that call returns. isGroupExpanded only
 * picks each group's arrow icon and changes only through setGroupExpandStatus or updateListView.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupExpandedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupImageClickedListener;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.utils.myImageLoader;

import java.util.Arrays;
import java.util.List;

public class operaGroupHealthSelectAdapter extends BaseExpandableListAdapter {
    /**
     * May stay null; onGroupExpanded checks it before calling.
     */
    public onGroupExpandedListener mOnGroupExpandedListener;
    private Context mContext;
    private List<MacGroupBean> mGroup;
    private List<List<OperaOneListBean.operaListDataBean>> mChild;
    private List<List<Boolean>> mCheckBeanList;
    private LayoutInflater mInflater;
    /**
     * One flag per group index, read by getGroupView to choose the icon; onGroupExpanded does not
     * update it.
     */
    private boolean[] isGroupExpanded;

    private onGroupImageClickedListener mGroupImageClick;
    /**
     * Called without a null check when a checkbox changes, so it has to be set before the user can
     * toggle a child.
     */
    private onChildCheckBoxClickedListener mChildImageClick;

    public operaGroupHealthSelectAdapter(Context context, List<MacGroupBean> group, List<List<OperaOneListBean.operaListDataBean>> child, List<List<Boolean>> checkList) {
        mContext = context;
        mGroup = group;
        mChild = child;
        // The array is sized here and resized by updateListView, keeping the state of existing
        // groups.
        isGroupExpanded = new boolean[group.size()];

        for (int i = 0; i < group.size(); i++) {
            isGroupExpanded[i] = false;
        }
        // Initialize the LayoutInflater.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCheckBeanList = checkList;
    }

    public void setOnGroupImageClickListener(onGroupImageClickedListener listener) {
        mGroupImageClick = listener;
    }

    public void setOnChildImageClickListener(onChildCheckBoxClickedListener listener) {
        mChildImageClick = listener;
    }

    public void setOnGroupExpandedListener(onGroupExpandedListener onGroupExpandedListener) {
        mOnGroupExpandedListener = onGroupExpandedListener;
    }

    public void setGroupExpandStatus(int groupPosition, boolean isExpanded) {
        // groupPosition must be in 0..group count - 1, or the array access throws
        // ArrayIndexOutOfBoundsException.
        isGroupExpanded[groupPosition] = isExpanded;
    }

    public void updateListView(List<MacGroupBean> group, List<List<OperaOneListBean.operaListDataBean>> child, List<List<Boolean>> checkList) {
        mGroup = group;
        mChild = child;
        this.mCheckBeanList = checkList;
        // Flags follow index, not group identity: {true,false,true} resized for 5 groups becomes
        // {true,false,true,false,false}, and shrinking to 2 keeps {true,false}.
        isGroupExpanded = Arrays.copyOf(isGroupExpanded, group.size());
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {

        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs one child list per group index, in the same order as mGroup.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolderView holderView;
        if (convertView == null) {
            holderView = new GroupHolderView();
            // Inflating with the parent but without attaching applies the parent's layout params
            // to the group row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mac_group_health_select_item, parent, false);
            holderView.groupTextView = (TextView) convertView.findViewById(R.id.group_title_edit_textview);
            holderView.groupInfoView = (TextView) convertView.findViewById(R.id.group_title_count_textview);
            holderView.groupIconView = (ImageView) convertView.findViewById(R.id.group_title_icon_image);
            convertView.setTag(holderView);
        } else {
            holderView = (GroupHolderView) convertView.getTag();
        }
        //如果二级菜单开启了，就系那是另一张图标
        if (isGroupExpanded[groupPosition]) {
            // The icon comes from isGroupExpanded, not from the isExpanded argument the list
            // passes in.
            Drawable searchDrawable = convertView.getResources().getDrawable(R.drawable.down_open);
            holderView.groupIconView.setImageDrawable(searchDrawable);
        } else {
            Drawable searchDrawable = convertView.getResources().getDrawable(R.drawable.down_flod);
            holderView.groupIconView.setImageDrawable(searchDrawable);
        }
        // Guards the mGroup lookups below; for an index outside 0..size - 1 the view returns with
        // only its icon updated.
        if (groupPosition < 0 || groupPosition >= mGroup.size()) {
            return convertView;
        }
        holderView.groupTextView.setText(mGroup.get(groupPosition).m_GroupName);
        // For example, a group whose getCount() is 3 shows "数量:3".
        holderView.groupInfoView.setText(String.format("数量:%d", mGroup.get(groupPosition).getCount()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolderView holderView;
        if (convertView == null) {
            holderView = new ChildHolderView();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mac_group_health_select_child, parent, false);
            holderView.childImageIconView = (ImageView) convertView.findViewById(R.id.image_group_content_icon);
            holderView.childImageEditView = (CheckBox) convertView.findViewById(R.id.image_group_content_edit);
            holderView.childTextView = (TextView) convertView.findViewById(R.id.group_content_edit_textview);
            convertView.setTag(holderView);
        } else {
            holderView = (ChildHolderView) convertView.getTag();
        }
        // Detaching first means setChecked, when it restores the stored flag on a recycled view,
        // cannot fire the previous row's listener and report a change the user never made.
        holderView.childImageEditView.setOnCheckedChangeListener(null);
        if (mCheckBeanList.get(groupPosition).get(childPosition)) {
            holderView.childImageEditView.setChecked(true);
        } else {
            holderView.childImageEditView.setChecked(false);
        }
        holderView.childImageEditView.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The indexes come from tags instead of captured variables; the tags are rewritten
                // on every bind, so a recycled checkbox reports the row it now shows.
                int groupid = (int) buttonView.getTag(R.id.group_child_groupid);
                int childid = (int) buttonView.getTag(R.id.group_child_childid);
                mChildImageClick.onChildCheckBoxClick(groupid, childid, isChecked);
                // Rebinding all visible rows makes each checkbox show its flag again after the
                // listener has handled the change.
                notifyDataSetChanged();
            }
        });
        // The tags are set before returning the view, so they are in place before any user click
        // can reach the listener.
        holderView.childImageEditView.setTag(R.id.group_child_groupid, groupPosition);
        holderView.childImageEditView.setTag(R.id.group_child_childid, childPosition);
        if (groupPosition < 0 || groupPosition >= mGroup.size()) {
            return convertView;
        }
        holderView.childTextView.setText(mChild.get(groupPosition).get(childPosition).getMacnum());
        //设置图标的url
        String baseUrl = "https://assets.example/web/";
        // The base URL loses its final '/' before the bean's url is appended, so a url that starts
        // with '/' leaves exactly one slash at the join.
        String url = baseUrl.substring(0, baseUrl.length() - 1) + mChild.get(groupPosition).get(childPosition).getUrl();
        myImageLoader.display(holderView.childImageIconView, url);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach the ExpandableListView's child click handling.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        Log.d("EditAdapter", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        // Only forwards the event; the icon still depends on setGroupExpandStatus being called.
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    /**
     * Caches a group row's views in its tag between binds.
     */
    class GroupHolderView {
        TextView groupTextView;
        ImageView groupIconView;
        TextView groupInfoView;
    }

    /**
     * Caches a child row's views in its tag between binds.
     */
    class ChildHolderView {
        ImageView childImageIconView;
        CheckBox childImageEditView;
        TextView childTextView;
    }
}
