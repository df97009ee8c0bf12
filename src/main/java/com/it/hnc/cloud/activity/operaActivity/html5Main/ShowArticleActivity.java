/*
 * Shows a web page inside a WebView under a native title bar, taking the URL and title from the
 * Intent's "bundle" extra. onCreate hides the bar for a fixed set of titles and appends the stored
 * "User" value to some URLs. It then sets up the WebView with its clients and JS bridge, and asks
 * for permissions. Results from the scanner, camera and gallery screens come back through
 * onActivityResult and reach the page either as a javascript: call or through the upload callbacks
 * held by the shared MWebChromeClient. Those callbacks are cleared after one use. Back presses
 * either step back through WebView history or ask the page first.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MWebChromeClient;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MWebViewClient;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.ImageUtils;
import com.it.hnc.cloud.utils.OSUtils;
import com.it.hnc.cloud.utils.pictureHelper;

import java.util.Arrays;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 展示内容
 */
@ContentView(R.layout.activity_main_html_article)
public class ShowArticleActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.iv_left_icon)
    ImageView iv_left_icon;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    /**
     * Single WebView for the whole screen; set to null in onDestroy, which is why onKeyDown checks
     * it for null.
     */
    @ViewInject(R.id.article_wv)
    WebView article_wv;
    @ViewInject(R.id.user_title)
    LinearLayout user_title;

    /**
     * Starts as the passed-in URL; onCreate may append the user value to it before initWebView
     * loads it, so it must be final by the time initWebView runs.
     */
    private String articleUrl;
    private String title;
    /**
     * Kept as a field because onActivityResult and setGalleryUri must reach the same client's
     * upload callbacks after the picker activity returns.
     */
    private MWebChromeClient mWebChromeClient;

    /**
     * Matched again in onRequestPermissionsResult to recognise the answer to checkPermissionMore's
     * request.
     */
    private static final int REQUEST_PERMISSION_CODE = 2;
    /**
     * All of these are requested together, but only WRITE_EXTERNAL_STORAGE is checked to decide
     * whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any view field is used; until then iv_left_icon and the others
        // are null.
        x.view().inject(ShowArticleActivity.this);
        //绑定事件
        iv_left_icon.setOnClickListener(this);
        //得到传递来的值
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // When the extra is missing, both articleUrl and title stay null.
        if (bundle != null) {
            articleUrl = bundle.getString("articleUrl");
            title = bundle.getString("title");
        }

        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);

        //获得所有无需权限的标题内容
        String recordTitle = getResources().getString(R.string.me_record_title);                    //点检记录
        String failureCaseTitle = getResources().getString(R.string.html_main_failure_case);        //故障案例
        String electronicDatabase = getResources().getString(R.string.html_main_electronic_database); //电子资料库
        String knowledge = getResources().getString(R.string.html_main_knowledge);             //机械知识
        String more = getResources().getString(R.string.html_main_more);                       //更多
        String alarm = getResources().getString(R.string.html_main_alarm);                     //报警
        String maintenance = getResources().getString(R.string.me_record_maintenance);              //保养记录
        String failure = getResources().getString(R.string.me_record_failure);               //故障记录
        String archive = getResources().getString(R.string.html_detail_archive);                 // 我的档案
        String health = getResources().getString(R.string.html_detail_health);                   // 我的健康
        String caseInput = getResources().getString(R.string.html_main_case_input);                 // 案例录入
        String caseList = getResources().getString(R.string.html_me_case_check);               //我的案例
        String finish = getResources().getString(R.string.me_finish);
        String code = getResources().getString(R.string.index_g_code);                                //扫一扫

        // Title strings that hide the native bar; the page is expected to draw its own header for
        // these screens.
        String[] titleStr = { recordTitle, failureCaseTitle, electronicDatabase, knowledge, more, alarm,
                maintenance, failure, archive, health, caseInput, caseList, finish,code};

        // Exact equals match against the list; a title that differs only by whitespace or case
        // keeps the bar visible.
        boolean isTitle = Arrays.asList(titleStr).contains(title);
        if (isTitle) {
            //标题属于以上列表时隐藏标题栏
            user_title.setVisibility(View.GONE);
        }
            //读取持久化的用户信息
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            // Defaults to "", so with no stored user the URL below is extended only by the fixed
            // suffix, if any.
            String user = pref.getString("User", "");
            //以此判断只有个人中心的
            if (title.equals(recordTitle)|| title.equals(maintenance)||title.equals(caseList)) {
                articleUrl = articleUrl + user;

            }
            if (title.equals(caseInput)){
                articleUrl = articleUrl + user + "/0";
            }



        //初始化WebView布局
        initWebView();
        //当用户按下返回键的时候回退上一界面的逻辑
        setWebViewOnclick();
        //添加activity到管理器当中便于统一关闭
        MyActivityManager.addActivity(this);
        // Runs after the page load has already been started, so the permission dialog can appear
        // over the page.
        checkPermissionMore();


    }

    //返回键点击逻辑监听
    private void setWebViewOnclick() {
        // Handles back while the WebView has focus: step back through page history, or close the
        // screen at the first page.
        article_wv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (article_wv.canGoBack()) {
                        article_wv.goBack(); // goBack()表示返回WebView的上一页面
                    } else {
                        finish();
                    }
                }
                // Returns true for both the down and up events of back so they are consumed here;
                // every other key returns false and is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void initWebView() {
        //WEBView 设置
        WebSettings setting = article_wv.getSettings();
        // Required for the JS bridge added below and for the javascript: calls made from
        // onActivityResult and onKeyDown.
        setting.setJavaScriptEnabled(true);               //webView与js交互
        //定义一列的排列
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //这个是设置适应网页尺寸
        setting.setLoadWithOverviewMode(true);
        //下面是自适应网页尺寸
        setting.setSupportZoom(false); // 支持缩放 false
        setting.setUseWideViewPort(false);
        setting.setBuiltInZoomControls(false);                           //设置缩放控件
        setting.setLoadsImagesAutomatically(true);                       //支持自动加载图片

        // DOM storage and the app cache are enabled so the H5 pages can keep local data; the cache
        // lives in the app's private cache directory.
        setting.setDomStorageEnabled(true);// 设置适应Html5 的一些方法
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();

        setting.setAppCachePath(appCacheDir);   // 设置应用缓存的路径
        setting.setAllowFileAccess(true);        // 可以读取文件
        setting.setAppCacheEnabled(true);
        // 设置背景颜色（用来解决闪屏问题）

        article_wv.setBackgroundColor(Color.WHITE);

        article_wv.loadUrl(articleUrl);
        //传递过去的页面回退监听
        MWebViewClient mWebViewClient = new MWebViewClient(article_wv, this);

        article_wv.setWebViewClient(mWebViewClient);

        //android回调给js（公共方法）
        mWebChromeClient = new MWebChromeClient(this,this);
        article_wv.setWebChromeClient(mWebChromeClient);
        //定义接口方法
        MJavascriptInterface mJavascriptInterface=new MJavascriptInterface(this,this);
        // The page reaches MJavascriptInterface under the name held in GlobalInfo.H5AndAndroid;
        // that name must match what the H5 scripts call.
        article_wv.addJavascriptInterface(mJavascriptInterface, GlobalInfo.H5AndAndroid);//添加js交互接口类

        //允许媒体无需用户手势即可自动播放
        article_wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * 监听添加的事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_icon:
                // Title-bar back icon always closes the screen, unlike the hardware back key,
                // which steps back through WebView history first.
                ShowArticleActivity.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading, detaches child views and then destroys the WebView, in that order; the
        // field is nulled so later key events skip it.
        article_wv.stopLoading();
        article_wv.removeAllViews();
        article_wv.destroy();
        article_wv = null;

    }

    /**
     * 处理扫码、拍照及图库选择回传的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are matched against those used when the scanner, camera and picker
        // activities were started.
        switch (requestCode) {
            case 2000:
                //处理扫描结果（在界面上显示）
                if (null != data) {
                    // The three extras are escaped before being quoted into the JS call, so a null
                    // value becomes the text "null" in the page.
                    String scannedStr = data.getStringExtra("scannedStr");
                    String groupId = data.getStringExtra("groupId");
                    String itemId = data.getStringExtra("itemId");
                    //回传到HTML
                    String methodStr = "javascript:afterScannedToWrite('" + escapeJs(scannedStr) + "','"
                            + escapeJs(groupId) + "','" + escapeJs(itemId) + "')";
                    // Posted so the javascript: URL is loaded through the WebView's own message
                    // queue after this callback returns.
                    article_wv.post(new Runnable() {
                        @Override
                        public void run() {
                            article_wv.loadUrl(methodStr);
                        }
                    });
                }

                break;
            //拍照页面呼转回来的页面
            case 5001:
                // On cancel the pending upload callback is cleared through setNullWebViewUri, so
                // the page's file input is released instead of left waiting.
                if (resultCode == RESULT_CANCELED) {
                    //取消拍照
                    mWebChromeClient.setNullWebViewUri();
                    return;
                }
                //拍照成功的页面
                Uri result = ImageUtils.getCurrentUri();
                //回传webview页面
                setWebViewUri(result, data, 5001);
                break;
            //调用图库时候回传的页面
            case 5002:

                //当前是否有选择文件
                if (resultCode == RESULT_CANCELED || null == data || null == data.getData()) {
                    // Covers a cancel, a missing Intent and a missing data Uri alike; the picked
                    // item is needed below to resolve a path.
                    mWebChromeClient.setNullWebViewUri();
                    return;
                }
                //通过版本来适配不同的方式获得URL路经
                String imagePath = "";
                // The path is resolved one way on KitKat and later and another way before it; both
                // give a path that copyImagePath then copies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    //4.4以上
                    imagePath = ImageUtils.parseImagePathOnKitKat(this, data);

                } else {
                    //4.4一下
                    imagePath = ImageUtils.parseImagePathBeforeKitKat(this, data);
                }
                //拷贝文件内容到私有空间
                ImageUtils.copyImagePath(this, imagePath);
                //赋值改变地址位图的路径（地址的变化）
                Uri imageUri = ImageUtils.getCurrentUri();
                //回传值
                setWebViewUri(imageUri, data, 5002);
                break;

            case 5003://某些机型适配图库
                // With no Intent the upload is always cancelled; with an Intent, a RESULT_CANCELED
                // result is still used when OSUtils.getSystem() reports "sys_miui".
                if (null == data) {
                    mWebChromeClient.setNullWebViewUri();
                    return;
                } else {
                    //获取当前系统类型
                    String Version = OSUtils.getSystem() == null ? "" : OSUtils.getSystem();
                    //是否是小米的miui
                    if (resultCode == RESULT_CANCELED && !Version.equals("sys_miui")) {
                        mWebChromeClient.setNullWebViewUri();
                        return;
                    } else {
                        // This case returns straight from the method instead of using break.
                        Uri mResult = ImageUtils.getCurrentUri();
                        setWebViewUri(mResult, data, 5003);
                        return;
                    }
                }
            // Same flow as 5002, but the path comes from ImageUtils.getFilePath instead of the
            // version-specific parsers.
            case 5004:

                //当前是否有选择文件
                if (resultCode == RESULT_CANCELED || null == data || null == data.getData()) {
                    mWebChromeClient.setNullWebViewUri();
                    return;
                }

                //根据URI获取文件的路径
                String selectpath = ImageUtils.getFilePath(this, data);
                //拷贝文件内容到私有空间

                ImageUtils.copyImagePath(this, selectpath);
                //赋值改变地址位图的路径（地址的变化）
                Uri imageuri = ImageUtils.getCurrentUri();
                //回传值
                setWebViewUri(imageuri, data, 5004);
                break;
            //图库单选
            case 5005:

                //当前是否有选择文件
                if (resultCode == RESULT_CANCELED || null == data || null == data.getData()) {
                    // Same cancel handling as 5002; here the path comes from pictureHelper.getPath
                    // on the returned data Uri.
                    mWebChromeClient.setNullWebViewUri();
                    return;
                }

                //根据URI获取文件的路径
                String path = pictureHelper.getPath(this, data.getData());
                //拷贝文件内容到私有空间

                ImageUtils.copyImagePath(this, path);
                //赋值改变地址位图的路径（地址的变化）
                Uri result2 = ImageUtils.getCurrentUri();
                //回传值
                setWebViewUri(result2, data, 5005);
                break;

            default:
                break;
        }
    }

    /**
     * 转义字符串，使其可安全放入js单引号字符串中
     */
    private static String escapeJs(String value) {
        // Escapes backslashes first so the backslashes added for quotes and newlines are not
        // doubled. For example, it's becomes it\'s, and a null value becomes "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 回传控制到H5页面
     *
     * @param result
     * @param data
     */
    private void setWebViewUri(Uri result, Intent data, int resultCode) {
        //结果是否为空
        if (mWebChromeClient != null) {
            //通过不同的值将其分发到不同的地方
            if (mWebChromeClient.mUploadMessage != null) {
                //获取到结果
                mWebChromeClient.mUploadMessage.onReceiveValue(result);
                // Nulled right after delivery so a later result cannot answer an upload that is
                // already finished.
                mWebChromeClient.mUploadMessage = null;
            }
            // The array callback is used for camera results and for gallery codes 5002, 5004 and
            // 5005; for 5003 neither branch below fires.
            if (mWebChromeClient.mUploadCallbackAboveL != null) {
                try {
                    //拍照的结果
                    if (resultCode == 5001) {
                        // The camera case wraps the single Uri from ImageUtils.getCurrentUri into
                        // a one-element array.
                        Uri[] results = new Uri[]{result};
                        //获取uri
                        mWebChromeClient.mUploadCallbackAboveL.onReceiveValue(results);
                        mWebChromeClient.mUploadCallbackAboveL = null;
                    }
                    //选项图库需要单独解析数据回传
                    if (resultCode == 5002 || resultCode == 5004 || resultCode == 5005) {
                        // Gallery results are rebuilt from the Intent itself, not from the passed
                        // Uri.
                        setGalleryUri(data);
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * 处理图库的资料
     *
     * @param intent
     */
    public void setGalleryUri(Intent intent) {
        // Stays null when the Intent is null or carries no items, and null is then passed to the
        // callback.
        Uri[] results = null;
        // 相册返回
        try {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multi-select results come as ClipData; for example, three picked images give an
                // array of three Uris in pick order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                    }
                }

                // A non-null data string replaces any ClipData array with a one-element array of
                // that Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        } catch (Exception e) {
            // When reading the Intent fails, the method returns without answering the callback, so
            // it stays set.
            Log.d("aa", e.toString());
            return;
        }

        // Throws, and is caught here, if the callback has already been cleared; the exception is
        // only logged.
        try {
            //获取uri
            mWebChromeClient.mUploadCallbackAboveL.onReceiveValue(results);
            mWebChromeClient.mUploadCallbackAboveL = null;
        } catch (Exception e) {
            Log.d("aa", e.toString());
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 物理返回键事件监听
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        // Only when the WebView can go back is the page asked first; otherwise the Activity's
        // default back handling applies, which normally closes it.
        if (article_wv != null && keyCode == KeyEvent.KEYCODE_BACK && article_wv.canGoBack()) {
            //模拟调用H5中的js 方法
            article_wv.evaluateJavascript("javascript:phoneBackButtonListener()", new ValueCallback<String>() {

                // evaluateJavascript returns the JS result serialised, so a function that returns
                // false gives "false" and one that returns nothing gives "null"; either closes the
                // screen.
                @Override
                public void onReceiveValue(String value) {
                    //js返回的结果
                    if ("false".equals(value) || "null".equals(value)) {
                        finish();
                    }
                }
            });
            // The key is reported as handled at once; whether the screen closes is decided later
            // in the async callback.
            onKeyDown = true;
        } else {
            // Used for every non-back key, and for back when there is no WebView or no history
            // left.
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    /**
     * 检查并请求所需权限
     */
    private void checkPermissionMore() {
        // Runs only above API 21; older versions get no runtime prompt.
        if (Build.VERSION.SDK_INT > 21) {
            //ActivityCompat是针对版本兼容库的工具类，里面有个权限请求的方法：requestPermissions(Activity activity, String[] permissions, int requestCode)
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole PERMISSIONS_STORAGE array when write storage is missing, with
                // one code for all of them.
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
    }

    //一次请求多个权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Only the first entry, WRITE_EXTERNAL_STORAGE in the array's order, decides which
                // message is shown; an empty result counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "已有相应的权限", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

}
