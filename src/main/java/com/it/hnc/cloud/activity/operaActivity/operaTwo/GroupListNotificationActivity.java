/*
 * Lists change messages for one item, reusing the alarm screen's layout with a different adapter
 * and title. Both the list and the title prefix arrive in the intent ("tipResult" and "title"),
 * and onCreate binds them once with no network request.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.GrouplistNotificationAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListRunTimeTip;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 变更消息
 */
@ContentView(R.layout.activity_grouplist_alarm)
public class GroupListNotificationActivity extends SlideBackActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.alarm_btn_back)
	private ImageView alarm_btn_back;//返回
	@ViewInject(R.id.list_alarm_txt)
	private ListView list_alarm_txt;
	private GrouplistNotificationAdapter myAdap;
	/**
	 * Replaced in onCreate by the list carried in the "tipResult" extra.
	 */
	private List<GroupListRunTimeTip.DataBean> listData=new ArrayList<>();
	@ViewInject(R.id.User_midle_title)
	private TextView User_midle_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		// Without the "tipResult" extra this is null and getData() on the following line throws.
		GroupListRunTimeTip alarmTxt= getIntent().getParcelableExtra("tipResult");
		// If the extra is absent, getStringExtra returns null and the concatenation below shows
		// "null变化信息".
		String title=getIntent().getStringExtra("title");
		listData = alarmTxt.getData();
		User_midle_title.setText(title+"变化信息");

		list_alarm_txt.setOnItemClickListener(this);
		// The adapter shares the listData reference, so the rows are the items from the intent in
		// their given order.
		myAdap=new GrouplistNotificationAdapter(this,listData);
		list_alarm_txt.setAdapter(myAdap);

		alarm_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
