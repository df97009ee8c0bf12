/*
 * Lists the scanned health-security entries passed in through the intent bundle, and lets the user
 * upload the raw scanned string. onCreate takes the parceled scannedHealthData, the title and the
 * scanned string from the "bundle" extra. It then builds the title bar, gives the data's list to
 * the adapter, and hides the state/part header that the shared layout also holds. The upload
 * button disables itself and starts a network upload with this activity as listener. getDataResult
 * enables the button again after showing the server's message.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.getNetDataResultListener;
import com.it.hnc.cloud.adapter.ScannedHealthSecurityAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.bean.scannedData.scannedHealthData;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.utils.netDataUtils.toGetNetData;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_html5_health_listview)
public class ShowHealthSecurityActivity extends Activity implements View.OnClickListener, getNetDataResultListener {
    @ViewInject(R.id.tab_title_state_part)
    LinearLayout tab_title_state_part;
    @ViewInject(R.id.list_health_security)
    ListView list_health_security;
    @ViewInject(R.id.btn_upload_health_security)
    Button btn_upload_health_security;


    private scannedHealthData healthSecurityData;
    private ScannedHealthSecurityAdapter adapter;
    private String title;
    private String scannedStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null){
            healthSecurityData = bundle.getParcelable("healthDataResult");
            title = bundle.getString("topTitle");
            scannedStr = bundle.getString("scannedStr");
        }
        toSetToolBar();
        btn_upload_health_security.setOnClickListener(this);
        adapter = new ScannedHealthSecurityAdapter(this, healthSecurityData.getData());
        list_health_security.setAdapter(adapter);
        // The layout is shared with ShowStateAndPartActivity; the state/part header row is hidden
        // here because this screen shows health rows.
        tab_title_state_part.setVisibility(View.GONE);
    }



    private void toSetToolBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIco(R.drawable.back);
        // The middle title comes from a string resource rather than from the bundle.
        titleBar.setMiddleText(getResources().getString(R.string.scanned_data_title_health));
        titleBar.setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        // getDataResult only handles results whose tag equals this same uploadScannedStr constant.
        netData.toUploadScanedData(scannedStr, toGetNetData.uploadScannedStr);
        // The button stays disabled until the matching result arrives, so a second tap cannot
        // start another upload in the meantime.
        btn_upload_health_security.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getDataResult(Object result, int resultType, String tag) {
        if(tag.equals(toGetNetData.uploadScannedStr)) {
            // Results with this tag are cast to UserPermission; only the message text is used,
            // shown in a long toast before the button is enabled again.
            UserPermission userPermission = (UserPermission)result;
            Toast.makeText(ShowHealthSecurityActivity.this, userPermission.getMsgDesc(), Toast.LENGTH_LONG).show();
            btn_upload_health_security.setEnabled(true);
        }
    }
}
