/*
 * Loads the logged-in user's product prices from the server into a pull-to-load list and lets the
 * user edit one price in a popup. Network replies reach the UI through two Handlers. mUIHandler
 * changes the list data, and mHandler only shows upload toasts. A tap stores itemPosition and
 * priceName. Those two fields are read later by toUpPrice and by the edit message, so an upload
 * always refers to the most recent tap. listData feeds the adapter, while priceListResult keeps
 * the parsed reply that taps read from, and a successful edit patches both at the same index.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.SettingPriceMainAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.SettingPriceList;
import com.it.hnc.cloud.ui.PopWindows.CreateUserPopWin;
import com.it.hnc.cloud.ui.myListView.LoadListView;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting_price_main)
public class SettingPriceUplistMainActivity extends SlideBackActivity implements
		LoadListView.IloadListener, AdapterView.OnItemClickListener {

	/**
	 * Rebuilt on every valid item tap, so the save and cancel branches act on the popup opened
	 * most recently.
	 */
	private CreateUserPopWin createUserPopWin;

	private SettingPriceMainAdapter myAdap;

	/**
	 * Taps read names and prices from this response's data list rather than from listData, which
	 * is why the edit case updates both lists.
	 */
	private SettingPriceList priceListResult;
	/**
	 * Backs the list view and changes only inside mUIHandler, with each change followed by
	 * notifyDataSetChanged.
	 */
	private List<SettingPriceList.DataBean> listData = new ArrayList<SettingPriceList.DataBean>();

	/**
	 * Set in onItemClick and sent as "producename" by toUpPrice, so it names the row tapped last.
	 */
	private String priceName = "";

	/**
	 * Index of the tapped row, which the edit case uses to swap in the updated entry.
	 */
	private int itemPosition = 0;

	/**
	 * The WHAT_ codes go to mUIHandler and the MSG_ID_ codes go to mHandler, so equal values in
	 * the two groups could not clash.
	 */
	private final static int WHAT_DID_LOAD_DATA = 0;
	private final static int WHAT_DID_LOAD_EDIT = 3;

	private final int MSG_ID_SEND_PRICE_SUCCESS = 1;
	private final int MSG_ID_SEND_PRICE_FAILURE = 2;

	@ViewInject(R.id.User_midle_title)
	private TextView User_midle_title;

	@ViewInject(R.id.pull_down_price)
	private LoadListView pull_down_price;

	@ViewInject(R.id.user_btn_back)
	private ImageView user_btn_back;

	private String userPhone = "";
	private String m_result_str = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		User_midle_title.setText("设置价格");
		pull_down_price.setOnItemClickListener(this);
		myAdap = new SettingPriceMainAdapter(
				SettingPriceUplistMainActivity.this, listData);
		pull_down_price.setAdapter(myAdap);
		pull_down_price.setInterface(this);

		user_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingPriceUplistMainActivity.this.finish();
			}
		});
		//获取用户登陆账号
	    SharedPreferencesHelper sp = new SharedPreferencesHelper(SettingPriceUplistMainActivity.this);
	    // Stays empty when no "User" value is stored, and is then sent as an empty username.
	    userPhone = (String)sp.getValue("User", "");
		//判断网络是否连接
		if (NetworkUtils.isNetworkConnected(SettingPriceUplistMainActivity.this)) {

			getData();

		}else{
			Toast.makeText(SettingPriceUplistMainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void getData() {
		RequestParams params = new RequestParams("https://api.pricing-service.example/HncWeb/SelCompProPrice.action?");
		params.addQueryStringParameter("username", userPhone);

		HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(HttpRespontResult mTResult, String message) {
			}

			@Override
			public void onSuccess(String result) {

				// If parsing throws, priceListResult keeps its previous value, so the check below
				// sees either the last good response or null.
				try {
					priceListResult = paraJson.parseJson(SettingPriceList.class,result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (priceListResult != null) {
					// Only MsgCode 0 shows data; any other code leaves the current rows as they
					// are.
					switch (Integer.valueOf(priceListResult.getMsgCode())) {
					case 0:

						// Hands the list to mUIHandler, which was created with the activity, so
						// listData and the adapter change there and not inside the callback.
						Message msg = mUIHandler
								.obtainMessage(WHAT_DID_LOAD_DATA);
						msg.obj = priceListResult.getData();
						msg.sendToTarget();

						break;

					default:

						break;
					}

				}

			}
		});

	}

	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {
					List<SettingPriceList.DataBean> dataList = (List<SettingPriceList.DataBean>) msg.obj;
					// An empty reply keeps the rows already shown instead of clearing them.
					if (!dataList.isEmpty()) {
						listData.clear();
						listData.addAll(dataList);
						myAdap.notifyDataSetChanged();
					}

				}
				break;
			
			case WHAT_DID_LOAD_EDIT:
				if (msg.obj != null) {

					SettingPriceList.DataBean dataBean = (SettingPriceList.DataBean) msg.obj;
					if (dataBean != null) {

						// Remove then add at the same index keeps the row order; for example, rows
						// A, B, C with itemPosition 1 become A, new, C.
						listData.remove(itemPosition);
						listData.add(itemPosition, dataBean);
						myAdap.notifyDataSetChanged();

						// Keeping the response list in step makes a later tap on this row open the
						// popup with the new price.
						priceListResult.getData().remove(itemPosition);
						priceListResult.getData().add(itemPosition, dataBean);

					}

				}
				break;
			}

		}
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_ID_SEND_PRICE_SUCCESS:
				Toast.makeText(SettingPriceUplistMainActivity.this, "工件价格上传成功", Toast.LENGTH_SHORT).show();
				break;

			case MSG_ID_SEND_PRICE_FAILURE:
				Toast.makeText(SettingPriceUplistMainActivity.this, "工件价格上传失败", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}

		};
	};

	/**
	 * 上拉加载时延时重新获取数据
	 */
	@Override
	public void onLoad() {

		// After 2000 ms this reloads the whole list, not a next page; loadComplete runs right
		// after the request starts, before any reply.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 更新界面
				getData();
				pull_down_price.loadComplete();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The bounds are checked against the response list, which is the list the name and price
		// are read from.
		if (priceListResult != null && position < priceListResult.getData().size()) {
			itemPosition = position;
			priceName = priceListResult.getData().get(position).getProducename();
			float price = priceListResult.getData().get(position).getPrice();
			createUserPopWin = new CreateUserPopWin(
					SettingPriceUplistMainActivity.this, onClickListener,
					priceName,price);
			// Shown centred on the screen, anchored to the title view's window.
			createUserPopWin.showAtLocation(
					(View) SettingPriceUplistMainActivity.this
							.findViewById(R.id.User_midle_title),
					Gravity.CENTER, 0, 0);

		}

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_cancel_pop:

				createUserPopWin.dismiss();
				break;

			case R.id.btn_save_pop:

				String priceNum = createUserPopWin.text_num.getText().toString().trim();
				
				// Only input accepted by isIntAndFloat is uploaded; the popup closes whether or
				// not the input was valid.
				if (myStrUtils.isIntAndFloat(priceNum)) {
					float ceNum = Float.valueOf(priceNum);
					toUpPrice(ceNum);
				} else {
					Toast.makeText(SettingPriceUplistMainActivity.this,
							"价格输入错误", Toast.LENGTH_SHORT).show();
				}

				createUserPopWin.dismiss();

				break;
			default:
				break;
			}

		}

	};

	/**
	 * Sends username, the stored priceName and the price. On MsgCode 0 it shows a success toast
	 * and posts a replacement entry for the tapped row; on an error or any other code it shows the
	 * failure toast.
	 */
	private void toUpPrice(final float priceNum) {

		RequestParams params = new RequestParams("https://api.pricing-service.example/HncWeb/insertPrice.action");
		params.addQueryStringParameter("username", userPhone);
		params.addQueryStringParameter("producename", priceName);
		params.addQueryStringParameter("price", String.valueOf(priceNum));

		HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(HttpRespontResult mTResult, String message) {
				mHandler.sendEmptyMessage(MSG_ID_SEND_PRICE_FAILURE);
			}

			@Override
			public void onSuccess(String result) {

				try {
					// json解析
					JSONObject json = new JSONObject(result);
					// If "MsgCode" is missing or the body is not JSON, the catch swallows the
					// exception and no toast appears.
					int retcode = json.getInt("MsgCode");
					if (retcode == 0) {
						m_result_str = "工件价格上传成功";
						mHandler.sendEmptyMessage(MSG_ID_SEND_PRICE_SUCCESS);

						// The replacement carries only price and name, so any other fields of the
						// server's entry are not copied into the new row.
						SettingPriceList.DataBean bean = new SettingPriceList.DataBean();
						bean.setPrice(priceNum);
						bean.setProducename(priceName);

						Message msg = mUIHandler
								.obtainMessage(WHAT_DID_LOAD_EDIT);
						msg.obj = bean;
						msg.sendToTarget();

					} else {
						m_result_str = "工件价格上传失败";
						mHandler.sendEmptyMessage(MSG_ID_SEND_PRICE_FAILURE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

}
