/*
 * Routes WebView file-upload requests to an image-pick dialog from ImageUtils and keeps the
 * pending upload callback until it is answered. The openFileChooser overloads store the single-Uri
 * callback and onShowFileChooser stores the Uri-array callback, and both hand the two fields to
 * the dialog. setNullWebViewUri answers whichever callback is still pending with an empty result
 * and clears it.
 */
package com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.it.hnc.cloud.utils.ImageUtils;

public class MWebChromeClient extends WebChromeClient {
    /**
     * Public so code outside the class can answer the pending callback; setNullWebViewUri answers
     * and clears it so it is not answered twice.
     */
    public ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    public ValueCallback<Uri[]> mUploadCallbackAboveL;//5.0以上的接收图片
    private static final int FILE_CHOOSER_RESULT_CODE = 1;// 表单的结果回调
    // 声明mContext引用
    private Context mContext;
    /**
     * Held as an Activity because startActivityForResult and the pick dialog are given this rather
     * than mContext.
     */
    private Activity mActivity;

    public MWebChromeClient(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void jsCallWebView() {
        Toast.makeText(mContext, "JS Call Java!", Toast.LENGTH_SHORT).show();
    }

    /**
     * @action openFileChooser
     */
    //------------------------5.0以前------------------------//
    // The undocumented magic method override
    // Eclipse will swear at you if you try to put @Override here
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // acceptType and capture are ignored in the overloads below, so every request gets the
        // same image-pick dialog.
        mUploadMessage = uploadMsg;
        ImageUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        ImageUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        ImageUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);
    }

    //------------------------5.0以后------------------------//
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
        onenFileChooseImpleForAndroid(uploadMsg);
        mUploadCallbackAboveL = uploadMsg;
        ImageUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);
        // Returning true tells WebView the request is being handled and its callback will be
        // invoked later.
        return true;
    }


    //---------------------------------------------------------//
    // Create an intent to filter on the MIME type of files we want
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = Intent.createChooser(i, "File Chooser");
        mActivity.startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {

    }

    // builds a video capture intent without starting it
    private void recordVideo() {
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    }

    /**
     * @action 设置null webview uri
     */
    public void setNullWebViewUri() {
        // The single-Uri callback gets null and the array form gets an empty array; each is
        // cleared afterwards so it is never answered twice.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            mUploadCallbackAboveL = null;
        }
    }
}
