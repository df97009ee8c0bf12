/*
 * Binds each entry of a list it holds by reference to a row layout that shows name, address and
 * device count with fixed labels. Rows are recycled through a holder stored as the view tag, so
 * findViewById runs only when a new row is inflated. getCount and getView always read the current
 * list, so the owner changes that list and then calls notifyDataSetChanged.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.FactoryUsersList;

import java.util.List;

public class  factoryUsersListAdapter extends BaseAdapter {


    private LayoutInflater listContainer;
    /**
     * Held by reference, not copied; the fragment appends to this same list.
     */
    private List<FactoryUsersList.DataBean> listItems;
    private Context context;
    public factoryUsersListAdapter(Context context, List<FactoryUsersList.DataBean> listItems) {
        this.context=context;
        listContainer = LayoutInflater.from(context); //创建视图容器并设置上下文
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay attached to an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder hoder ;
        if(convertView==null){
            hoder =new Hoder();

            // Inflated with a null parent, so the row root's XML layout parameters are not
            // resolved against the ListView.
            convertView=listContainer.inflate(R.layout.pulldown_item_factory_users,null);
            hoder.factory_name= (TextView) convertView.findViewById(R.id.factory_name);
            hoder.factory_address= (TextView) convertView.findViewById(R.id.factory_address);
            hoder.factory_num= (TextView) convertView.findViewById(R.id.factory_num);
            convertView.setTag(hoder);
        }else {
            // Reuses the holder saved when this view was first inflated.
            hoder= (Hoder) convertView.getTag();
        }
        hoder.factory_name.setText("名称:"+listItems.get(position).getName());
        hoder.factory_address.setText("地址:"+listItems.get(position).getAddress());
        // For example, a macnum of 5 gives the text 设备数:5台.
        hoder.factory_num.setText("设备数:"+listItems.get(position).getMacnum()+"台");


        return convertView;
    }
    /**
     * Holder cached in each row's tag so the three TextViews are looked up once per inflated row.
     */
    public final class Hoder{
        public TextView factory_name;
        public TextView factory_address;
        public TextView factory_num;

    }
    public final class ListItemView{
        public TextView info;
    }
}
