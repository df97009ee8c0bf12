/*
 * Runs a phone-number login screen. The user requests an SMS code, types it in, and the activity
 * checks it locally before asking a permission service which role the number has. Two worker
 * threads (the SMS send and the 60-second resend countdown) and the asynchronous HTTP callback all
 * report back through the one Handler, which updates widgets on the main thread. The role lookup
 * stores its outcome through saveAuthParams and then posts message 16. That branch rereads the
 * stored auth value and opens the main HTML5 screen only for -1 or -2. Letter-only accounts and
 * the guest button skip the SMS step and go straight to the lookup.
 */
package com.it.hnc.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.UserRoleManager;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.utils.sendSmsUtils.yunXunSendSms;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.startActivityUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Set to the activity being created in onCreate.
     */
    public static LoginActivity instance;

    private shareDataUtils sharedPreUtils;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "login_state";
    /**
     * Handler message code 4: the Bundle in msg.obj carries a "unionid" string, which is copied
     * into user.
     */
    protected static final int RETURN_NICKNAME_UID = 4;

    private final String WX_APP_ID = "YOUR_WX_APP_ID";
    private final String WX_APP_SECRET = "";

    private TextView txt_protocol;
    private CheckBox cb_agree;

    /**
     * Posts an empty message with the given what to the Handler. The role lookup callback uses it
     * with 16 to hand off to the main thread.
     */
    public void sendMessageId(int id) {
        if (handler != null)
            handler.sendEmptyMessage(id);
    }

    private EditText editPhoneNum, editCode;

    /**
     * Trimmed mirrors of the phone and code fields, refreshed by the TextWatchers on every edit.
     * They start as "" so the equals checks in onClick work before anything is typed.
     */
    private String sPhoneNum = "", sCode = "";
    private Button btnGetCode, login_commit_btn, btnWXLogin; // 登陆界面组件

    private Button login_guest, login_register; // 游客和注册
    private TextView login_scan;  // 扫二维码

    private LinearLayout linear_agree;

    private Boolean loginStatus = false;
    private SharedPreferencesHelper sharedPre;
    private String user = "";
    /**
     * auth_id is loaded from preferences by getAuthParams just before the case-16 decision.
     * btnFlag is 0 after a code request and 1 after a commit attempt, and it picks the failure
     * toast in Handler case 0.
     */
    private int auth_id = -3, btnFlag = 0;
    private int companyId = -1;
    private String userName = "";

    /**
     * Filled in by the SMS thread from the service reply. checkCode treats a null codeResultTime
     * as "no code sent yet".
     */
    private String codeResultPhone = null, codeResultTime = null;
    /**
     * The code generated on the device and sent by SMS; checkCode compares the user's input
     * against it.
     */
    private String randomCodeResult = null;
    private SendAuth.Req req;

    /**
     * Error text built by the SMS thread and shown by the Handler under YUN_CODE_ERRO.
     */
    private String codeResult = "";

    /**
     * Role flag passed to the main screen: -3 until saveAuthParams sets -1, -2 or -3.
     */
    private int userFlag = -3;

    /**
     * One client shared by all instances; the static block below gives it a 5000 ms timeout once,
     * at class load.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    static {
        if (mAsyncHttpClient != null)
            mAsyncHttpClient.setTimeout(5000);
    }

    /**
     * Every message is handled on the main thread, so background threads and callbacks only post
     * codes here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // process incoming messages here
            switch (msg.what) {
                // Event and result arrive in arg1/arg2. A result of -1 with event 3 starts the
                // role lookup, and with event 2 it confirms the code was sent. A result of 0 means
                // verification failed. Any other result shows the request-code or login failure
                // toast depending on btnFlag.
                case 0:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;

                    if (result == -1) {
                        if (event == 3) {
                            checkExpert();
                        } else if (event == 2) {
                            Toast.makeText(LoginActivity.this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f,\u6ce8\u610f\u67e5\u770b", Toast.LENGTH_SHORT).show();
                        }
                    } else if (result == 0) {
                        Toast.makeText(LoginActivity.this, "\u9a8c\u8bc1\u7801\u5931\u6548\u6216\u9a8c\u8bc1\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    } else {
                        if (btnFlag == 0) {
                            Toast.makeText(LoginActivity.this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "\u767b\u5f55\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }
                    }
                    login_commit_btn.setEnabled(true);
                    break;
                case YUN_CODE_ok:
                    Toast.makeText(LoginActivity.this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f,\u6ce8\u610f\u67e5\u770b", Toast.LENGTH_SHORT).show();
                    break;
                case YUN_CODE_ERRO:
                    Toast.makeText(LoginActivity.this, codeResult, Toast.LENGTH_SHORT).show();
                    break;
                case RETURN_NICKNAME_UID:
                    Bundle bundle = (Bundle) msg.obj;
                    String nickname = bundle.getString("nickname");
                    String uid = bundle.getString("unionid");
                    user = uid;
                    break;
                // Sent by the countdown thread after its last tick; it restores the button label
                // and makes it clickable again.
                case 2:
                    //获取验证码按钮恢复
                    btnGetCode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    btnGetCode.setClickable(true);
                    break;
                // Countdown tick: arg1 holds the seconds left, 60 on the first tick down to 1 on
                // the last.
                case 1:
                    // 正在获取验证码
                    btnGetCode.setText("\u91cd\u65b0\u53d1\u9001(" + msg.arg1 + ")");
                    break;
                // Follows a role lookup. auth_id comes from the "data" preference file, not from
                // the lookup result. Only -1 or -2 opens the main screen; any other value,
                // including the default 0 when the key is absent, shows the permission toast.
                case 16:
                    if (loginStatus) {
                        getAuthParams();
                        if (auth_id == -2 || auth_id == -1) {
                            startActivityUtils.startHtml5MainActivityUtils(LoginActivity.this, userFlag, companyId,
                                    startActivityUtils.fromActivity[2]);
                            overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, "\u6743\u9650\u9519\u8bef,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458!", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(LoginActivity.this, "\u8bf7\u8f93\u5165\u7528\u6237\u540d\u548c\u9a8c\u8bc1\u7801\u767b\u5f55", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The stored user is always taken from the phone field, not from a parameter. loginStatus and
     * companyId are read from fields, so callers set them before calling. The id argument also
     * becomes userFlag.
     */
    private void saveAuthParams(Boolean status, int id, int roleId, String name) {
        user = editPhoneNum.getText().toString().trim();

        sharedPreUtils = shareDataUtils.getInstance(this);
        sharedPreUtils.saveAuthParams(status, id, user, loginStatus, companyId, roleId, name);
        userFlag = id; // 获取鉴权值
    }

    /**
     * The trimmed phone text is URL-encoded into the query. The reply is handled asynchronously by
     * CheckAuthenticationCb.
     */
    private void checkExpert() {
        String getURL = "https://api.login-service.example/HncWeb/SelectUPermission.action?phoneNumber=" + Uri.encode(editPhoneNum.getText().toString().trim());
        mAsyncHttpClient.get(getURL, CheckAuthenticationCb);
    }

    /**
     * Maps the lookup reply to a role. With MsgCode 0 and expert "yes", the flag is -1. Otherwise
     * UserRoleManager decides: factoryUser gives -2, CNCAndFactory gives -1, and level -1 shows
     * the disabled-account toast. MsgCode 1 saves nothing, while 2 and any other code save -3.
     */
    private JsonHttpResponseHandler CheckAuthenticationCb = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(final JSONObject response) {
            try {
                // A missing key throws JSONException, which is only printed. No toast appears, but
                // onFinish still re-enables the commit button.
                int MsgCode = response.getInt("MsgCode");
                if (MsgCode == 0) {
                    JSONObject AuthenObject = response.getJSONObject("Data");
                    String Expert_type = AuthenObject.getString("expert");// yes/no
                    int authenID = AuthenObject.getInt("ID");
                    userName = AuthenObject.getString("name");
                    if (Expert_type.equals("yes")) {
                        // companyId has to be assigned before saveAuthParams, because that method
                        // persists the field.
                        companyId = AuthenObject.getInt("compid");
                        loginStatus = true;
                        saveAuthParams(true, -1, authenID, userName);
                        sendMessageId(16);
                    } else {
                        companyId = AuthenObject.getInt("compid");
                        //不是专家用户，鉴权
                        UserRoleManager mm = new UserRoleManager();
                        // For example, a level equal to UserRoleManager.factoryUser stores -2, so
                        // case 16 opens the main screen with userFlag -2. Any level not matched
                        // below leaves loginStatus unchanged and posts nothing.
                        int userLevel = mm.getUserLevel(authenID);
                        if (userLevel == UserRoleManager.factoryUser) { // 工厂用户
                            loginStatus = true;
                            //赋值到前端userFlag,保存数据
                            saveAuthParams(false, -2, authenID, userName);
                            sendMessageId(16);
                        } else if (userLevel == UserRoleManager.CNCAndFactory) {
                            loginStatus = true;
                            saveAuthParams(false, -1, authenID, userName);
                            sendMessageId(16);
                        } else if (userLevel == -1) { // 禁用用户
                            Toast.makeText(LoginActivity.this, "\u8d26\u53f7\u88ab\u7981\u7528\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (MsgCode == 1) {
                    // 用户未注册
                    loginStatus = false;
                    Toast.makeText(LoginActivity.this, "\u8be5\u8d26\u53f7\u672a\u6ce8\u518c\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458", Toast.LENGTH_SHORT).show();
                } else if (MsgCode == 2) {
                    // 查询失败
                    loginStatus = false;
                    saveAuthParams(false, -3, -3, "");
                    Toast.makeText(LoginActivity.this, "\u8be5\u8d26\u53f7\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458", Toast.LENGTH_SHORT).show();
                } else {
                    // 异常
                    loginStatus = false;
                    saveAuthParams(false, -3, -3, "");
                    Toast.makeText(LoginActivity.this, "\u8be5\u8d26\u53f7\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            loginStatus = false;
            saveAuthParams(false, -3, -3, "");
            Toast.makeText(LoginActivity.this, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u826f\u597d", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            login_commit_btn.setEnabled(true);
        }
    };

    /**
     * Handler codes posted by the SMS thread: 6 shows the text in codeResult, and 5 confirms the
     * send.
     */
    protected static final int YUN_CODE_ERRO = 6;
    protected static final int YUN_CODE_ok = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        sharedPre = new SharedPreferencesHelper(this);
        // Restores the last user and login flag from the "User" and "Login" keys before any view
        // exists.
        GetLoginParams();
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bjlogin);

        initView(); //初始化控件

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initView() {
        editPhoneNum = (EditText) findViewById(R.id.login_input_phone_et);
        // Each watcher copies the trimmed text into sPhoneNum or sCode, so onClick reads those
        // fields instead of the widgets.
        editPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                sPhoneNum = editPhoneNum.getText().toString().trim();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editCode = (EditText) findViewById(R.id.login_input_code_et);
        editCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                sCode = editCode.getText().toString().trim();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnGetCode = (Button) findViewById(R.id.login_request_code_btn);
        btnGetCode.setOnClickListener(this);

        login_commit_btn = (Button) findViewById(R.id.login_commit_btn);
        login_commit_btn.setOnClickListener(this);

        btnWXLogin = (Button) findViewById(R.id.login_wx_bt);
        btnWXLogin.setOnClickListener(this);


        login_scan = (TextView) findViewById(R.id.login_scan);
        login_scan.setOnClickListener(this);

        login_guest = (Button) findViewById(R.id.login_guest);
        login_guest.setOnClickListener(this);

        login_register = (Button) findViewById(R.id.login_register);
        login_register.setOnClickListener(this);

        txt_protocol = (TextView) findViewById(R.id.txt_protocol);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        linear_agree = (LinearLayout) findViewById(R.id.linear_agree);

        linear_agree.setOnClickListener(this);
        txt_protocol.setOnClickListener(this);

        // The commit button is enabled and shown in white only while the agreement box is checked.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    login_commit_btn.setEnabled(true);
                    login_commit_btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    login_commit_btn.setEnabled(false);
                    login_commit_btn.setTextColor(getResources().getColor(R.color.bj_main_bg));
                }
            }
        });

        txt_protocol.setText(Html.fromHtml("\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u8f6f\u4ef6\u8bb8\u53ef\u53ca\u4f7f\u7528\u534f\u8bae\u300b"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting the text fires the phone watcher, so sPhoneNum also becomes "guest" before
            // the lookup runs.
            case R.id.login_guest:
                editPhoneNum.setText("guest");
                checkExpert();
                break;
            case R.id.login_scan:
                // 二维码扫描
                Intent intent_scan = new Intent(this, CaptureActivity.class);
                startActivity(intent_scan);
                break;
            case R.id.login_register:
                // 注册账号
                Intent intent_register = new Intent(this, registerUserActivity.class);
                startActivity(intent_register);
                break;
            case R.id.login_request_code_btn:
                // 请求验证码
                btnFlag = 0;
                // Only the length is checked, so any 11-character text passes on to toSendSms.
                if (sPhoneNum == null || "".equals(sPhoneNum) || sPhoneNum.length() != 11) {
                    Toast.makeText(LoginActivity.this, "\u624b\u673a\u53f7\u7801\u8f93\u5165\u6709\u8bef", Toast.LENGTH_SHORT).show();
                    break;
                }
                toSendSms(sPhoneNum);
                // The button stays unclickable until the countdown posts message 2.
                btnGetCode.setClickable(false);
                // Posts message 1 once a second with arg1 = 60 - i: 60 when i is 0, down to 1 when
                // i is 59. It then posts 2, about 60 seconds after starting. Sleeping here keeps
                // the UI thread free.
                new Thread() {
                    public void run() {
                        int totalTime = 60;
                        for (int i = 0; i < totalTime; i++) { // 循环60秒
                            Message message = handler.obtainMessage(1); // 获取一个Message
                            message.arg1 = totalTime - i;
                            handler.sendMessage(message);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        handler.sendEmptyMessage(2);
                    }

                }.start();
                break;
            case R.id.txt_protocol:
                // 跳转到协议
                Intent intent = new Intent(this, agreeProtolActivity.class);
                startActivity(intent);
                break;
            // Tapping the agreement row opens the same protocol screen as the protocol text.
            case R.id.linear_agree:
                // 跳转到协议
                Intent intent_agree = new Intent(this, agreeProtolActivity.class);
                startActivity(intent_agree);
                break;
            // A non-empty, letter-only account goes straight to the lookup. Otherwise both fields
            // must be filled, the code must be 4 characters long, and checkCode must match the
            // phone and code from the last SMS.
            case R.id.login_commit_btn:
                // 确定登陆
                if (isPhonticName(sPhoneNum) && !sPhoneNum.equals("")) {
                    // 如果是拼音账号
                    checkExpert();
                } else {
                    // Marks this as a login attempt, so a failing Handler case 0 shows the login
                    // failure toast.
                    btnFlag = 1;
                    if (sPhoneNum.equals("") || sCode.equals("")) {
                        Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\u6216\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (sCode == null || sCode.length() != 4) {
                        Toast.makeText(this, "\u9a8c\u8bc1\u7801\u957f\u5ea6\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // 判断该号码请求的验证码是否过期以及是否正确
                    if (checkCode(sPhoneNum, sCode)) {
                        // Disabled until the lookup's onFinish to block repeat submissions.
                        login_commit_btn.setEnabled(false);
                        checkExpert();
                    }
                }
                break;
            default:
                break;
        }
    }

    // 获取上次的记录
    private void GetLoginParams() {
        // getValue returns Object, hence the casts; the defaults "" and false apply on first
        // launch.
        user = (String) sharedPre.getValue("User", "");
        loginStatus = (Boolean) sharedPre.getValue("Login", false);
    }

    // 获取鉴权值
    private void getAuthParams() {
        // A missing "Authen_ID" key gives 0, which case 16 treats as a permission error.
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        auth_id = pref.getInt("Authen_ID", 0);
    }

    // 判断是否是拼音，是拼音的话就直接登录，不发送短信验证
    private boolean isPhonticName(String mPhontic) {
        // Returns true only if every char is an ASCII letter. For example, "abc" gives true, while
        // "ab1" and "138..." give false. An empty string skips the loop and gives true, which is
        // why the caller also checks for "".
        boolean isNamePhontic = false;
        boolean isPhontic;
        char[] chs = mPhontic.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            if ((chs[i] >= 'a' && chs[i] <= 'z') || (chs[i] >= 'A' && chs[i] <= 'Z'))
                isPhontic = true;
            else
                isPhontic = false;
            if (!isPhontic)
                return isNamePhontic;
        }
        isNamePhontic = true;
        return isNamePhontic;
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on a new thread because sendSms returns its reply synchronously. The random code is
     * stored before the send so checkCode can compare against it. A reply counts as success only
     * when msg is "OK" and code is "000000"; every other outcome fills codeResult and posts
     * YUN_CODE_ERRO.
     */
    private void toSendSms(String phoneNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //生成随机数，来校验手机号和验证码；
                randomCodeResult = myStrUtils.getRandomNumList(1, 1000, 10000);
                String result = yunXunSendSms.getInstance().sendSms(randomCodeResult, phoneNum, "");
                if (result != null && result.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("msg")) {
                            String codeResultMsg = obj.getString("msg");
                            // mobile and create_date are stored whenever msg is present, even if
                            // the send then fails. If either key is missing, the JSONException
                            // path reports a parse error.
                            codeResultPhone = obj.getString("mobile");
                            codeResultTime = obj.getString("create_date");
                            if (codeResultMsg.equals("OK") && obj.getString("code").equals("000000")) {
                                //短信正常返回
                                handler.sendEmptyMessage(YUN_CODE_ok);
                            } else {
                                codeResult = "\u77ed\u4fe1\u83b7\u53d6\u5931\u8d25\uff0c\u8fd4\u56decode:" + obj.getString("code");
                                handler.sendEmptyMessage(YUN_CODE_ERRO);
                            }
                        } else {
                            codeResult = "\u77ed\u4fe1\u83b7\u53d6\u5931\u8d25\uff0c\u77ed\u4fe1\u5e73\u53f0\u8fd4\u56de\u6ca1\u6709msg" + result;
                            handler.sendEmptyMessage(YUN_CODE_ERRO);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        codeResult = "\u77ed\u4fe1\u5e73\u53f0\u8fd4\u56de\u6570\u636e\u89e3\u6790\u51fa\u9519";
                        handler.sendEmptyMessage(YUN_CODE_ERRO);
                    }
                } else {
                    codeResult = "\u77ed\u4fe1\u5e73\u53f0\u8fd4\u56de\u51fa\u9519\uff1a" + result;
                    handler.sendEmptyMessage(YUN_CODE_ERRO);
                }
            }
        }).start();
    }

    /**
     * Fails with a toast if no send time was recorded, or if either the code or the phone differs
     * from the last send. A match fails only when the time between create_date and now, from
     * DateUtils.DataDiff, exceeds yunXunSendSms.SMS_TIMEOUT.
     */
    private boolean checkCode(String phoneCheck, String codeCheck) {
        //查看手机号码和验证是否比配
        boolean checkResult = true;
        String printCurDate = DateUtils.getDateTimeFormat(new Date());
        if (codeResultTime == null) {
            Toast.makeText(this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            checkResult = false;
        } else {
            Long timeT = DateUtils.DataDiff(codeResultTime, printCurDate);
            if (codeCheck.equals(randomCodeResult) && phoneCheck.equals(codeResultPhone)) {
                if (timeT > yunXunSendSms.SMS_TIMEOUT) {
                    Toast.makeText(this, "\u9a8c\u8bc1\u7801\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6", Toast.LENGTH_SHORT).show();
                    checkResult = false;
                }
            } else {
                Toast.makeText(this, "\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u586b\u5199", Toast.LENGTH_SHORT).show();
                checkResult = false;
            }
        }
        return checkResult;
    }

}
