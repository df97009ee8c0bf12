/*
 * Shows the alarm messages handed over by the calling screen as a list, and shows a "网络连接失败" toast
 * if no network is connected. No request is made here: the list comes entirely from the parcelable
 * extra "alarmTxtResult" and is bound once in onCreate.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.GrouplistAlarmAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListAlarmTxtBean;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 报警信息
 */

@ContentView(R.layout.activity_grouplist_alarm)
public class GroupListAlarmActivity extends SlideBackActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.alarm_btn_back)
	private ImageView alarm_btn_back;//返回
	@ViewInject(R.id.list_alarm_txt)
	private ListView list_alarm_txt;
	private GrouplistAlarmAdapter myAdap;
	/**
	 * Starts empty, but onCreate replaces it with the list taken from the intent extra before the
	 * adapter is built.
	 */
	private List<GroupListAlarmTxtBean.DataBean> listData=new ArrayList<>();

	@ViewInject(R.id.User_midle_title)
	private TextView User_midle_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before any @ViewInject field is used; every view access below depends
		// on it.
		x.view().inject(this);
		User_midle_title.setText("报警信息");
		// Assumes the caller put "alarmTxtResult"; without it alarmTxt is null and the next line
		// throws.
		GroupListAlarmTxtBean alarmTxt= getIntent().getParcelableExtra("alarmTxtResult");
		listData = alarmTxt.getData();
		list_alarm_txt.setOnItemClickListener(this);
		// The adapter gets the same list reference as listData, so the rows shown are exactly the
		// items from the intent.
		myAdap=new GrouplistAlarmAdapter(this,listData,false,null);
		list_alarm_txt.setAdapter(myAdap);

		alarm_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The check runs after the list is already shown, so it only warns and never blocks the
		// display.
		if(!NetworkUtils.isNetworkConnected(this)){
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
