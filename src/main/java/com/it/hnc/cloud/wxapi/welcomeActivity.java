/*
 * Runs the app's splash screen, which decides whether to open the guest screen or the role-based
 * main screen. On creation it reads the stored login state, registers a connectivity receiver and
 * starts a 10-second timer. On a network change it either checks the app version over HTTP or,
 * when offline, routes at once. A logged-in user's permissions are then fetched and saved before
 * navigating. Every route is posted as a message to the handler, so the timer, the receiver and
 * the server replies all funnel into one switch on the main thread.
 */
package com.it.hnc.cloud.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.guestMainActivity;
import com.it.hnc.cloud.ui.loadingView.loadingViewWelcome;
import com.it.hnc.cloud.utils.BroadCastManager;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.UserRoleManager;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.startActivityUtils;
import android.os.CountDownTimer;
import com.it.hnc.cloud.utils.upgradeManager.UpdateManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;

public class welcomeActivity extends Activity {
    /**
     * Message codes for the handler: 0x01 goes to the guest screen or the permission check, and
     * 0x02 opens the main screen from the stored role.
     */
    public static final int VERSION_TO_NEXT_ACTIVITY = 0x01;
    protected static final int VERSION_TO_MAIN = 0x02;
    public static welcomeActivity instance;
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    static {
        // The shared client gives each permission request a 5-second timeout.
        if (mAsyncHttpClient != null) {

            mAsyncHttpClient.setTimeout(5 * 1000);
        }
    }

    private SharedPreferencesHelper sharedPre;
    private loadingViewWelcome mLoadingView;
    private String user = "";
    /**
     * Read from preferences key "Login" at start, then overwritten by the permission reply before
     * each saveAuthParams call so the saved login state matches.
     */
    private Boolean loginStatus = false;
    private int companyId = -1;
    /**
     * Stays at -3 until getAuthParams reads the stored role; the callers of saveAuthParams write
     * -1, -2 or -3.
     */
    private int auth_id = -3;//用户角色
    private shareDataUtils sharedPreUtils;
    private netWorkReceiver mReceiver;
    private CountDownTimer timer;
    /**
     * 0 means not checked yet, 1 means the update dialog is showing (the timer then does nothing),
     * and 2 means no update was needed.
     */
    private int bUpdatFlage = 0;//检测版本是否要更新

    private Cancelable httpCallBack;
    /**
     * Holds the role value from saveAuthParams or getAuthParams and is passed to the main screen.
     */
    private int userFlag = -3;
    /**
     * Stops a second permission request while one is pending; only a failed request clears it, so
     * after any server reply later guest-route messages for a logged-in user do nothing.
     */
    private boolean expertChecking = false;

    /**
     * Two routes out of the splash screen: guests go to the guest main screen, logged-in users go
     * through the permission check first. Either step may be triggered more than once, by the
     * timer, the network receiver or a server reply; the check is asked once at a time, and
     * nothing happens once the screen is finishing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Several sources can post after finish() has been called, so late messages are
            // dropped here instead of starting a second screen.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case VERSION_TO_NEXT_ACTIVITY:
                    if (!loginStatus) {
                        startActivity(new Intent(welcomeActivity.this, guestMainActivity.class));
                        overridePendingTransition(R.anim.in_fromright_translate, R.anim.out_fromright_translate);
                        finish();
                    } else if (!expertChecking) {
                        expertChecking = true;
                        checkExpert();
                    }
                    break;
                case VERSION_TO_MAIN:
                    // Navigation uses the role saved in preferences, not the reply fields, so both
                    // the online and offline routes decide the same way.
                    getAuthParams();
                    // If no role was stored, Authen_ID reads as 0, which matches neither case and
                    // shows the permission error.
                    if ((auth_id == -2) ||
                            (auth_id == -1)) {//专家和厂长
                        startActivityUtils.startHtml5MainActivityUtils(welcomeActivity.this, userFlag, companyId, startActivityUtils.fromActivity[2]);
                        overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
                        finish();
                    } else {
                        Toast.makeText(welcomeActivity.this, "权限错误,请联系管理员!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Posts the code for handling on the main thread, so callers such as HTTP callbacks never
     * navigate directly.
     */
    public void sendMessageId(int id) {
        if (handler != null) {
            handler.sendEmptyMessage(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app is simply brought back to the front, this new splash instance closes at once,
        // and no receiver or timer is created.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_welcom);
            instance = this;
            initView();
            // The timer is the fallback route if no network broadcast or reply moves the screen
            // on.
            startTimerDown();
        }
    }

    private void initView() {

        mLoadingView = (loadingViewWelcome) findViewById(R.id.loading);

        sharedPre = new SharedPreferencesHelper(this);
        GetLoginParams();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mReceiver = new netWorkReceiver();
        BroadCastManager.getInstance().registerReceiver(this, mReceiver, filter);
    }

    private void GetLoginParams() {//获取登陆参数
        // The stored user string is later sent to the server as the phone number.
        user = (String) sharedPre.getValue("User", "");
        loginStatus = (Boolean) sharedPre.getValue("Login", false);
    }

    private void checkVersion() {

        // For example, version code 12 gives versionnum=12 together with the app identify string
        // from resources.
        final String versionUrl = String.format("https://api.service.example/HncWeb/CheckApkVersionJ.action?versionnum=%d&identify=%s",
                getVersionCode(), getText(R.string.current_app_identify));

        checkVersionData(versionUrl);

    }

    private void checkVersionData(String versionUrl) {
        RequestParams params = new RequestParams(versionUrl);
        httpCallBack = HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int MsgCode = json.getInt("MsgCode");
                    String MsgDesc = json.getString("MsgDesc");
                    String downUrl = json.getString("downUrl");
                    // The server reports "no update" with the literal text "null" as downUrl.
                    if (downUrl != null && !downUrl.equals("null")) {
                        String versionUrl = String.format("https://api.service.example/HncWeb/Downloadfile.action?versionnum=%d&identify=%s", MsgCode, getText(R.string.current_app_identify));
                        HashMap<String, String> mHashMap = new LinkedHashMap<>();
                        mHashMap.put("version", String.valueOf(MsgCode));
                        mHashMap.put("MsgDesc", MsgDesc);
                        mHashMap.put("url", versionUrl);
                        // Keeps the text after the last slash as the file name, so
                        // "/files/app.apk" gives "app.apk"; a value without a slash is kept whole.
                        mHashMap.put("name", downUrl.substring(downUrl.lastIndexOf('/') + 1, downUrl.length()));
                        UpdateManager manager = new UpdateManager(welcomeActivity.this, mHashMap);
                        // Only when UpdateManager reports a newer version is the dialog shown;
                        // otherwise the flow continues as if no update existed.
                        boolean bUpdate = manager.checkUpdate();
                        if (bUpdate) {
                            manager.showNoticeDialog();
                            bUpdatFlage = 1;
                        } else {
                            sendMessageId(VERSION_TO_NEXT_ACTIVITY);
                            bUpdatFlage = 2;
                        }
                    } else if (downUrl.equals("null")) {
                        sendMessageId(VERSION_TO_NEXT_ACTIVITY);
                        bUpdatFlage = 2;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                Toast.makeText(welcomeActivity.this, "版本检测时，网络数据获取失败", Toast.LENGTH_SHORT).show();
                // Retries straight away, with no delay or limit, until a reply arrives or the
                // screen finishes; each failure shows a toast.
                if (!isFinishing()) {
                    checkVersion();
                }
            }


            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 返回当前程序版本号
     */
    private int getVersionCode() {
        // Stays 0 if the package lookup fails, so the server is then asked about version 0.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = getPackageManager().getPackageInfo(GlobalInfo.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void checkExpert() {
        // The user string is appended without URL encoding.
        String url = "https://api.service.example/HncWeb/SelectUPermission.action?phoneNumber=" + user;
        mAsyncHttpClient.get(url, CheckAuthenticationCb);

    }

    private JsonHttpResponseHandler CheckAuthenticationCb = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                int MsgCode = response.getInt("MsgCode");

                // Codes 0, 1 and 2 mean success, unknown user and lookup failure; any other code
                // is treated as an abnormal account.
                if (MsgCode == 0) {//成功
                    JSONObject mData = response.getJSONObject("Data");
                    String isExpert = mData.getString("expert");//是否专家
                    int id = mData.getInt("ID");
                    String userName = mData.getString("name");
                    // Experts are saved with role -1 whatever their user level.
                    if (isExpert.equals("yes")) {
                        companyId = mData.getInt("compid");
                        loginStatus = true;
                        saveAuthParams(true, -1, id, userName);//保存用户id和用户角色,-1是专家
                        sendMessageId(VERSION_TO_MAIN);
                    } else {
                        companyId = mData.getInt("compid");
                        UserRoleManager mUserRole = new UserRoleManager();
                        // Non-experts get their role from the level: factory users get -2,
                        // combined users get -1, and level -1 means the account is disabled; any
                        // other level neither saves nor navigates.
                        int userLevel = mUserRole.getUserLevel(id);
                        if (userLevel == (UserRoleManager.factoryUser)) {
                            loginStatus = true;
                            saveAuthParams(false, -2, id, userName);//保存用户id和用户角色,-2是厂长，-3是访客
                            sendMessageId(VERSION_TO_MAIN);
                        } else if (userLevel == (UserRoleManager.CNCAndFactory)) {
                            loginStatus = true;
                            saveAuthParams(false, -1, id, userName);//保存用户id和用户角色,-2是厂长，-3是访客
                            sendMessageId(VERSION_TO_MAIN);
                        } else if (userLevel == -1) {
                            loginStatus = false;
                            Toast.makeText(welcomeActivity.this, "账号被禁用请联系管理员", Toast.LENGTH_SHORT).show();

                        }

                    }
                } else if (MsgCode == 1) {//查询失败，找不到用户
                    loginStatus = false;
                    Toast.makeText(welcomeActivity.this, "该账号未注册，请联系管理员", Toast.LENGTH_SHORT).show();

                } else if (MsgCode == 2) {//查询失败
                    loginStatus = false;
                    // Failures save the guest role -3 with id -3, so a later offline start finds
                    // no valid role.
                    saveAuthParams(false, -3, -3, "");//保存用户id和用户角色,-2是厂长，-3是访客
                    Toast.makeText(welcomeActivity.this, "该账号查询失败，请联系管理员", Toast.LENGTH_SHORT).show();
                } else {//账号异常
                    loginStatus = false;
                    saveAuthParams(false, -3, -3, "");//保存用户id和用户角色,-2是厂长，-3是访客
                    Toast.makeText(welcomeActivity.this, "该账号异常，请联系管理员", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Clearing the flag lets the next network change or timer message start the check
            // again.
            expertChecking = false;
            Toast.makeText(welcomeActivity.this, "登录失败，请检查网络是否良好", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * The second argument is the role (-1, -2 or -3) and the third is the server's user ID; the
     * underlying call takes them in the opposite order.
     */
    private void saveAuthParams(Boolean statusExper, int id, int roleId, String name) {
        sharedPreUtils = shareDataUtils.getInstance(this);
        // The current loginStatus and companyId fields are stored, so callers set them before this
        // call.
        sharedPreUtils.saveAuthParams(statusExper, id, user, loginStatus, companyId, roleId, name);
        userFlag = id;
    }

    private void getAuthParams() {
        SharedPreferences userSettings = getSharedPreferences("data", 0);
        auth_id = userSettings.getInt("Authen_ID", 0);//用户角色
        // The offline route skips saveAuthParams, so the main screen gets the stored role and company.
        userFlag = auth_id;
        // The company ID is stored as text; a non-numeric value would throw NumberFormatException
        // here.
        companyId = Integer.parseInt(userSettings.getString("userCompanyID", "-1"));
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            // Mirrors the registration in initView; if onCreate finished early, mReceiver is null
            // and this is skipped.
            unregisterReceiver(mReceiver);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (httpCallBack != null) {
            // Cancels any pending version request so its callbacks do not run after the screen is
            // gone.
            httpCallBack.cancel();
        }

        super.onDestroy();
    }

    private void startTimerDown() {
        // Ten seconds in total; the ticks are unused and only onFinish acts.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // While the update dialog is showing, the timeout does not move the screen on.
                if (bUpdatFlage != 1) {
                    if (!loginStatus) {
                        sendMessageId(VERSION_TO_NEXT_ACTIVITY);
                    } else {
                        // On timeout a logged-in user goes straight to the stored role, skipping
                        // the permission check.
                        sendMessageId(VERSION_TO_MAIN);
                    }
                }
            }
        };
        timer.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void startInstallPermissionSettingActivity() {
        // Opens the system page that lets this package install unknown apps, using request code
        // 10086, which onActivityResult matches.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only when that page returns RESULT_OK for request code 10086; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            Toast.makeText(this, "下载apk成功", Toast.LENGTH_SHORT).show();
            UpdateManager manager = new UpdateManager(this);
            // 安装apk
            manager.installApk();

        }
    }

    class netWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Online starts the version check, which leads on to routing; offline routes at once.
            if (NetworkUtils.isNetworkConnected(welcomeActivity.this)) {
                checkVersion();
            } else {
                // Logged-in users can continue offline because VERSION_TO_MAIN relies only on
                // stored preferences.
                if (loginStatus) {
                    sendMessageId(VERSION_TO_MAIN);
                } else {
                    Toast.makeText(welcomeActivity.this, "请检查网络是否良好", Toast.LENGTH_SHORT).show();
                    sendMessageId(VERSION_TO_NEXT_ACTIVITY);
                }

            }
        }

    }

}
