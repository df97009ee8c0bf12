/*
 * Shows the current user's stored protection messages in a list read from the local database, and
 * marks a message as read when it is tapped. onCreate reads the user name from shared preferences,
 * ties the adapter to messageShowList and starts with the no-message text visible. initData then
 * creates the DAO, and toGetDbData fills the list in the same call. Tapping a row writes its read
 * flag to the database and, when the row has a machine serial, opens a web view for that machine.
 * The DAO must exist before a tap or query uses it, which initData ensures by running from
 * onCreate.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.MessageAdapter;
import com.it.hnc.cloud.dbLite.bean.ProtectMessageBean;
import com.it.hnc.cloud.dbLite.dao.ProtectMessageDao;
import com.it.hnc.cloud.ui.myListView.LoadListView;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.loadingUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message_listview)
public class MessageActivity extends Activity implements View.OnClickListener, LoadListView.IloadListener{
	@ViewInject(R.id.txt_title)
	TextView txt_title;
	@ViewInject(R.id.iv_left_icon)
	ImageView iv_left_icon;
	
	@ViewInject(R.id.linear_message_loading)
	LinearLayout linear_message_loading;
	@ViewInject(R.id.img_message_loading)
	ImageView img_message_loading;
	@ViewInject(R.id.message_no)
	TextView message_no;
	@ViewInject(R.id.list_message)
	LoadListView list_message;
	MessageAdapter adapter;

	String userName;
	SharedPreferencesHelper sharedP;
	ProtectMessageDao messageDao;
	List<ProtectMessageBean> messageResultList = new ArrayList<ProtectMessageBean>();
//	显示在界面上的数据
	List<ProtectMessageBean> messageShowList = new ArrayList<ProtectMessageBean>();

	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null){
			title = bundle.getString("title");
			txt_title.setText(title);
			txt_title.setVisibility(View.VISIBLE);
		}
		sharedP = new SharedPreferencesHelper(this);
		// Falls back to an empty string when no "User" entry exists; this value filters the
		// database query and is also placed in the web view URL.
		userName = (String) sharedP.getValue("User", "");
		iv_left_icon.setOnClickListener(this);
		// The adapter holds this same list object, which toGetDbData later fills, so
		// notifyDataSetChanged alone refreshes the view; assigning a new list to messageShowList
		// would break that link.
		adapter = new MessageAdapter(MessageActivity.this, messageShowList);
		list_message.setAdapter(adapter);
		list_message.setInterface(this);// 设置加载的接口
		list_message.setDivider(null);//list item 之间没有分割线
		setListOnClick();
		// Start with the no-message text shown and the list hidden; only a non-empty query result
		// switches them.
		setDataVisible(false);
		initData();
	}

	private void initData(){
		messageDao = new ProtectMessageDao(this);
		// toGetDbData stops this animation as soon as the query returns, whether or not it found
		// rows.
		loadingUtils.loadingStart(img_message_loading, linear_message_loading);
		toGetDbData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_left_icon:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onLoad() {
		// A Handler built with no looper argument posts to the calling thread's looper, so
		// loadComplete runs on that thread 2000 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				list_message.loadComplete();	//通知listView 加载完毕
			}
		}, 2000);
	}

	private void setDataVisible(boolean isShow){
		if (isShow){
			message_no.setVisibility(View.GONE);
			list_message.setVisibility(View.VISIBLE);
		}else{
			message_no.setVisibility(View.VISIBLE);
			list_message.setVisibility(View.GONE);
		}
	}

	private void setListOnClick(){
		list_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				messageShowList.get(position).setHasRead(true);
				// This bean is the same object the adapter shows, so setting the flag updates both
				// the on-screen row and the value that messageDao.update writes back.
				ProtectMessageBean readItemBean = messageShowList.get(position);
				readItemBean.setHasRead(true);
				messageDao.update(readItemBean);
				adapter.changeSelected(position);	// 更改是否读的显示
				String macSn = messageShowList.get(position).getMacSN();
				// Only rows with a non-empty machine serial open the web view; the serial and the
				// stored user name go into the page URL's query string.
				if(macSn != null && !macSn.equals("")){
					String showUrl = "http://maintenance.example/index.html#/calendarShow?fromTag=3&macSN=" + macSn + "&username=" + userName ;
					new startActivityUtils().toVueWebViewActivity(MessageActivity.this, showUrl, "", false);
				}
			}
		});
	}

	private void  toGetDbData(){
		// 从本地获取信息
		List<ProtectMessageBean> list = messageDao.queryByUser(userName);
		loadingUtils.loadingStop(img_message_loading, linear_message_loading);
		// A null or empty result leaves the list hidden and only shows a toast.
		if (list == null || list.size() == 0){
			Toast.makeText(this, "没有信息", Toast.LENGTH_SHORT).show();
		}else{
			// Rows are appended to the adapter's list, which starts empty, and this method runs
			// once per onCreate through initData.
			messageShowList.addAll(list);
			adapter.notifyDataSetChanged();
			setDataVisible(true);	// 显示 list
		}
	}



}
