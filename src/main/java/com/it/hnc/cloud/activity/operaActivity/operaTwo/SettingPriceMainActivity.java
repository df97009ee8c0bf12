/*
 * An activity that lists per-part prices for the stored user and lets a row be tapped to enter a
 * new price in a popup, which is then uploaded. Network callbacks hand their results to two
 * Handlers: mUIHandler changes listData and refreshes the adapter, and mHandler shows the upload
 * toasts. onItemClick records the tapped position and name. After a successful upload, that row is
 * replaced in both listData and priceListResult, which must stay index-aligned, since taps read
 * the name and price from priceListResult by position.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.SettingPriceMainAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.SettingPriceList;
import com.it.hnc.cloud.ui.PopWindows.CreateUserPopWin;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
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

/**
 * 设定价格首页界面
 */
@ContentView(R.layout.activity_setting_price_main)
public class SettingPriceMainActivity extends SlideBackActivity implements AdapterView.OnItemClickListener{
    @ViewInject(R.id.pull_down_price)
    private ListView mListView;
    @ViewInject(R.id.User_midle_title)
    private TextView User_midle_title;
    /**
     * Shared with the adapter; it is changed only inside mUIHandler, followed by
     * notifyDataSetChanged.
     */
    private List<SettingPriceList.DataBean> listData = new ArrayList<>();
    /**
     * The last parsed list response; onItemClick reads rows from its data by position.
     */
    private SettingPriceList priceListResult;
    private SettingPriceMainAdapter myAdap;//适配器
    private String m_result_str = "";
    /**
     * Name of the row being edited, set in onItemClick and sent as "producename" by toUpPrice.
     */
    private String priceName = "";
    private CreateUserPopWin createUserPopWin;
    /**
     * Row being edited; WHAT_DID_LOAD_EDIT replaces the entry at this index.
     */
    private int itemPosition = 0;
    @ViewInject(R.id.user_btn_back)
    private ImageView user_btn_back;
    /**
     * Codes for mHandler; they overlap with the mUIHandler codes below, which is harmless because
     * each handler only sees its own messages.
     */
    private final int MSG_ID_SEND_PRICE_SUCCESS = 1;
    private final int MSG_ID_SEND_PRICE_FAILURE = 2;
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private static final int WHAT_DID_LOAD_EDIT = 3;
    /**
     * getData maps "loading" to WHAT_DID_LOAD_DATA and any other value to WHAT_DID_REFRESH.
     */
    private String listFlag = "loading";
    /**
     * Read from shared preferences under the key "User", defaulting to an empty string.
     */
    private String userPhone = "";
    /**
     * 用来提示上传结果
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case MSG_ID_SEND_PRICE_SUCCESS:
                    Toast.makeText(SettingPriceMainActivity.this,"工件价格上传成功",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_SEND_PRICE_FAILURE:
                    Toast.makeText(SettingPriceMainActivity.this,"工件价格上传失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 用来加载UI数据
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case WHAT_DID_LOAD_DATA://加载数据
                    // A null or empty list leaves the rows unchanged; otherwise the new rows are
                    // appended after the existing ones.
                    if (msg.obj == null) return;
                    List<SettingPriceList.DataBean> strings = (List<SettingPriceList.DataBean>)msg.obj;
                    if (strings.isEmpty()){//数据为空
                        return;
                    }
                    listData.addAll(strings);
                    myAdap.notifyDataSetChanged();
                    break;
                case WHAT_DID_REFRESH:
                    // Rows are replaced only when the new list is non-empty; an empty result keeps
                    // the old rows but still notifies the adapter.
                    List<SettingPriceList.DataBean> datas = (List<SettingPriceList.DataBean>)msg.obj;
                    if (!datas.isEmpty()){
                        listData.clear();
                        listData.addAll(datas);
                    }
                    myAdap.notifyDataSetChanged();
                    break;
                case WHAT_DID_MORE:
                    myAdap.notifyDataSetChanged();
                    break;
                case WHAT_DID_LOAD_EDIT:
                    if (msg.obj == null) return;
                    SettingPriceList.DataBean mStrings = (SettingPriceList.DataBean)msg.obj;
                    if (null != mStrings){
                        // Remove then add at the same index replaces the row in place; for
                        // itemPosition 2, only row 2 changes. priceListResult is updated the same
                        // way so a later tap on that row shows the new price.
                        listData.remove(itemPosition);
                        listData.add(itemPosition,mStrings);
                        myAdap.notifyDataSetChanged();
                        priceListResult.getData().remove(itemPosition);
                        priceListResult.getData().add(itemPosition,mStrings);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the layout from @ContentView and fills the @ViewInject fields; this must run
        // before any of those fields are used.
        x.view().inject(this);
        User_midle_title.setText("设置价格");
        myAdap = new SettingPriceMainAdapter(this,listData);
        mListView.setAdapter(myAdap);
        mListView.setOnItemClickListener(this);
        user_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
        userPhone = (String) helper.getValue("User", "");
        // Without a connection no request is made, and the list stays empty.
        if (NetworkUtils.isNetworkConnected(this)) {
            getData();
        }else{
            Toast.makeText(this,"网络连接失败",Toast.LENGTH_SHORT).show();
        }
        MyActivityManager.addActivity(this);
    }
    private void getData(){
        RequestParams params = new RequestParams("https://api.vendor.example/HncWeb/SelCompProPrice.action?");
        params.addQueryStringParameter("username",userPhone);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If parsing throws, priceListResult keeps its previous value, which is null
                    // on the first load.
                    priceListResult = paraJson.parseJson(SettingPriceList .class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (priceListResult != null) {
                    // Only MsgCode 0 posts the data; other codes leave the list unchanged.
                    switch (Integer.valueOf(priceListResult.getMsgCode())) {
                        case 0:
                            int sendHand = 0;
                            if (listFlag.equals("loading")){
                                sendHand = WHAT_DID_LOAD_DATA;//加载数据
                            }else if(listFlag.equals("refresh")){
                                sendHand = WHAT_DID_REFRESH;//刷新
                            }else{
                                sendHand = WHAT_DID_REFRESH;//刷新
                            }
                            // The rows travel to mUIHandler in msg.obj, so listData is changed in
                            // a single place, on the thread that created the handler.
                            final Message msg = mUIHandler.obtainMessage(sendHand);
                            msg.obj = priceListResult.getData();
                            msg.sendToTarget();
                            break;
                    }
                }
            }

            // Load errors are ignored, and the list stays as it is.
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.btn_cancel_pop://取消
                    createUserPopWin.dismiss();
                    break;
                case R.id.btn_save_pop://保存
                    String priceNum = createUserPopWin.text_num.getText().toString().trim();
                    // Invalid input shows a toast and uploads nothing; the popup is dismissed in
                    // both cases.
                    if (!myStrUtils.isIntAndFloat(priceNum)){
                        Toast.makeText(SettingPriceMainActivity.this,"价格输入错误",Toast.LENGTH_SHORT).show();
                    }else{
                        // For example, "12.5" becomes 12.5f before upload.
                        float ceNum = Float.valueOf(priceNum);
                        toUpPrice(ceNum);
                    }
                    createUserPopWin.dismiss();
                    break;
            }

        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the popup opens, so a later successful upload replaces this row.
        itemPosition = position;
        priceName = priceListResult.getData().get(position).getProducename();
        float price = priceListResult.getData().get(position).getPrice();
        createUserPopWin = new CreateUserPopWin(SettingPriceMainActivity.this,onClickListener,priceName,price);
        // The popup is centred in the window, anchored on the title view.
        createUserPopWin.showAtLocation((View) findViewById(R.id.User_midle_title), Gravity.CENTER, 0, 0);
    }

    /**
     * 上传价格
     */
    private void toUpPrice(final float priceNum ){
        RequestParams params = new RequestParams("https://api.vendor.example/HncWeb/insertPrice.action");
        params.addQueryStringParameter("username",userPhone);
        params.addQueryStringParameter("producename",priceName);
        // The float is sent as its String.valueOf form, e.g. 12.0f becomes "12.0".
        params.addQueryStringParameter("price",String.valueOf(priceNum));
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-integer "MsgCode" throws JSONException, which is caught and
                    // printed, with no toast shown.
                    int retcode = jsonObject.getInt("MsgCode");
                    if(retcode == 0){
                        m_result_str = "工件价格上传成功";
                        mHandler.sendEmptyMessage(MSG_ID_SEND_PRICE_SUCCESS);
                        // Only the price and name are set on the new bean; any other fields keep
                        // their defaults.
                        SettingPriceList.DataBean bean = new SettingPriceList.DataBean();
                        bean.setPrice(priceNum);
                        bean.setProducename(priceName);

                        final Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_EDIT);
                        msg.obj = bean;
                        msg.sendToTarget();
                    }else{
                        m_result_str = "工件价格上传失败";
                        mHandler.sendEmptyMessage(MSG_ID_SEND_PRICE_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // A network error shows the same failure toast as a non-zero MsgCode.
                mHandler.sendEmptyMessage(MSG_ID_SEND_PRICE_FAILURE);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
