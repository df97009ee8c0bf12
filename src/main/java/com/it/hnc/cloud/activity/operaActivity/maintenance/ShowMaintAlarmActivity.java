/*
 * Lists the alarms from the last scan and looks up solutions for the one that is tapped. onCreate
 * copies alarm number and text pairs from the shared global alarm list into paramList for the
 * adapter. It also copies the global parameter keys and names into local lists. Tapping a row
 * sends that alarm number to the server; a success response whose first solution is non-empty
 * opens the solution list screen. repairFailure builds a web address from the stored user phone
 * and opens it through MJavascriptInterface.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.adapter.MaintenanceAlarmAdapter;
import com.it.hnc.cloud.bean.maintenanceBean.AlarmResolutionBean;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 维护页面报警
 *
 */
@ContentView(R.layout.activity_maint_alarm)
public class ShowMaintAlarmActivity extends Activity implements AdapterView.OnItemClickListener{

    @ViewInject(R.id.pull_down_price)
    private ListView mListView;
    // 标题
    @ViewInject(R.id.iv_left_icon)
    private ImageView user_btn_back;
    @ViewInject(R.id.txt_title)
    private TextView middle_title;
    @ViewInject(R.id.repairFailure)
    private Button repairFailure;
    private MaintenanceAlarmAdapter myAdap;
    private List<String> keyList = new ArrayList<>();	//参数key
    private List<String> nameList = new ArrayList<>();	//参数name
    /**
     * Each inner list holds the alarm number and then the alarm text; index 0 is what onItemClick
     * sends to the server.
     */
    private List<List<String>> paramList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        middle_title.setText(getResources().getString(R.string.scanned_data_title_failure));
        middle_title.setVisibility(View.VISIBLE);
        //设置listView的item点击事件
        mListView.setOnItemClickListener(this);

        // The adapter receives paramList before the loop below fills it.
        myAdap = new MaintenanceAlarmAdapter(this, paramList);
        mListView.setAdapter(myAdap);
        List<Map<String, String>> alarm_listmaps = MaintReportGlobalInfo.scan_alarm_listmaps;
        // A map without the alarmNo or alarmText key adds a null entry in that position.
        for(int i=0; i<alarm_listmaps.size(); i++){

            List<String> lis = new ArrayList<>();
            lis.add(alarm_listmaps.get(i).get("alarmNo"));    //报警号
            lis.add(alarm_listmaps.get(i).get("alarmText"));  //报警信息
            paramList.add(lis);
        }

        user_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        keyList.addAll(MaintReportGlobalInfo.paramKeys);   //添加key
        nameList.addAll(MaintReportGlobalInfo.paramNames);      // 添加名称

        repairFailure.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(NetworkUtils.isNetworkConnected(this)) {

            // The alarm number is appended to the query string as is; a row with number 1001
            // queries alarmid=1001.
            String alarmId = paramList.get(position).get(0);
            // 开启异步请求网络数据
            String url = "https://api.cnc-cloud.example/HncWeb/SelAlarm.action?alarmid=" + alarmId;
            asyncHttpGetReportData(url);
        }
        else {
            Toast.makeText(this,"网络连接失败",Toast.LENGTH_SHORT).show();
        }
    }

    // 异步线程请求网络数据
    public void asyncHttpGetReportData(String path) {

        RequestParams params = new RequestParams(path);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("MsgCode");
                    // Only MsgCode 0 is parsed into a bean; any other code shows the no-solution
                    // notice.
                    if(code == 0) {

                        AlarmResolutionBean alarmMsgResult = paraJson.parseJson(AlarmResolutionBean.class, result);
                        // Only the first entry's solution is checked. When it is empty, nothing
                        // happens and no notice appears; an empty data list throws, which the
                        // catch below logs.
                        if(!alarmMsgResult.getData().get(0).getSolution().equals("")) {

                            Intent intent = new Intent(ShowMaintAlarmActivity.this, AlarmResolutionListActivity.class);
                            // Passed as an intent extra, so the bean type must be Serializable or
                            // Parcelable.
                            intent.putExtra("alarmResolution", alarmMsgResult);
                            startActivity(intent);
                        }

                    }else {
                        Toast.makeText(ShowMaintAlarmActivity.this,"暂无解决方案",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

                Toast.makeText(ShowMaintAlarmActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinished() {

            }

        });


    }

    public void repairFailure(View view) {

        SharedPreferencesHelper sharedPre = new SharedPreferencesHelper(this);
        // Reads the stored phone under the key User, defaulting to empty. It is appended to the
        // repair page address, which is opened under the warranty title.
        String userPhone = (String) SharedPreferencesHelper.getValue("User", "");
        String url = "http://mobile.cnc-cloud.example/mobile/repair/" + userPhone;
        MJavascriptInterface jsObject = new MJavascriptInterface(this,this);
        jsObject.toShowArticleActivity(url, getResources().getString(R.string.html_main_warranty_title));
    }
}
