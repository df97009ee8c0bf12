/*
 * Drives an editing view of machine groups. Each group row shows its name, a count and an expand
 * icon, and each child row shows a machine number and picture. Edit images on both row types let
 * the user act on a group or a machine. Taps on those images are reported through two listener
 * callbacks, using positions read from view tags that are refreshed on every bind. Expansion icons
 * come from an array of flags the caller sets with setGroupExpandStatus, sized once from the group
 * list given to the constructor. The group with one fixed name gets no edit images on its row or
 * on its children.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildImageClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupExpandedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupImageClickedListener;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean.operaListDataBean;
import com.it.hnc.cloud.utils.myImageLoader;

import java.util.List;

public class operaGroupListEditAdapter extends BaseExpandableListAdapter  {

    private Context mContext;
    private List<MacGroupBean> mGroup;
    private List<List<operaListDataBean>> mChild;
    private LayoutInflater mInflater;

    /**
     * Receives the group position when a group's edit image is tapped. It must be set before any
     * such tap, since the handler calls it without a check.
     */
    private onGroupImageClickedListener mGroupImageClick;

    public void setOnGroupImageClickListener(onGroupImageClickedListener GroupImageClick)
    {
        mGroupImageClick = GroupImageClick;
    }

    private onChildImageClickedListener mChildImageClick;

    public void setOnChildImageClickListener(onChildImageClickedListener ChildImageClick)
    {
        mChildImageClick = ChildImageClick;
    }

    /**
     * One flag per group, sized from the constructor's list. updateListView does not resize it, so
     * positions past its end are ignored by setGroupExpandStatus and drawn with the open icon.
     */
    private boolean[] isGroupExpanded;
    public void setGroupExpandStatus(int groupId,boolean bStatus)
    {
        if(groupId < isGroupExpanded.length)isGroupExpanded[groupId] = bStatus;
    }

    public operaGroupListEditAdapter(Context context, List<MacGroupBean> group, List<List<operaListDataBean>> child)
    {
        mContext 	= 	context;
        mGroup 		=	group;
        mChild 		= 	child;

        // A new boolean array already starts all false, so the loop below only restates the
        // default.
        isGroupExpanded = new boolean[mGroup.size()];
    	for(int i = 0; i < mGroup.size(); i++)
    	{
    		isGroupExpanded[i] = false;
    	}

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setOnGroupExpandedListener(onGroupExpandedListener onGroupExpandedListener) {
        mOnGroupExpandedListener = onGroupExpandedListener;
    }

    public onGroupExpandedListener mOnGroupExpandedListener;

    /**
     * Replaces both lists and redraws. The expansion flags keep their old size and values.
     */
    public void updateListView(List<MacGroupBean> group, List<List<operaListDataBean>> child)
    {
        mGroup 	= group;
        mChild 	= child;

        this.notifyDataSetChanged();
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
        // Positions double as ids, so a stable id follows the slot, not the group.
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
        ImageView groupIconView;       // 扩展图标
        ImageView groupImageView;
    }

    class ChildHolderView {
        TextView childTextView;
        ImageView childImageEditView;
        ImageView childImageIconView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolderView holder;
        // ExpandableListView中复用view的例子
        if(convertView == null)
        {
            holder = new GroupHolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mac_group_title_edit_layout,parent,false);
            holder.groupTextView = (TextView) convertView.findViewById(R.id.group_title_edit_textview);
            holder.groupInfoView = (TextView) convertView.findViewById(R.id.group_title_count_textview);
            holder.groupIconView = (ImageView) convertView.findViewById(R.id.group_title_icon_image);
            holder.groupImageView = (ImageView) convertView.findViewById(R.id.group_title_edit_image);
            //添加需要关联的事件
            holder.groupImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupIndex = (int)v.getTag(R.id.group_image_add_mac_list);
                    mGroupImageClick.onGroupImageClick(groupIndex);
                }
            });
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupHolderView) convertView.getTag();
        }

        // A set flag shows the hide icon; otherwise the open icon is shown. The flag comes from
        // setGroupExpandStatus, not from the isExpanded argument.
        if(groupPosition < isGroupExpanded.length && isGroupExpanded[groupPosition])
        {
            Resources res = convertView.getResources();
            Drawable drawable = res.getDrawable(R.drawable.hide);
            holder.groupIconView.setImageDrawable(drawable);
            //info:展开显示
        }
        else
        {
            //info:关闭显示
            Resources res = convertView.getResources();
            Drawable drawable = res.getDrawable(R.drawable.open);
            holder.groupIconView.setImageDrawable(drawable);
        }
        //将groupPostion绑定到 image视图
        holder.groupImageView.setTag(R.id.group_image_add_mac_list,groupPosition);

        if(groupPosition >= 0 && groupPosition < mGroup.size())
        {
            // The group with this fixed name has its edit image hidden. Every other group shows
            // it, and the explicit VISIBLE undoes a hide left on a recycled view.
            if(mGroup.get(groupPosition).m_GroupName.equals("生产车间"))
            {
                holder.groupImageView.setVisibility(View.GONE);
            }
            else{
                holder.groupImageView.setVisibility(View.VISIBLE);
            }
            holder.groupTextView.setTextColor(Color.BLACK);
            holder.groupInfoView.setTextColor(Color.BLACK);
            holder.groupTextView.setText(mGroup.get(groupPosition).m_GroupName);
            // The label is followed by the bean's getCount value, e.g. a count of 5 prints the
            // label then 5.
            holder.groupInfoView.setText(String.format("数量:%d", mGroup.get(groupPosition).getCount()));
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolderView holder;
        if(convertView == null)
        {
            holder = new ChildHolderView();
            convertView 			= 		LayoutInflater.from(parent.getContext()).inflate(R.layout.mac_group_content_edit_layout,parent,false);
            holder.childImageIconView = (ImageView)convertView.findViewById(R.id.image_group_content_icon);
            holder.childImageEditView = (ImageView)convertView.findViewById(R.id.image_group_content_edit);
            holder.childTextView = 	(TextView) convertView.findViewById(R.id.group_content_edit_textview);
            convertView.setTag(holder);

            //添加需要关联的事件
            holder.childImageEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupIndex = (int)v.getTag(R.id.group_child_groupid);
                    int childIndex = (int)v.getTag(R.id.group_child_childid);
                    mChildImageClick.onChildImageClick(groupIndex,childIndex);
                }
            });
        }
        else
        {
            holder = (ChildHolderView) convertView.getTag();
        }

        //将groupPostion绑定到 image视图
        holder.childImageEditView.setTag(R.id.group_child_groupid,groupPosition);
        // The two positions go under separate tag keys so the click handler can rebuild the group
        // and child pair.
        holder.childImageEditView.setTag(R.id.group_child_childid,childPosition);

        if(groupPosition >= 0 && groupPosition < mGroup.size())
        {
            // Children of the fixed-name group hide their edit image too; all others show it
            // again.
            if(mGroup.get(groupPosition).m_GroupName.equals("生产车间"))
            {
                holder.childImageEditView.setVisibility(View.GONE);
            }
            else{
                holder.childImageEditView.setVisibility(View.VISIBLE);
            }
            holder.childTextView.setTextColor(Color.BLACK);
            holder.childTextView.setText(mChild.get(groupPosition).get(childPosition).getMacnum());
                // Same image address rule as the display adapter: the base string with its last
                // character cut off, plus the bean's url.
                myImageLoader.display(holder.childImageIconView,"https://asset.vendor.example/web/".substring(0,"https://asset.vendor.example/web/".length()-1)+mChild.get(groupPosition).get(childPosition).getUrl());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        Log.d("EditAdapter", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        // Only expansion is forwarded, and only when a listener has been set.
        if(mOnGroupExpandedListener != null)
        {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }
}
