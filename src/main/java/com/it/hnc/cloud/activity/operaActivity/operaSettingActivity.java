/*
 * Runs a settings screen on which each tapped row does one thing: asks a server whether the user
 * may open a page, checks for a newer app build, fetches download images for an about dialog,
 * clears local tables, or closes the screen. The xUtils request callbacks do not touch views
 * themselves. Instead they post one of four message codes to mHandler, which opens the permitted
 * page, shows an error toast or shows the about dialog. The permission flow shares state across
 * calls: onClick records the target page in flag, the callback stores the reply text, and the
 * handler reads both when the message is processed. A switch saves a reminder toggle to shared
 * preferences.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.SettingPriceMainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.groupEditActivity;
import com.it.hnc.cloud.adapter.AboutAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.dbLite.dao.CompanyGroupDao;
import com.it.hnc.cloud.dbLite.dao.CompanyMacDao;
import com.it.hnc.cloud.dbLite.dao.FactoryCompanyDao;
import com.it.hnc.cloud.dbLite.dao.FactoryGroupDao;
import com.it.hnc.cloud.dbLite.dao.FactoryGroupMapDao;
import com.it.hnc.cloud.dbLite.dao.MaintCommissionRecordDao;
import com.it.hnc.cloud.ui.Widget.ToolkitDialog;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.crhandler.CrashApplication;
import com.it.hnc.cloud.utils.upgradeManager.UpdateManager;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class operaSettingActivity extends SlideBackActivity implements View.OnClickListener {
    private ImageView mBtnBack;// 返回
    private TextView txt_title;// 标题

    private TableRow mTableGroup;// 分组设置

    private TableRow mTableCheck;// 版本升级

    private TableRow mTableAbout;// 关于软件

    private Button mBtnLogout;// 注销用户
    private TableRow mTableTime;// 定时器
    /**
     * Being static, this client is shared by every instance of this screen; only checkVersion uses
     * it, with checkVersionHandlerCb handling the response.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    private String mLoginPhoneNum = "";
    private TableRow mTablePrice;
    /**
     * Read from the "User" preference in initView, defaulting to empty, and sent as Username in
     * every permission query.
     */
    private String userPhone = "";
    private SharedPreferencesHelper sharedP;
    private Switch time_open_close;
    /**
     * Holds the last parsed permission reply; it is replaced on each successful response.
     */
    private UserPermission userPermissiResult = null;
    /**
     * These are message codes for mHandler; all four values differ, so one switch can route both
     * request types and both outcomes.
     */
    private final int USER_PERMISSION_OK = 7;
    private final int USER_PERMISSION_ERRO = 8;
    private final int DOWN_APK_IMG_OK = 9;
    private final int DOWN_APK_IMG_ERRO = 10;
    /**
     * Records which page a granted permission opens: 1 is group editing and 2 is pricing. Any
     * other value, including the initial -1, makes the handler ask the user to retry.
     */
    private int flag = -1;//判断权限

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opera_setting);

        initView();

    }

    /**
     * Binds every clickable row and the back icon to this activity's onClick, then loads the
     * stored user and switch state.
     */
    private void initView() {
        mTableGroup = (TableRow) findViewById(R.id.opera_setting_tablerow_setgroup);
        mTableGroup.setOnClickListener(this);

        mTablePrice = (TableRow) findViewById(R.id.opera_setting_tablerow_price);
        mTablePrice.setOnClickListener(this);

        mTableCheck = (TableRow) findViewById(R.id.opera_setting_tablerow_checkver);
        mTableCheck.setOnClickListener(this);

        mTableAbout = (TableRow) findViewById(R.id.opera_setting_tablerow_about);
        mTableAbout.setOnClickListener(this);

        mTableTime = (TableRow) findViewById(R.id.opera_setting_tablerow_time);
        mTableTime.setOnClickListener(this);

        mBtnLogout = (Button) findViewById(R.id.opera_setting_btn_loginout);
        mBtnLogout.setOnClickListener(this);
        mBtnBack = findViewById(R.id.iv_left_icon);
        mBtnBack.setOnClickListener(this);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(getResources().getString(R.string.action_settings));
        txt_title.setVisibility(View.VISIBLE);
        mLoginPhoneNum = GlobalInfo.getUserPhoneNum();

        sharedP = new SharedPreferencesHelper(this);
        userPhone = (String) SharedPreferencesHelper.getValue("User", "");

        // The switch starts from the stored tipDayOpenClose value and is on when nothing has been
        // saved yet.
        time_open_close = (Switch) findViewById(R.id.time_open_close);
        Boolean isOpen = (Boolean) SharedPreferencesHelper.getValue("tipDayOpenClose", true);
        if (isOpen) {
            time_open_close.setChecked(true);
        } else {
            time_open_close.setChecked(false);
        }
        // Each toggle first saves the new state and then stops the application's service.
        time_open_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesHelper.put("tipDayOpenClose", isChecked);
                CrashApplication.getInstance().stopService();
            }
        });

    }

    @Override
    public void onClick(View v) {
            // Rows that need a permission only start a request here; the page itself opens later
            // from mHandler.
            switch (v.getId()) {
                case R.id.opera_setting_tablerow_setgroup:
                    // flag is assigned after the request starts, and this is still in time.
                    // mHandler processes queued messages on the main thread only after this click
                    // handler returns, so the handler always sees the new flag.
                    getPermissions("\\GroupOperaAll.action?");
                    flag = 1;
                    break;
                case R.id.opera_setting_tablerow_price:
                  getPermissions("\\SelCompProPrice.action?");
                    flag = 2;
                    break;
                case R.id.opera_setting_tablerow_checkver:
                    //查看版本
                    checkVersion();
                    break;
                case R.id.opera_setting_tablerow_about:
                    //下载图片地址
                    getDownImgUrl();
                    break;
                case R.id.opera_setting_btn_loginout:
                    //清除数据

                    toClearData();
                    break;
                case R.id.iv_left_icon:
                    finish();
                    break;
                default:
                    break;
            }
        }



    /**
     * Filled by getDownImgUrl and passed to AboutAdapter. They keep their previous values,
     * initially empty, when a reply fails or carries a non-zero MsgCode.
     */
    private String downApkImgUrlAndroid="", downApkImgUrlIos = "";

    /**
     * Sent as the identify query parameter of the picture request.
     */
    private String identify = "huazhongcnc";

    /**
     * 获取下载APP时候显示的图片地址
     */
    private void getDownImgUrl() {


        String DOWNLOAD_IMAGE_URL = "https://api.service.example/HncWeb/getDownloadPicture.action?";


        RequestParams params = new RequestParams(DOWNLOAD_IMAGE_URL);
        params.addQueryStringParameter("identify", identify);

        // The reply is never handled here; it is turned into a message so that showAboutDialog
        // runs from mHandler.
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    int MsgCode = object.getInt("MsgCode");
                    // Only MsgCode 0 updates the two URLs, yet the OK code is sent either way, so
                    // the dialog still opens with the earlier URLs.
                    if (MsgCode == 0) {
                        JSONObject objectUrl = object.getJSONObject("Data");
                        downApkImgUrlAndroid = objectUrl.getString("android");
                        downApkImgUrlIos = objectUrl.getString("ios");
                    }
                    mHandler.sendEmptyMessage(DOWN_APK_IMG_OK);

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_APK_IMG_ERRO);
                }

            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                mHandler.sendEmptyMessage(DOWN_APK_IMG_ERRO);
            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Deletes all rows from six local tables through their DAOs, one after another on the calling
     * thread, then confirms with a toast.
     */
    private void toClearData() {
        FactoryGroupDao mfactoryGroupDao = new FactoryGroupDao(this);
        FactoryCompanyDao mfactoryCompanyDao = new FactoryCompanyDao(this);
        CompanyGroupDao groupDao = new CompanyGroupDao(this);
        CompanyMacDao macDao = new CompanyMacDao(this);
        FactoryGroupMapDao groupMapDao = new FactoryGroupMapDao(this);
        MaintCommissionRecordDao maintenaceDao = new MaintCommissionRecordDao(this);
        mfactoryGroupDao.deleteAll();
        mfactoryCompanyDao.deleteAll();
        groupDao.deleteAll();
        macDao.deleteAll();
        groupMapDao.deleteAll();
        maintenaceDao.deleteAll();
        Toast.makeText(this, "清除完成！",Toast.LENGTH_SHORT).show();
    }

    /**
     * Back closes the screen here. The key event is still passed to the superclass, so its default
     * handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only reached from mHandler after a picture request, so the adapter receives whatever
     * download URLs that request left behind.
     */
    private void showAboutDialog() {

        // This fallback is shown when the package named in GlobalInfo cannot be found.
        String versionStr = "1.0";

        try {
            versionStr = this.getPackageManager().getPackageInfo(GlobalInfo.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appName = getResources().getString(R.string.app_name_name);


        List<String> listStr = new ArrayList<String>();
        listStr.add("下载");
        // The single row is given both the Android and iOS image URLs to display.
        AboutAdapter adapter = new AboutAdapter(listStr, this, downApkImgUrlAndroid, downApkImgUrlIos);
        ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);
        builder.setAdapter(adapter);
        builder.setTitle(R.string.setting_about)
                .setMessage("软件版本:V" + versionStr + "\n版权: Copyright© 2020 " + getResources().getString(R.string.setting_company))
                .setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.createDialog().show();
    }

    /**
     * 获取当前版本号
     */
    private int getVersionCode() {
        // Stays 0 when the package lookup fails, in which case the server is asked about version
        // 0.
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(GlobalInfo.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void checkVersion() {
        // Example: a version code of 12 gives versionnum=12, and the identify value comes from a
        // string resource.
        String versionUrl = String.format("https://api.service.example/HncWeb/CheckApkVersionJ.action?versionnum=%d&identify=%s", getVersionCode(), getText(R.string.current_app_identify));
        mAsyncHttpClient.get(versionUrl, checkVersionHandlerCb);

    }

    /**
     * Handles the checkVersion response. Each override also calls the superclass method so the
     * library's own dispatch still happens.
     */
    private JsonHttpResponseHandler checkVersionHandlerCb = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(JSONObject response) {
            String result = "";
            result = response.toString();
            try {
                // MsgCode is treated as the newest version number: it goes into the download URL
                // and into the map as "version".
                int MsgCode = response.getInt("MsgCode");
                String MsgDesc = response.getString("MsgDesc");
                String downUrl = response.getString("downUrl");
                // org.json returns the text "null" for a JSON null field, so that literal string
                // means no download is offered.
                if (downUrl != null && !downUrl.equals("null")) {

                    String versionUrl = String.format("https://api.service.example/HncWeb/Downloadfile.action?versionnum=%d&identify=%s", MsgCode, getText(R.string.current_app_identify));

                    HashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
                    mHashMap.put("version", String.valueOf(MsgCode));
                    mHashMap.put("MsgDesc", MsgDesc);
                    mHashMap.put("url", versionUrl);
                    // The file name is the part after the last slash, so "a/b/app.apk" gives
                    // "app.apk". With no slash, lastIndexOf returns -1, the start becomes 0 and
                    // the whole string is kept.
                    mHashMap.put("name", downUrl.substring(downUrl.lastIndexOf('/') + 1, downUrl.length()));

                    UpdateManager manager = new UpdateManager(operaSettingActivity.this, mHashMap);
                    // UpdateManager decides from the map whether the offered version is newer;
                    // only then is its notice dialog shown.
                    boolean bUpdate = manager.checkUpdate();
                    if (bUpdate) {
                        //有新版本
                        manager.showNoticeDialog();
                    } else {
                        //没有新版本
                        Toast.makeText(operaSettingActivity.this, R.string.soft_update_no, Toast.LENGTH_LONG).show();
                    }
                } else if (downUrl.equals("null")) {
                    //没有新版本
                    Toast.makeText(operaSettingActivity.this, R.string.soft_update_no, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A missing MsgCode, MsgDesc or downUrl field ends here with no message to the
                // user.
                e.printStackTrace();
            }


            super.onSuccess(response);
        }


        @Override
        public void onFailure(Throwable throwable) {
            String message = throwable.toString();
            if (!checkNetworkValid()) {
                Toast toast = Toast.makeText(operaSettingActivity.this, R.string.msg_network_unavailable, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            super.onFailure(throwable);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Returns true when either Wi-Fi or any network connection is reported.
     */
    private boolean checkNetworkValid() {
        boolean isWifiAvailable = NetworkUtils.isWifi(this);
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(this);

        if (isWifiAvailable || isNetworkAvailable)
            return true;

        return false;
    }

    /**
     * Asks the server whether userPhone may use the given action path, and reports the outcome to
     * mHandler as USER_PERMISSION_OK or USER_PERMISSION_ERRO.
     */
    private void getPermissions(String url) {

        String GET_USER_PERMISSIS_URL = "https://api.service.example/HncWeb/RoleAdjust.action?";
        RequestParams params = new RequestParams(GET_USER_PERMISSIS_URL);
        params.addQueryStringParameter("Username", userPhone);
        params.addQueryStringParameter("Url", url);

        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {

                    // The parsed reply is kept in a field so that its description can be shown
                    // later.
                    userPermissiResult = paraJson.parseJson(UserPermission.class, result);
                    if (userPermissiResult.getMsgCode() == 0) {

                        mHandler.sendEmptyMessage(USER_PERMISSION_OK);
                    } else {

                        mHandler.sendEmptyMessage(USER_PERMISSION_ERRO);

                    }
                    // The description is stored whatever code came back, but the handler shows it
                    // only for the error code.
                    userPermisError = userPermissiResult.getMsgDesc();

                } catch (Exception e) {

                    e.printStackTrace();
                    userPermisError = "出错啦";
                }

            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                mHandler.sendEmptyMessage(USER_PERMISSION_ERRO);
            }

            @Override
            public void onFinished() {

            }
        });
    }
    private String userPermisError = "";
    /**
     * Created during construction on the main thread, so it uses the main looper and every case
     * here can update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case USER_PERMISSION_OK:
                    // Routes by the target that onClick recorded in flag.
                    if (flag==1){
                        Intent intent = new Intent(operaSettingActivity.this, groupEditActivity.class);
                        startActivity(intent);
                    }else if (flag==2){
                        Intent intent = new Intent(operaSettingActivity.this, SettingPriceMainActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(operaSettingActivity.this, "请重试！", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case USER_PERMISSION_ERRO:
                    Toast.makeText(operaSettingActivity.this, userPermisError, Toast.LENGTH_SHORT).show();
                    break;
                // Both outcomes open the dialog; on error it uses whatever URLs were stored
                // earlier.
                case DOWN_APK_IMG_OK:
                case DOWN_APK_IMG_ERRO:
                    showAboutDialog();
                    break;
                default:
                    break;
            }
        }
    };


}
