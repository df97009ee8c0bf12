/*
 * Shows either state-change records or part counts decoded from a scan as rows in a shared list
 * layout, and can upload the raw scanned string. onCreate reads the parceled StateChg and Part,
 * the title and the scanned string from the "bundle" extra. setAdapter then turns whichever data
 * is present into adapterData, a list of string rows, plus a per-row color list that the adapter
 * applies only for state data. State rows pair a label looked up from each record with a formatted
 * time, and part rows pair the part's code with its count. Uploading keeps the button disabled
 * from the request until getDataResult shows the reply message.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.getNetDataResultListener;
import com.it.hnc.cloud.adapter.UploadScannedStatePartAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.bean.scannedData.Part;
import com.it.hnc.cloud.bean.scannedData.StateChg;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.netDataUtils.toGetNetData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_html5_health_listview)
public class ShowStateAndPartActivity extends Activity implements View.OnClickListener, getNetDataResultListener {
    @ViewInject(R.id.scanned_state_part_name)
    TextView scanned_state_part_name;
    @ViewInject(R.id.scanned_state_part_num)
    TextView scanned_state_part_num;
    @ViewInject(R.id.scanned_state_part_time)
    TextView scanned_state_part_time;
    @ViewInject(R.id.list_health_security)
    ListView list_health_security;
    @ViewInject(R.id.btn_upload_health_security)
    Button btn_upload_health_security;
    @ViewInject(R.id.tab_health_security)
    TableLayout tab_health_security;
    @ViewInject(R.id.tab_title_state_part)
    LinearLayout tab_title_state_part;


    private UploadScannedStatePartAdapter adapter;
    /**
     * Each inner list is one row of two strings: label then time for state data, or code then
     * count for part data.
     */
    private List<List<String>> adapterData = new ArrayList<>();
    private String title;
    private StateChg stateData;
    /**
     * stateList, stateStr and stateBackground are parallel by index, so the code at position i in
     * stateList gets label stateStr[i] and color stateBackground[i].
     */
    private List<String> stateList = new ArrayList<>();
    private List<Integer> stateBackgroidColor = new ArrayList<>();
    private String[] stateStr = {"报警","运行","待机"};
    private int[] stateBackground;
    private String scannedStr;
    private Part partData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null){
            stateData = bundle.getParcelable("stateDataResult");
            title = bundle.getString("topTitle");
            scannedStr = bundle.getString("scannedStr");
            partData = bundle.getParcelable("partDataResult");
        }
        toSetToolBar();
        setAdapter();
    }

    private void toSetToolBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIco(R.drawable.back);
        titleBar.setMiddleText(title);
        titleBar.setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAdapter() {
        // Tells the adapter whether to use stateBackgroidColor; it is true only when state data is
        // present.
        Boolean isBackGroundFlag = false;
        if (stateData != null){
            getStateAdapterData();
            isBackGroundFlag = true;
            // For state rows the third column is hidden and the second header shows the state_time
            // string.
            scanned_state_part_time.setVisibility(View.GONE);
            scanned_state_part_num.setText(getResources().getString(R.string.state_time));
        }
        // Both branches run if both parcels are present, and part rows are then appended after
        // state rows in the same adapterData.
        if (partData!=null) {
            getPartAdapterData();
            scanned_state_part_time.setVisibility(View.VISIBLE);
        }
        btn_upload_health_security.setOnClickListener(this);
        adapter = new UploadScannedStatePartAdapter(adapterData, stateBackgroidColor, isBackGroundFlag, this);
        list_health_security.setAdapter(adapter);
    }



    private void getStateAdapterData(){
        stateList.add("STATE_ALARM");
        stateList.add("STATE_RUNNING");
        stateList.add("STATE_NORMAL");
        // The color order must match stateList; resources are read here because they need the
        // created activity.
        stateBackground = new int[]{getResources().getColor(R.color.detail_today_pieAlarm),
                getResources().getColor(R.color.detail_today_pieRun),
                getResources().getColor(R.color.detail_today_pieStop)};
        for (int i = 0; i < stateData.getData().size(); i++){
            StateChg.DataBean model = stateData.getData().get(i);
            List<String> item = new ArrayList<>();
            // Example: a getV value of "STATE_RUNNING" gives index 1, so the row gets stateStr[1]
            // and the pieRun color; a value absent from stateList gives -1 and takes the white,
            // "无" branch.
            int curIndex = stateList.indexOf(model.getV());
            if(curIndex >= 0 && curIndex <= stateStr.length){
                stateBackgroidColor.add(stateBackground[curIndex]);
                item.add(stateStr[curIndex]);
            }else{
                // A color is added on both branches, so stateBackgroidColor keeps one entry per
                // state row in adapterData.
                stateBackgroidColor.add(getResources().getColor(R.color.white));
                item.add("无");
            }
            // Concatenating with an empty string turns the value into the String the date
            // formatter takes; the second argument is passed as 0.
            String stateCh = model.getT()+"";
            item.add(DateUtils.longToYMDHHMMSS(stateCh, 0));
            adapterData.add(item);
        }
    }

    private void getPartAdapterData() {
        // A Part without part info shows a parse-failure toast and finishes; finish only schedules
        // closing, so setAdapter still continues and sets an adapter before the screen goes away.
        if(partData.getPartInfo() == null){
            Toast.makeText(this, "解析失败", Toast.LENGTH_LONG).show();
            finish();
        }else{
            // The values are joined unpadded, so a month of 5 appears as 5, not 05.
            String time = partData. getYear() + "-" + partData.getMonth() + "-" + partData.getDay();
            scanned_state_part_time.setText(time);
            scanned_state_part_name.setText("工件名称");
            for (int i = 0; i < partData.getPartInfo().size(); i++){
                Part.PartInfoBean model = partData.getPartInfo().get(i);
                List<String> item = new ArrayList<>();
                item.add(model.getGcode());
                // The count gets a leading space, then a unit suffix and a trailing space.
                item.add(" "+model.getCount() +"个 ");
                adapterData.add(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_upload_health_security:
                uploadDada();
                break;
            case R.id.iv_left_icon:
                finish();
                break;
        }
    }

    private void uploadDada() {
        toGetNetData netData = new toGetNetData();
        netData.setResultListener(this);
        netData.toUploadScanedData(scannedStr, toGetNetData.uploadScannedStr);
        // Disabling blocks repeat uploads until getDataResult handles the uploadScannedStr reply
        // and enables the button again.
        btn_upload_health_security.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getDataResult(Object result, int resultType, String tag) {
        if(tag.equals(toGetNetData.uploadScannedStr)) {
            // The result for this tag is cast to UserPermission, and only its message text is
            // shown.
            UserPermission userPermission = (UserPermission)result;
            Toast.makeText(ShowStateAndPartActivity.this, userPermission.getMsgDesc(), Toast.LENGTH_LONG).show();
            btn_upload_health_security.setEnabled(true);
        }
    }
}
