/*
 * Shows, as a window docked at the bottom of the screen, a list of machines passed in through the
 * launching intent. onCreate reads that list before it builds the adapter. A tap records the
 * machine's company id and serial in GlobalInfo, opens the machine detail screen and closes this
 * window.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.factoryMapMacListAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapBean;
import com.it.hnc.cloud.utils.startActivityUtils;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_factory_map_maclist)
public class GroupMapMacListActivity extends SlideBackActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.list_factory_map)
    private ListView list_factory_map;
    private factoryMapMacListAdapter myAdaper;
    private ArrayList<guestMapBean.DataBean> macList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so list_factory_map is null before this call.
        x.view().inject(this);
        // Must run before the adapter is built because it fills macList.
        getIntentData();
        list_factory_map.setOnItemClickListener(this);
        // With no list in the intent the adapter stays null and the list shows no rows.
        if (macList != null) {
            myAdaper = new factoryMapMacListAdapter(this, macList);
        }
        list_factory_map.setAdapter(myAdaper);


        // Docks the window at the bottom, full screen width, with a fixed height of 550 pixels.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = 550;
        getWindow().setAttributes(lp);
        //点击外面关闭当前窗口
        setFinishOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes macList directly because the adapter was built from that same list;
        // concatenation turns the company id into text, for example 12 becomes "12".
        GlobalInfo.clickCompanyID = "" + macList.get(position).getCompid();
        GlobalInfo.setCurrentMacSN(macList.get(position).getMacsn());
        startActivityUtils.startDetailTodayActivityUtils(this, false, 0L, macList.get(position).getMacsn(), false);
        // Closes this window once the detail screen has been started.
        finish();
    }


    //接收意图数据
    private void getIntentData() {
        Intent data = getIntent();
        // The list is read from a bundle under the key "bundle", stored as a parcelable list under
        // "macList".
        Bundle bundle = data.getBundleExtra("bundle");
        if (data != null && bundle != null) {
            macList = bundle.getParcelableArrayList("macList");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
