/*
 * Settings screen with three actions (checking for a new app version, showing an about dialog, and
 * logging out) plus a back button; every click arrives in onClick and is dispatched by view id.
 * The version check sends the installed version code and the app identifier resource as an
 * asynchronous GET through one static client. It hands the JSON reply to checkVersionHandlerCb,
 * which builds a parameter map for UpdateManager or shows a toast. Logout runs only from the
 * positive button of a confirmation dialog: it clears stored parameters, signals other screens
 * through their static instances, then opens the login screen and closes this one.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.adapter.AboutAdapter;
import com.it.hnc.cloud.ui.Widget.ToolkitDialog;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.upgradeManager.UpdateManager;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;
import com.it.hnc.cloud.wxapi.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class factorySettingActivity extends SlideBackActivity implements View.OnClickListener {


    private ImageView mBtnBack;
    /**
     * Static, so one client is shared by every instance of this activity and reused by each
     * checkVersion call.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    private TableRow mTableCheck, mTableAbout;
    private Button mBtnLogout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_setting);
        initView();


    }


    /**
     * Every bound view uses this activity as its click listener, so onClick must have a case for
     * each id registered here.
     */
    private void initView() {

        mTableCheck = (TableRow) findViewById(R.id.factory_setting_tablerow_checkver);
        mTableCheck.setOnClickListener(this);

        mTableAbout = (TableRow) findViewById(R.id.factory_setting_tablerow_about);
        mTableAbout.setOnClickListener(this);



        mBtnLogout = (Button) findViewById(R.id.factory_setting_btn_loginout);
        mBtnLogout.setOnClickListener(this);



        mBtnBack = (ImageView) findViewById(R.id.user_btn_back);
        mBtnBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and are ignored.
        switch (v.getId()) {

            case R.id.factory_setting_tablerow_checkver:
                checkVersion();
                break;
            case R.id.factory_setting_tablerow_about:
                showAboutDialog();
                break;
            case R.id.factory_setting_btn_loginout:
                showLoginOutDialog();
                break;
            case R.id.user_btn_back:
                this.finish();
                break;

        }
    }


    /**
     * The back key finishes the screen first, then still passes the event to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the logout confirmation; cancelling only dismisses the dialog and keeps the stored
     * parameters.
     */
    private void showLoginOutDialog() {
        ToolkitDialog.Builder builderLoginout = new ToolkitDialog.Builder(this);
        //设置dialog的标题
       builderLoginout.setTitle(R.string.text_exit_login);
        //设置dialog的内容
        builderLoginout.setMessage(R.string.text_confirm_exit_login);
        //设置dialog的确定按钮和消息
        builderLoginout.setPositiveButton(R.string.btn_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Order matters: stored parameters are cleared before the other screens
                        // are signaled and before the login screen is started and this one
                        // finished.
                        shareDataUtils.getInstance(factorySettingActivity.this).clearParams();
                        factoryMainActivity.instance.sendMessageId(1);
                        // This instance may be null, so it is checked before it is signaled.
                        if (Html5MainActivity.instance != null) {
                            Html5MainActivity.instance.sendMessageId(0);
                        }
                        startActivity(new Intent(factorySettingActivity.this, LoginActivity.class));
                        finish();


                    }
                });
        //设置dialog的取消按钮和消息
        builderLoginout.setNegativeButton(R.string.btn_negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        //用我们构造器的方法创建一个dialog并显示
        builderLoginout.createDialog().show();
    }

    /**
     * 显示关于dialog
     */
    private void showAboutDialog() {
        // "1.0" stays the displayed version if the package lookup throws.
        String versionStr = "1.0";
        try {
            versionStr = getPackageManager().getPackageInfo(GlobalInfo.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getResources().getString(R.string.app_name_name);
        // The adapter is given a one-item list.
        List<String> listStr = new ArrayList<String>();
        listStr.add("下载");
        AboutAdapter adapter = new AboutAdapter(listStr, factorySettingActivity.this);
        //创建一个dialog构造器
        ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);
        builder.setAdapter(adapter);
        //设置dialog的标题、消息和确定按钮
        builder.setTitle(R.string.setting_about)
                .setMessage("软件版本:V" + versionStr +
                        "\n版权: Copyright©" + " 2018 " + getResources().getString(R.string.setting_company))
                .setPositiveButton(R.string.btn_positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

        //用我们构造器的方法创建一个dialog并显示
        builder.createDialog().show();

    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private int getVersionCode() {
        // Stays 0 when the package is not found, and that 0 is then sent as the versionnum query
        // value.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(GlobalInfo.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 检测新版本
     */
    private void checkVersion() {
        // With version code 12 the query carries versionnum=12 and identify set to the
        // current_app_identify resource text.
        String versionUrl = String.format("https://api.machinecloud.example/HncWeb/CheckApkVersionJ.action?versionnum=%d" + "&identify=%s", getVersionCode(), getText(R.string.current_app_identify));
        mAsyncHttpClient.get(versionUrl, checkVersionHandlerCb);
    }

    /**
     * Created with the activity, so its callbacks can show toasts and dialogs on this screen.
     */
    private JsonHttpResponseHandler checkVersionHandlerCb = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(JSONObject response) {
            response.toString();
            try {
                // MsgCode is used as the version number of the offered build: it fills the map's
                // "version" entry and the download request's versionnum.
                int MsgCode = response.getInt("MsgCode");
                String MsgDesc = response.getString("MsgDesc");

                String downUrl = response.getString("downUrl");
                // The literal text "null" in downUrl marks that no download is offered, which
                // leads to the no-update toast.
                if ((downUrl != null) && (!downUrl.equals("null"))) {
                    // The download request is built from MsgCode and the identifier; downUrl
                    // contributes only the file name.
                    String versionUrl = String.format("https://api.machinecloud.example/HncWeb/Downloadfile.action?versionnum=%d" + "&identify=%s", MsgCode, getText(R.string.current_app_identify));
                    // LinkedHashMap keeps the keys in insertion order.
                    HashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
                    mHashMap.put("version", String.valueOf(MsgCode));
                    mHashMap.put("MsgDesc", MsgDesc);
                    mHashMap.put("url", versionUrl);
                    // Takes the text after the last slash, so "files/app.apk" gives "app.apk";
                    // without a slash lastIndexOf returns -1 and the whole string is used.
                    mHashMap.put("name", downUrl.substring(downUrl.lastIndexOf('/') + 1, downUrl.length()));
                    UpdateManager manager = new UpdateManager(factorySettingActivity.this, mHashMap);
                    //检查软件更新
                    boolean bUpdate = manager.checkUpdate();
                    // The result of checkUpdate chooses between the update notice dialog and the
                    // no-update toast.
                    if (bUpdate) {
                        manager.showNoticeDialog();
                    } else
                        Toast.makeText(factorySettingActivity.this, R.string.soft_update_no, Toast.LENGTH_LONG).show();
                } else if (downUrl.equals("null")) {
                    Toast.makeText(factorySettingActivity.this, R.string.soft_update_no, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                // A missing key ends parsing here with no toast, so the user sees nothing.
                e.printStackTrace();
            }

            super.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable error) {
            error.toString();

            // A toast appears only when neither wifi nor a connection is reported; other failures
            // show nothing.
            if (!checkNetworkValid()) {
                Toast toast = Toast.makeText(factorySettingActivity.this, R.string.msg_network_unavailable, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            super.onFailure(error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };


    /**
     * 检查网络连接是否有效
     * @return true 有效 false无效
     */
    private boolean checkNetworkValid()
    {
        //wifi连接
        boolean wifiConnected = NetworkUtils.isWifi(this);
        //是否可以获取连接
        boolean activeNetworkInfo = NetworkUtils.isNetworkConnected(this);

        // Returns true if either check reports a connection.
        if (wifiConnected || activeNetworkInfo)
            return true;
        return false;
    }

}
