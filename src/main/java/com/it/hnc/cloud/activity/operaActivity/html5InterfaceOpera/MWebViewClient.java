/*
 * Routes link clicks inside a WebView and, once particular pages finish loading, passes data into
 * them by calling JavaScript functions on the page. Links beginning with "tel" are handed to an
 * external view intent, and every other link loads in the same WebView. When a load reaches full
 * progress, the sign-in page gets the stored location string and a page matching a configured
 * address gets a fixed PDF address. Both are delivered as "javascript:" URLs posted to the
 * WebView.
 */
package com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.it.hnc.cloud.constant.appconfig;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

public class MWebViewClient extends WebViewClient {

    private static final String TAG = "MWebViewClient";
    private WebView mWebView;
    private Context mContext;

    public MWebViewClient(WebView webView, Context context) {
        this.mWebView = webView;
        this.mContext = context;
    }

    //在webview中跳转
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Leading spaces are trimmed before the prefix check, so " tel:123" still opens an
        // external view instead of loading in the page.
        if (url.trim().startsWith("tel")) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            mContext.startActivity(it);
        } else {
            mWebView.loadUrl(url);
        }
        // Returning true stops the WebView's default handling, which is why the else branch calls
        // loadUrl itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.e(TAG, "onPageStarted: ");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.e(TAG, "onPageFinished: ");
        super.onPageFinished(view, url);
        // Callbacks reported before progress reaches 100 are skipped, so neither value is pushed
        // into the page until loading is complete.
        if (view.getProgress() == 100) {
            try {
                String articleUrl = "https://signin.app-portal.example/#/signIn?fromTag=7";
                // A substring match is used, so the address still matches when extra query or
                // fragment text is added.
                if (url.contains(articleUrl)) {
                    toVueGPS(view);
                }

                if (url.contains(appconfig.MAIN_VUE_UPDATE)) {
                    toVuePdfUrl(view);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.e("WebActivity", "onLoadResource");
        super.onLoadResource(view, url);
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * @action 把位置信息传给Vue页面
     */
    private void toVueGPS(WebView article_wv) throws Exception {
        // The instance is created and discarded, and getValue is then called statically.
        new SharedPreferencesHelper(mContext);
        String position = (String) SharedPreferencesHelper.getValue("locationLongitudeLatitude", "");
        // The default is the empty string, so a missing stored location shows a toast and sends
        // nothing to the page.
        if (position.equals("")) {
            Toast.makeText(mContext, "没有位置信息", Toast.LENGTH_LONG).show();
        } else {

            //post消息出去。
            try {
                // The position is placed inside single quotes, so "113.2,23.1" becomes
                // javascript:GPSResult('113.2,23.1').
                final String methodStr = "javascript:" + "GPSResult" + "('" + position + "')";

                // Posting queues the loadUrl call on the view, so it runs after this callback has
                // returned.
                article_wv.post(new Runnable() {
                    @Override
                    public void run() {
                        article_wv.loadUrl(methodStr);
                    }
                });
            } catch (Exception e) {
                Log.d("VueShowArticleActivity:", e.toString());
            }
        }
    }

    /**
     * @action 把PDF地址传给Vue页面
     */
    private void toVuePdfUrl(WebView article_wv) throws Exception {
        //post消息出去。
        try {
            final String url = "http://assets.example/web/group1/M00/27/36/CgEUdl9SDhiAQjwWAAM_XOvHKIY965.pdf";
            // This uses the same quoting as the location call, with the fixed address as the
            // argument to pdfUrlResult.
            final String methodPdfStr = "javascript:" + "pdfUrlResult" + "('" + url + "')";

            article_wv.post(new Runnable() {
                @Override
                public void run() {
                    article_wv.loadUrl(methodPdfStr);
                }
            });
        } catch (Exception e) {
            Log.d("VueShowArticleActivity:", e.toString());
        }
    }


}
