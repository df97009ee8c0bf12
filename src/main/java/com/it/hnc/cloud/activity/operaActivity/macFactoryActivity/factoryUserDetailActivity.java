/*
 * Detail screen for one factory user passed in the "factoryUsers" intent extra: it shows that
 * user's name, address, manager, device count and phone, then requests the machine serial numbers
 * of its company. The request sends the stored phone number and the company id. A successful reply
 * with MsgCode "0" has its serial numbers appended to itemList, the list the ListView adapter was
 * built on. factory_users_txt6 is made visible before loading and hidden in onFinished.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.FactoryUsersList;
import com.it.hnc.cloud.bean.operaTwoBJ.factoryMapAddr;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_factory_user_detail)
public class factoryUserDetailActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.factory_users_txt1)
    private TextView factory_users_txt1;
    @ViewInject(R.id.factory_users_txt2)
    private TextView factory_users_txt2;
    @ViewInject(R.id.factory_users_txt3)
    private TextView factory_users_txt3;
    @ViewInject(R.id.factory_users_txt4)
    private TextView factory_users_txt4;
    @ViewInject(R.id.factory_users_txt5)
    private TextView factory_users_txt5;
    @ViewInject(R.id.factory_users_txt6)
    private TextView factory_users_txt6;
    @ViewInject(R.id.user_btn_back)
    private ImageView user_btn_back;
    @ViewInject(R.id.User_midle_title)
    private TextView User_midle_title;

    FactoryUsersList.DataBean mPolice;
    @ViewInject(R.id.factory_detail_mac_list)
    private ListView factory_detail_mac_list;
    private factoryMapAddr.DataBean.MacsnsBean macListResult;
    private userMacsAdapter myAdapter;
    private String userPhone = "";
    private List<String> itemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Injection must run before initView, since every @ViewInject field is null until this
        // call fills it.
        x.view().inject(this);
        // initView dereferences mPolice directly, so the screen requires this extra.
        mPolice = getIntent().getParcelableExtra("factoryUsers");
        // The helper is constructed before the static getValue reads the "User" key, with an empty
        // string as default.
        new SharedPreferencesHelper(this);
        //用户手机号
        userPhone = (String) SharedPreferencesHelper.getValue("User", "");
        initView();
    }

    private void initView() {
        factory_users_txt1.setText("厂家名称：" + mPolice.getName());
        factory_users_txt2.setText("厂家地址：" + mPolice.getAddress());
        factory_users_txt3.setText("管理者：" + mPolice.getManager());
        factory_users_txt4.setText("拥有设备数量：" + mPolice.getMacnum());
        factory_users_txt5.setText("联系电话：" + mPolice.getPhone());
        User_midle_title.setText("用户厂详细信息");
        user_btn_back.setOnClickListener(this);
        factory_users_txt6.setVisibility(View.VISIBLE);
        getData();
        // The adapter holds the same itemList that onSuccess appends to, so added serial numbers
        // appear once notifyDataSetChanged runs.
        myAdapter=new userMacsAdapter(this,itemList);
        factory_detail_mac_list.setAdapter(myAdapter);

    }

    private void getData() {
        RequestParams params = new RequestParams("https://api.machinecloud.example/HncWeb/FacCompMacSN.action");
        params.addQueryStringParameter("Username", userPhone);
        // The company id comes from the passed bean and is sent as text.
        params.addQueryStringParameter("CompID", String.valueOf(mPolice.getCompid()));
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // MsgCode is compared as the string "0"; any other code leaves the list
                    // unchanged.
                    if (obj.getString("MsgCode").equals("0")) {
                        // The Data array is parsed into beans, and only each bean's serial number
                        // is kept.
                        List<factoryMapAddr.DataBean.MacsnsBean> mm = paraJson.parseJsonArray(factoryMapAddr.DataBean.MacsnsBean.class, obj.getString("Data"));
                        for (int i = 0; i < mm.size(); i++) {
                            itemList.add(mm.get(i).getMacsn());
                        }
                        myAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    // Any exception, including a reply that is not valid JSON, leaves the list as
                    // it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

                //网络出错
            }

            @Override
            public void onFinished() {
                // Hides the loading text set visible in initView.
                factory_users_txt6.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener.
        switch (v.getId()) {

            case R.id.user_btn_back:
                this.finish();
                break;
        }

    }


}
