/*
 * Builds and immediately shows a centered popup listing today's alarm entries, sized from the
 * screen width, and reports what happens through its Listener. The constructor inflates the alarm
 * layout, hides its back button and binds a ListPopupWindowAdapter with a 50dp row height. It
 * shows the window and then wires the handlers. Tapping a row closes the popup and passes the row
 * position on. Every close, whether by row tap, key or touch, reaches the dismiss listener, which
 * notifies the caller and sets GlobalInfo.leftCliping to true.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.DetailTodayAlarmBean;

import java.util.List;

public class listPopupWindow extends PopupWindow {
	private ListPopupWindowAdapter mListPopupWindowAdapter;
	private Listener mListener;


	public listPopupWindow(Activity context,List<DetailTodayAlarmBean.DataBean> list,
			Listener listener,View parent ) {
		super(context);
		mListener = listener;


		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int densityDpi = metric.densityDpi; // 屏幕密度（每寸像素：120/160/240/320）
		// Row height and horizontal padding in pixels; at density 2.0 a row is 100px and the
		// padding 24px.
		float titleItemHeight = 50*density;
		float paddingWight = 12*density;

		final WindowManager wm = context.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int heigh=0;

		if(list.size()>5){
			heigh = (int) titleItemHeight *5;
		}else{
			heigh = (int) titleItemHeight *list.size();
		}

		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		View alarm_view = LayoutInflater.from(context).inflate(
				R.layout.activity_grouplist_alarm, null);
		this.setContentView(alarm_view);
		ListView listView = (ListView) alarm_view
				.findViewById(R.id.list_alarm_txt);

		//底部返回按钮。。警告界面不需要
		ImageView alarm_btn_back = (ImageView) alarm_view.findViewById(R.id.alarm_btn_back);
		alarm_btn_back.setVisibility(View.GONE);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// The list takes four fifths of the screen width minus the padding, e.g. a 1080px screen
		// at density 3.0 gives 864 - 36 = 828px.
		lp.width = width*4/5 - (int)paddingWight;
		listView.setLayoutParams(lp);


		if(mListPopupWindowAdapter != null){
			mListPopupWindowAdapter = null;
		}
		mListPopupWindowAdapter = new ListPopupWindowAdapter(context,list, titleItemHeight);
		listView.setAdapter(mListPopupWindowAdapter);

		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimList);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
		this.setBackgroundDrawable(dw);
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The popup is closed before the position is reported to the caller.
				dismiss();
				mListener.onItemClickListener(position);
			}
		});

		listView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				dismiss();
				return true;
			}
		});

		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mListener.onPopupWindowDismissListener();

				GlobalInfo.leftCliping =true;
			}
		});

		// A touch on the content view outside the list drops focus and closes the popup, and the
		// touch is always consumed.
		this.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				listPopupWindow.this.setFocusable(false);
				listPopupWindow.this.dismiss();
				return true;
			}
		});
	}

	/**
	 * Callbacks to the popup's owner: the tapped row position, and a notice each time the popup is
	 * dismissed.
	 */
	public interface Listener{
		public void onItemClickListener(int position);

		public void onPopupWindowDismissListener();
	}
}
