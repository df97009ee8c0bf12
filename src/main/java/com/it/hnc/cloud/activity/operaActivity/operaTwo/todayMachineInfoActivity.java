/*
 * Shows one machine's processing records for today. onCreate takes the MacSN from the intent,
 * hides the list behind a loading animation and calls getMachineInfo once. getMachineInfo sends
 * one request and reads MsgCode and the Data array with org.json. It parses Data into beans,
 * appends them to the list shared with the adapter and refreshes the adapter. onFinished stops the
 * animation and shows the list; the load-more callback ends at once because there are no more
 * pages.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.machineInfoAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.TodayMachineInfoList;
import com.it.hnc.cloud.ui.myListView.LoadListView;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.loadingUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 单台设备今日的加工信息（每段加工的G代码、起止时间、负载率、误差补偿、优化系数）
 */
@ContentView(R.layout.activity_machine_info_listview)
public class todayMachineInfoActivity extends Activity implements LoadListView.IloadListener {

    @ViewInject(R.id.list_machine_info)
    private LoadListView listview;
    @ViewInject(R.id.User_midle_title)
    private TextView userMidleTitle;
    @ViewInject(R.id.user_btn_back)
    private ImageView buttonBack;
    @ViewInject(R.id.img_machine_loading)
    private ImageView img_machine_loading;
    @ViewInject(R.id.linear_machine_loading)
    private LinearLayout linear_machine_loading;

    /**
     * The same list object is handed to the adapter, so appending here and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<TodayMachineInfoList> infoList = new ArrayList<>();
    private machineInfoAdapter adapter;
    /**
     * Null when the intent has no "MacSN" extra; it is sent as the macsn query parameter.
     */
    private String macSN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        macSN = getIntent().getStringExtra("MacSN");
        userMidleTitle.setText("加工信息");
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new machineInfoAdapter(this, infoList);
        listview.setAdapter(adapter);
        listview.setInterface(this);
        // Removes the list's dividers, leaving spacing to the row layout.
        listview.setDivider(null);
        listview.setVisibility(View.GONE);
        loadingUtils.loadingStart(img_machine_loading, linear_machine_loading);
        getMachineInfo();
    }

    private void getMachineInfo() {
        // Rows are appended, not replaced; this method is called once, from onCreate, so nothing
        // is loaded twice.
        RequestParams params = new RequestParams("https://api.vendor.example/HncWeb/SelectOperInfo.action?");
        params.addQueryStringParameter("macsn", macSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getInt throws JSONException when MsgCode is missing, and the catch below
                    // only prints it, so no toast is shown in that case.
                    if (obj.getInt("MsgCode") == 0) {
                        // The Data array is turned back into a JSON string because parseJsonArray
                        // takes text.
                        infoList.addAll(paraJson.parseJsonArray(TodayMachineInfoList.class, obj.getJSONArray("Data").toString()));
                        adapter.notifyDataSetChanged();
                    }
                    // Checked after the append, so a non-zero MsgCode and an empty Data array both
                    // show this toast.
                    if (infoList.size() == 0) {
                        Toast.makeText(todayMachineInfoActivity.this, "暂无加工信息", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String msg) {
                Toast.makeText(todayMachineInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Shows the list whatever the outcome, so a failed request leaves an empty list
                // rather than a spinner.
                loadingUtils.loadingStop(img_machine_loading, linear_machine_loading);
                listview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 一次返回当天全部加工信息，没有下一页
     */
    @Override
    public void onLoad() {
        // No further request is made; loadComplete is called at once.
        listview.loadComplete();
    }
}
