/*
 * Hosts the main H5 page after login and connects it to native code in both directions. onCreate
 * reads the permission flag and company id from the intent, loads the page with them as query
 * parameters, and installs the web clients and the JavaScript interface. It also starts the
 * unread-message service and registers a receiver that pushes each count into the page. Native
 * results reach the page by loading "javascript:" urls: the message count, and scan results from
 * onActivityResult. The Handler lets other code close this screen through sendMessageId on logout,
 * and the back key walks the web history before the double-press exit.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MWebChromeClient;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MWebViewClient;
import com.it.hnc.cloud.constant.appconfig;
import com.it.hnc.cloud.service.getMessageNumberService;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.BroadCastManager;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录后的主页：H5首页，页面依据权限(userFlag)显示不同的树结构，菜单经 MJavascriptInterface 回到原生页面
 */
@ContentView(R.layout.activity_main_html_article)
public class Html5MainActivity extends Activity {
    /**
     * Static reference to the last instance created, assigned in onCreate, so code outside can
     * reach sendMessageId.
     */
    public static Html5MainActivity instance = null;

    @ViewInject(R.id.article_wv)
    WebView article_wv;
    @ViewInject(R.id.user_title)
    LinearLayout user_title;

    /**
     * These defaults stay only when the intent has no bundle; then the url carries
     * "?userFlag=-3&companyId=-1".
     */
    private int userFlag = -3;          //权限 -1 专家和厂家 -2 工厂用户
    private int factoryCompanyId = -1;  //公司ID

    /**
     * 0 退出登录时关闭主页
     */
    private Handler handler = new Handler() {
        // Only what 0 is acted on; any other message id is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Html5MainActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * getMessageNumberService 广播的未读消息数交给页面
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "count" extra sends 0. The number is passed as a quoted string, e.g.
            // messageCountResult('5').
            article_wv.loadUrl("javascript:messageCountResult('" + intent.getIntExtra("count", 0) + "')");
        }
    };

    /**
     * The Handler was created on the thread that built the activity, so finish runs on that thread
     * whatever thread calls this.
     */
    public void sendMessageId(int msgId) {
        if (handler != null) {
            handler.sendEmptyMessage(msgId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without these keys sends 0
            // rather than the -3 and -1 defaults.
            userFlag = bundle.getInt("userFlag");
            factoryCompanyId = bundle.getInt("factoryId");
        }
        //首页自带菜单，不显示标题栏
        user_title.setVisibility(View.GONE);
        initWebView();
        // The service and the receiver start after the page load has begun, so a count that
        // arrives before the page is ready is passed to a page that may not yet define
        // messageCountResult.
        startService(new Intent(this, getMessageNumberService.class));
        // The IntentFilter action must match the action the service broadcasts, or counts never
        // arrive.
        BroadCastManager.getInstance().registerReceiver(this, messageReceiver, new IntentFilter("action.message"));
        instance = this;
        MyActivityManager.addActivity(this);
    }

    private void initWebView() {
        WebSettings setting = article_wv.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        article_wv.setBackgroundColor(Color.WHITE);
        article_wv.setWebViewClient(new MWebViewClient(article_wv, this));
        article_wv.setWebChromeClient(new MWebChromeClient(this, this));
        // The page calls native menus through the object named GlobalInfo.H5AndAndroid; the name
        // must match what the page script uses.
        article_wv.addJavascriptInterface(new MJavascriptInterface(this, this), GlobalInfo.H5AndAndroid);
        article_wv.loadUrl(appconfig.HTML_MAIN_INDEX + "?userFlag=" + userFlag + "&companyId=" + factoryCompanyId);
    }

    /**
     * H5 首页扫一扫的结果回传到页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == startActivityUtils.scannedRequestCode && data != null) {
            // Each value is escaped because it goes inside a single-quoted JavaScript string
            // literal; an unescaped quote or newline would break the call.
            String methodStr = "javascript:afterScannedToWrite('" + escapeJs(data.getStringExtra("scannedStr")) + "','"
                    + escapeJs(data.getStringExtra("groupId")) + "','" + escapeJs(data.getStringExtra("itemId")) + "')";
            article_wv.loadUrl(methodStr);
        }
    }

    private static String escapeJs(String value) {
        // String.valueOf turns a missing extra into the text "null". Backslashes are escaped first
        // so the backslashes added for quotes are not doubled again. Example: it's becomes it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 网页可后退时后退，否则按两次退出程序
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (article_wv.canGoBack()) {
                article_wv.goBack();
                return true;
            }
            // The first press, or any press more than 2000 ms after the last toast, only shows the
            // toast and is consumed. Example: toast at 10000 ms; a press at 11500 ms (1500 apart)
            // falls through to super, which closes the screen. Since firstTime starts at 0, the
            // first press always shows the toast.
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in onCreate, so no count is pushed into a
        // destroyed WebView.
        BroadCastManager.getInstance().unregisterReceiver(this, messageReceiver);
        article_wv.destroy();
    }
}
