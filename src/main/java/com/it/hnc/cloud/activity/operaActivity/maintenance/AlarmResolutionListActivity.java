/*
 * Shows the solution list received from the launching intent and opens the detail screen for the
 * tapped entry. The whole bean goes along with the tapped position, so the detail screen can page
 * to neighbouring entries without another request.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.MaintenanceAlarmListAdapter;
import com.it.hnc.cloud.bean.maintenanceBean.AlarmResolutionBean;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_maint_alarm)
public class AlarmResolutionListActivity extends Activity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.iv_left_icon)
    private ImageView user_btn_back;
    @ViewInject(R.id.txt_title)
    private TextView middle_title;
    @ViewInject(R.id.pull_down_price)
    private ListView mListView;
    @ViewInject(R.id.alarm_list_no)
    private TextView alarm_list_no;
    @ViewInject(R.id.alarm_list_info)
    private TextView alarm_list_info;
    private MaintenanceAlarmListAdapter myAdaper;
    private List<AlarmResolutionBean.DataBean> listBean;
    private AlarmResolutionBean alarmResolution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);



        middle_title.setText("方案选择");
        middle_title.setVisibility(View.VISIBLE);
        // The info header is hidden and the other header label is reused for this screen.
        alarm_list_info.setVisibility(View.GONE);
        alarm_list_no.setText("解决方案");

        /*获取故障列表*/
        alarmResolution = getIntent().getParcelableExtra("alarmResolution");
        // The adapter gets the bean's own data list, so each row position equals that entry's
        // index in the list.
        listBean = alarmResolution.getData();
        myAdaper = new MaintenanceAlarmListAdapter(AlarmResolutionListActivity.this,listBean);
        mListView.setAdapter(myAdaper);
        mListView.setOnItemClickListener(this);

        user_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmResolutionListActivity.this.finish();
            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the full bean plus the row index and uses the index directly
        // as its starting position in the same data list.
        Intent intent = new Intent(AlarmResolutionListActivity.this,AlarmResolutionActivity.class);
        /*把故障解决对象放进意图*/
        intent.putExtra("alarmResolution",alarmResolution);
        intent.putExtra("position",position);
        startActivity(intent);
    }
}
