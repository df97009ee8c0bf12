/*
 * Opens a Vue page in a dsbridge WebView, with or without a title bar depending on the intent.
 * onCreate reads the url, the title and isTitle from the bundle, enables JavaScript and DOM
 * storage, and installs the web client, the chrome client, the classic JavaScript interface and
 * the dsbridge API object. onActivityResult sends scan results back to the page as a JavaScript
 * call. Any other result goes to the file-upload callbacks that the chrome client keeps.
 */
package com.it.hnc.cloud.activity.operaActivity.vueWebActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MWebViewClient;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge.JsApiEntity;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge.VueJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge.VueWebChromeClientQ;
import com.it.hnc.cloud.utils.ImageUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import wendu.dsbridge.DWebView;

/**
 * 在WebView中展示vue页面，isTitle 为 true 时显示标题栏
 */
@ContentView(R.layout.activity_main_html_article)
public class VueShowArticleActivity extends Activity {

    @ViewInject(R.id.iv_left_icon)
    ImageView iv_left_icon;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.article_wv)
    DWebView article_wv;
    @ViewInject(R.id.user_title)
    LinearLayout user_title;

    private VueWebChromeClientQ mWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        // Without a bundle these defaults hold: an empty url and no title bar.
        String articleUrl = "";
        String title = "";
        boolean isTitle = false;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            articleUrl = bundle.getString("articleUrl");
            title = bundle.getString("title");
            isTitle = bundle.getBoolean("isTitle");
        }
        if (isTitle) {
            txt_title.setText(title);
            txt_title.setVisibility(View.VISIBLE);
            iv_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // With no title the bar is hidden, and closing depends on the back key.
            user_title.setVisibility(View.GONE);
        }

        WebSettings setting = article_wv.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        article_wv.setBackgroundColor(Color.WHITE);
        //打卡页面注入位置信息
        article_wv.setWebViewClient(new MWebViewClient(article_wv, this));
        // Kept in a field because onActivityResult reads and clears its upload callbacks.
        mWebChromeClient = new VueWebChromeClientQ(this, this);
        article_wv.setWebChromeClient(mWebChromeClient);
        // The page reaches this object under GlobalInfo.VueAndAndroid; the name must match the
        // page script.
        article_wv.addJavascriptInterface(new VueJavascriptInterface(this, this), GlobalInfo.VueAndAndroid);
        //dsbridge 页面经 _dsbridge.call 调用 JsApiEntity
        article_wv.setJavascriptInterface(new JsApiEntity(this));
        article_wv.loadUrl(articleUrl);
    }

    /**
     * 扫码结果回传页面，拍照及图库结果回传上传控件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results return here even when data is null, so a scan result never reaches the
        // upload callbacks below.
        if (requestCode == startActivityUtils.scannedRequestCode) {
            if (data != null) {
                // Each value is escaped to stay inside its single-quoted JavaScript literal; a
                // missing extra arrives as the text "null".
                article_wv.loadUrl("javascript:afterScannedToWrite('" + escapeJs(data.getStringExtra("scannedStr")) + "','"
                        + escapeJs(data.getStringExtra("groupId")) + "','" + escapeJs(data.getStringExtra("itemId")) + "')");
            }
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            // A cancelled pick is handed to the chrome client and nothing else is done here.
            mWebChromeClient.setNullWebViewUri();
            return;
        }
        //拍照时结果在ImageUtils的输出文件中，图库选择时在data中
        Uri result = (data != null && data.getData() != null) ? data.getData() : ImageUtils.getCurrentUri();
        // Only one of the two callbacks is normally set; each one that is set gets the result and
        // is then cleared, so a later result cannot reach a chooser that is already answered.
        if (mWebChromeClient.mUploadMessage != null) {
            mWebChromeClient.mUploadMessage.onReceiveValue(result);
            mWebChromeClient.mUploadMessage = null;
        }
        if (mWebChromeClient.mUploadCallbackAboveL != null) {
            // The array callback gets an empty array instead of a null entry when there is no uri.
            mWebChromeClient.mUploadCallbackAboveL.onReceiveValue(result == null ? new Uri[0] : new Uri[]{result});
            mWebChromeClient.mUploadCallbackAboveL = null;
        }
    }

    private static String escapeJs(String value) {
        // Backslashes are escaped before quotes so the escapes added for quotes are not escaped
        // again.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first; only at the first page does super handle it,
        // which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && article_wv.canGoBack()) {
            article_wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        article_wv.destroy();
    }
}
