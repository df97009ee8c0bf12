/*
 * Displays a machine record decoded from scanned JSON and uploads it on request, optionally
 * together with the phone's saved location. onCreate takes the scanned text and the machine serial
 * from the intent bundle. toParseGson then picks the state view or one of two alarm-history views
 * based on the text's content and sets the title, and only after that does toSetToolBar show the
 * title. Pressing upload sends the data through toGetNetData and, when the GPS box is checked,
 * also posts the saved location. The button stays disabled until the handler has counted one reply
 * per request, and replies from both paths reach that handler on the main thread.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.getNetDataResultListener;
import com.it.hnc.cloud.adapter.UploadScannedAlarmAdapter;
import com.it.hnc.cloud.adapter.UploadScannedStateAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.bean.scannedData.AlarmHistory;
import com.it.hnc.cloud.bean.scannedData.AlarmHistoryText;
import com.it.hnc.cloud.bean.scannedData.StatePart;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.utils.netDataUtils.toGetNetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_upload_scanned_data)
public class UploadScannDataActivity extends Activity implements getNetDataResultListener {
    @ViewInject(R.id.btn_upload_scanned_data)
    private Button btn_upload_scanned_data;
    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    @ViewInject(R.id.upload_scanned_data_gps)
    private CheckBox upload_scanned_data_gps;
    @ViewInject(R.id.upload_scanned_list)
    private ListView upload_scanned_list;
    @ViewInject(R.id.upload_scanned_time)
    private TextView upload_scanned_time;
    @ViewInject(R.id.upload_scanned_stop)
    private TextView upload_scanned_stop;
    @ViewInject(R.id.upload_scanned_run)
    private TextView upload_scanned_run;
    @ViewInject(R.id.upload_scanned_alarm)
    private TextView upload_scanned_alarm;
    @ViewInject(R.id.upload_scanned_alarm_time)
    private TextView upload_scanned_alarm_time;
    @ViewInject(R.id.upload_scanned_title2)
    private TextView upload_scanned_title2;
    @ViewInject(R.id.title_scanned_alarm_history)
    private TableLayout title_scanned_alarm_history;
    @ViewInject(R.id.linear_state)
    private LinearLayout linear_state;
    @ViewInject(R.id.upload_scanned_title_time)
    private RelativeLayout upload_scanned_title_time;

    /**
     * Set only by the checkbox listener and read when the upload button is pressed.
     */
    private boolean isUploadGps = false;
    private String scannedData = "";
    private String scannedMacSN = "";
    private SharedPreferencesHelper sharedP;
    private toGetNetData netData = new toGetNetData();
    /**
     * Number of replies one button press waits for: 1 for the data upload alone, 2 when the GPS
     * upload is added.
     */
    private int upLoadNum = 1; // 上传个数
    /**
     * Counts down from upLoadNum as replies arrive; the button is enabled again when it reaches
     * zero.
     */
    private int uploadResultNum = 0; // 返回结果数

    /**
     * toParseGson fills at most one of these three beans, matching the view it set up; the other
     * two stay null.
     */
    private StatePart beanStateData = null;
    private AlarmHistory beanAlarmHistoryData = null;
    private AlarmHistoryText beanAlarmHistoryTextData = null;

    private UploadScannedStateAdapter uploadStateDataAdapter;
    private UploadScannedAlarmAdapter uploadAlarmDataAdapter;

    /**
     * Only index 1 is used here, appended after each part count.
     */
    private String[] unitStr = new String[]{"s", "件"};
    /**
     * Filled by toParseGson and read by toSetToolBar, so the parse has to run first.
     */
    private String title = "";

    // 上传返回结果
    private static final int uploadOK = 0;
    private static final int uploadERR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        sharedP = new SharedPreferencesHelper(this);
        Intent in = getIntent();
        Bundle bundle = in.getBundleExtra("bundle");
        if (in != null && bundle != null) {
            scannedData = bundle.getString("scannedData");
            scannedMacSN = bundle.getString("macSN");
        }
        // The parse runs before the toolbar is built so that the title is already set when the
        // toolbar shows it.
        toParseGson();
        toSetToolBar();
        upload_scanned_data_gps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isUploadGps = true;
                    // Ticking the box makes one press wait for two replies; clearing it goes back
                    // to one.
                    upLoadNum = 2;
                } else {
                    isUploadGps = false;
                    upLoadNum = 1;
                }
            }
        });
        netData.setResultListener(this);
    }

    private void toSetToolBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setMiddleText(title);
        titleBar.setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void toParseGson() {
        try {
            // Text containing scan_formats[4] is treated as alarm history and hides the state
            // block; any other text is parsed as state data.
            if (scannedData.contains(GlobalInfo.scan_formats[4])) {
                title = getResources().getString(R.string.scanned_data_title_alarm);
                upload_scanned_title2.setText("报警历史");

                linear_state.setVisibility(View.GONE);
                // JSON with a "txt" key is parsed as the text variant, whose rows open a
                // failure-case page; other alarm JSON becomes a plain AlarmHistory.
                if (scannedData.contains("\"txt\":")) {
                    beanAlarmHistoryTextData = (AlarmHistoryText) paraJson.parseJson(AlarmHistoryText.class, scannedData);
                    setViewAlarmHistoryTextData();
                } else {
                    beanAlarmHistoryData = (AlarmHistory) paraJson.parseJson(AlarmHistory.class, scannedData);
                    setViewAlarmHistoryData();
                }
            } else {
                beanStateData = (StatePart) paraJson.parseJson(StatePart.class, scannedData);
                setViewStateData();
                title = getResources().getString(R.string.scanned_data_title);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            beanStateData = null;
        }
    }

    private void setViewStateData() {
        if (beanStateData != null) {
            // The date is joined as year-month-day with no zero padding, for example 2024, 3, 7
            // giving "2024-3-7".
            upload_scanned_time.setText(beanStateData.getYear() + "-" + beanStateData.getMonth() + "-" + beanStateData.getDay());
            upload_scanned_stop.setText(toTransTime(beanStateData.getNormalTm()));
            upload_scanned_run.setText(toTransTime(beanStateData.getRunTm()));
            upload_scanned_alarm.setText(toTransTime(beanStateData.getAlarmTm()));

            List<List<String>> adapterData = new ArrayList<List<String>>();
            // Each part becomes a two-string row: the tail of its G-code and its count followed by
            // unitStr[1].
            for (int i = 0; i < beanStateData.getPartInfo().size(); i++) {
                List<String> str = new ArrayList<String>();
                StatePart.PartInfoBean bean = beanStateData.getPartInfo().get(i);
                // The substring starts at the last '/', so the slash is kept: "a/b/O1234" gives
                // "/O1234", and a count of 5 gives "5件".
                String GCode = bean.getGcode().substring(bean.getGcode().lastIndexOf("/"));
                str.add(GCode);
                str.add(bean.getCount() + unitStr[1]);
                adapterData.add(str);
            }
            uploadStateDataAdapter = new UploadScannedStateAdapter(adapterData, UploadScannDataActivity.this);
            upload_scanned_list.setAdapter(uploadStateDataAdapter);
        }
    }

    private void setViewAlarmHistoryData() {
        // The date header and the list are shown only when the history has entries.
        if (beanAlarmHistoryData.getAlmHistory().size() != 0 && beanAlarmHistoryData != null) {
            String time = beanAlarmHistoryData.getYear() + "-" + beanAlarmHistoryData.getMonth() + "-" + beanAlarmHistoryData.getDay();
            upload_scanned_title_time.setVisibility(View.VISIBLE);
            upload_scanned_alarm_time.setText(time);
            uploadAlarmDataAdapter = new UploadScannedAlarmAdapter(beanAlarmHistoryData.getAlmHistory(), null, UploadScannDataActivity.this);
            upload_scanned_list.setAdapter(uploadAlarmDataAdapter);
        }
    }

    private void setViewAlarmHistoryTextData() {
        title_scanned_alarm_history.setVisibility(View.VISIBLE);
        // The text variant passes its rows as the adapter's second argument with null as the
        // first; the plain variant does the reverse.
        uploadAlarmDataAdapter = new UploadScannedAlarmAdapter(null, beanAlarmHistoryTextData.getAlmHistory(), UploadScannDataActivity.this);
        upload_scanned_list.setAdapter(uploadAlarmDataAdapter);
        upload_scanned_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 显示故障案例页面
                String url = "http://mobile.cloud-service.example/mobile/failure/" + beanAlarmHistoryTextData.getAlmHistory().get(position).getTxt();
                String title = getResources().getString(R.string.html_main_failure_case);
                new MJavascriptInterface(UploadScannDataActivity.this, UploadScannDataActivity.this).toShowArticleActivity(url, title);
            }
        });
    }

    /**
     * Both the upload button and the toolbar's back icon are routed here by id.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.btn_upload_scanned_data, R.id.iv_left_icon})
    private void MyOnClick(View v) {
        switch (v.getId()) {
            // 上传 gps
            case R.id.btn_upload_scanned_data:
                // When GPS is on, its request is started first and the data upload follows.
                if (isUploadGps) {
                    toUploadGps(scannedMacSN);
                }
                // 上传数据
                netData.toUploadScanedData(scannedData, toGetNetData.uploadScannedStr);
                btn_upload_scanned_data.setEnabled(false);
                // The counter is set after both requests are issued; handler messages are queued
                // and run only after this click handler returns on the main thread, so even an
                // immediate uploadERR from toUploadGps counts against the new value.
                uploadResultNum = upLoadNum;
                break;
            case R.id.iv_left_icon:
                finish();
                break;
        }
    }

    private void toUploadGps(String macSn) {
        // The saved address is split on "&" and its first three parts become province, city and
        // address; for example "P&C&A" gives P, C and A.
        String position = (String) sharedP.getValue("locationLatitudeLongitude", "");
        String[] addressList = ((String) sharedP.getValue("locationAddress", "")).split("&");
        // Returns without sending, but still counts the expected GPS reply so the button is
        // enabled again.
        if (position.equals("") || addressList.length < 3) {
            handler.sendEmptyMessage(uploadERR);
            return;
        }
        RequestParams paramsGps = new RequestParams("https://api.cloud-service.example/HncWeb/AddGps.action?");
        paramsGps.addQueryStringParameter("macsn", macSn);
        paramsGps.addQueryStringParameter("gps", position);
        paramsGps.addQueryStringParameter("province", addressList[0]);
        paramsGps.addQueryStringParameter("city", addressList[1]);
        paramsGps.addQueryStringParameter("address", addressList[2]);
        // On success the server's MsgDesc text is shown and one reply is counted; on error one
        // reply is counted with no message.
        HttpXUtils3Manager.postHttpRequest(paramsGps, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    Toast.makeText(UploadScannDataActivity.this, obj.getString("MsgDesc"), Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(uploadOK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                handler.sendEmptyMessage(uploadERR);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Success and failure are treated the same way: each reply decrements the counter. With GPS
     * on, the counter goes 2, then 1, then 0, and only at 0 is the button enabled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 上传成功
                case uploadOK:
                case uploadERR:
                    uploadResultNum--;
                    if (uploadResultNum == 0) {
                        btn_upload_scanned_data.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void getDataResult(Object type, int resultCode, String flag) {
        if (flag.equals(toGetNetData.uploadScannedStr)) {
            UserPermission bean = (UserPermission) type;
            Toast.makeText(this, bean.getMsgDesc(), Toast.LENGTH_LONG).show();
            handler.sendEmptyMessage(uploadOK);
        }
    }

    private String toTransTime(int time) {
        // Passes the value to myStrUtils.secondToTimeHMS and formats the returned array with
        // timeHMSToStr.
        long HHMMSS[] = myStrUtils.secondToTimeHMS(time);
        String resultStr = myStrUtils.timeHMSToStr(HHMMSS);
        return resultStr;
    }
}
