/*
 * Lets the user pick at most MAC_SELECT_MAX_NUM machines from a grouped, expandable list copied
 * from GlobalInfo, then broadcasts the picks and closes. mCheckBeanList holds one flag per child,
 * shaped exactly like mChildBeanList, and is handed to the adapter to draw checkboxes. Every
 * selection change goes through childImageClick, whether it comes from the adapter's checkbox
 * callback or from a tap on an unchecked row. The OK button sends a broadcast with action
 * "health_state_select" carrying two index-aligned lists of serials and numbers.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupImageClickedListener;
import com.it.hnc.cloud.adapter.operaGroupHealthSelectAdapter;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.utils.BroadCastManager;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.group_today_health_select)
public class TodayHealthSelectActivity extends SlideBackActivity implements
		View.OnClickListener {

	private ExpandableListView mExpandableListView;
	private operaGroupHealthSelectAdapter mListEditAdapter;
	/**
	 * Groups, their children and the check flags are index-aligned: group i's children and flags
	 * sit at index i of the next two lists.
	 */
	private List<MacGroupBean> mGroupBeanList = new ArrayList<MacGroupBean>();
	private List<List<OperaOneListBean.operaListDataBean>> mChildBeanList = new ArrayList<List<OperaOneListBean.operaListDataBean>>();
	private List<List<Boolean>> mCheckBeanList = new ArrayList<List<Boolean>>();
	// 记录选中机床总数
	public static int selectNum = 0;
	public static final int MAC_SELECT_MAX_NUM = 8;
	private ImageView mBtnBack;
	private TextView mTitleView,health_right_ok;;
	/**
	 * Serials and machine numbers are appended and removed together, so position k in both lists
	 * describes the same machine.
	 */
	private ArrayList<String> macSelectedList = new ArrayList<String>();
	private ArrayList<String> macNumbSelectedList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
		updateView();
		setExpandClicker();
	}

	private void setExpandClicker() {
		mExpandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// A tap on an unchecked child row selects it through childImageClick, as the
						// checkbox does, within the same limit.
						List<Boolean> flagList = mCheckBeanList
								.get(groupPosition);
						// Checked rows are ignored here, so a row tap only selects; unselecting
						// happens through the checkbox callback.
						if (!flagList.get(childPosition)) {
							childImageClick(groupPosition, childPosition, true);
						}

						mListEditAdapter.notifyDataSetChanged();
						// Returning false leaves the click unconsumed, so the list view's default
						// handling still runs.
						return false;
					}
				});

		mExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						Log.d("tag", "onGroupClick: groupPosition:"
								+ groupPosition + ", id:" + id);
						return false;
					}
				});

		mExpandableListView.setGroupIndicator(null);// 去掉默认带的箭头
		mExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						// Expand and collapse state is passed on to the adapter so it can draw
						// each group header to match.
						mListEditAdapter.setGroupExpandStatus(groupPosition,
								false);
					}
				});

		mExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						mListEditAdapter.setGroupExpandStatus(groupPosition,
								true);
					}
				});

	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.health_title);
		mTitleView.setText("选择设备");

		mBtnBack = (ImageView) findViewById(R.id.health_btn_back);
		mBtnBack.setOnClickListener(this);
		
		health_right_ok = (TextView) findViewById(R.id.health_right_ok);
		health_right_ok.setOnClickListener(this);	

		mExpandableListView = (ExpandableListView) findViewById(R.id.opera_health_expandListView_edit);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void updateView() {

		// Called once from onCreate; the lists take the global lists' entries at that moment, and
		// empty globals give an empty screen.
		mChildBeanList.addAll(GlobalInfo.indexChildBeanList);
		mGroupBeanList.addAll(GlobalInfo.indexGroupBeanList);

		// 初始化mCheckBeanList
		for (int i = 0; i < mChildBeanList.size(); i++) {
			List<Boolean> flagList = new ArrayList<Boolean>();
			for (int j = 0; j < mChildBeanList.get(i).size(); j++) {
				flagList.add(false);
			}
			mCheckBeanList.add(flagList);
		}

		mListEditAdapter = new operaGroupHealthSelectAdapter(
				TodayHealthSelectActivity.this, mGroupBeanList, mChildBeanList,
				mCheckBeanList);

		// 组别点击事件
		mListEditAdapter
				.setOnGroupImageClickListener(new onGroupImageClickedListener() {
					// Group image taps have no effect here.
					@Override
					public void onGroupImageClick(int groupPosition) {
					}
				});

		// 子列表点击事件
		mListEditAdapter
				.setOnChildImageClickListener(new onChildCheckBoxClickedListener() {
					@Override
					public void onChildCheckBoxClick(int groupPosition,
							int childPosition, boolean checked) {

						childImageClick(groupPosition, childPosition, checked);
					}
				});

		mExpandableListView.setAdapter(mListEditAdapter);
		mListEditAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health_btn_back:
			finish();
			break;
		case R.id.health_right_ok:// 广播选中的设备列表
			Intent intentOther = new Intent();
			// Receivers read "selectList" for serials and "selectNumbList" for machine numbers, in
			// the order they were picked.
			intentOther.putStringArrayListExtra("selectList", macSelectedList);
			intentOther.putStringArrayListExtra("selectNumbList", macNumbSelectedList);
			intentOther.setAction("health_state_select");
			BroadCastManager.getInstance().sendBroadCast(TodayHealthSelectActivity.this, intentOther);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		// Back finishes the activity here and is still passed to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	// 更新选中设备列表，最多选择MAC_SELECT_MAX_NUM台
	private void childImageClick(int groupIndex, int childIndex,
			boolean flag) {

		String childMacNum = mChildBeanList.get(groupIndex).get(childIndex).getMacnum();
		String childMacSN = mChildBeanList.get(groupIndex).get(childIndex).getMacsn();
		// The cap applies only to selecting; for example, with 8 picked, a ninth pick shows the
		// toast and its flag stays false, while unselecting always goes through.
		if (macSelectedList.size() >= MAC_SELECT_MAX_NUM && flag) {
			Toast.makeText(TodayHealthSelectActivity.this, "最多选择8台", Toast.LENGTH_SHORT).show();
		} else {
			if (flag) {
				macSelectedList.add(childMacSN);
				macNumbSelectedList.add(childMacNum);
			} else {
				// remove(Object) drops the first equal string, so the two lists stay aligned only
				// while serials and numbers are unique.
				macSelectedList.remove(childMacSN);
				macNumbSelectedList.remove(childMacNum);
			}
			selectNum = macSelectedList.size();
			// The flag changes only when the change is accepted, so after notifyDataSetChanged a
			// rejected pick is drawn unchecked.
			mCheckBeanList.get(groupIndex).set(childIndex, flag);
		}
	}
}
