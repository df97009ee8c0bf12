/*
 * Handles file-input requests from a WebView page. It stores the page's upload callback and hands
 * it to ImageQUtils.showImagePickDialog together with the other current callback. The older
 * openFileChooser signatures supply a single-Uri callback, and onShowFileChooser supplies a Uri[]
 * callback. Both callbacks stay in public fields until they are answered. setNullWebViewUri
 * answers whichever is pending with an empty result and clears it.
 */
package com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge;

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

public class VueWebChromeClientQ extends WebChromeClient {

    /**
     * The request code passed to startActivityForResult. Whoever handles the activity result must
     * compare against this value.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;

    /**
     * Set by the openFileChooser overloads, and null again after setNullWebViewUri answers it.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser, and null again after setNullWebViewUri answers it.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    private Context mContext;
    private Activity mActivity;


    public VueWebChromeClientQ(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    @JavascriptInterface
    public void jsCallWebView() {
        Toast.makeText(mContext, "JS Call Java!", Toast.LENGTH_SHORT).show();
    }

    //【调用photo程序上传文件】
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // The three overloads differ only in extra parameters, which are ignored. Each stores the
        // callback and opens the picker dialog with both current callbacks.
        mUploadMessage = uploadMsg;

        ImageQUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);

    }

    //【调用photo程序上传文件】
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;

        ImageQUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);

    }

    //【调用photo程序上传文件】
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
        mUploadMessage = uploadMsg;

        ImageQUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);

    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        onenFileChooseImpleForAndroid(filePathCallback);
        // The field is assigned before the dialog opens, so ImageQUtils receives the new callback.
        // Returning true tells WebView that the app will answer filePathCallback itself.
        mUploadCallbackAboveL = filePathCallback;
        ImageQUtils.showImagePickDialog(mActivity, mUploadMessage, mUploadCallbackAboveL);
        return true;
    }

    //打开系统文件选择器选择图片
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Asks any app that can open an image to return one. The result comes back through the
        // activity's onActivityResult with FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = Intent.createChooser(i, "File Chooser");
        mActivity.startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {

    }

    //调用照相机视频
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    }

    //【回传空结果并清空上传回调】
    public void setNullWebViewUri() {
        // Answering with an empty result lets the page's file input finish when nothing was
        // chosen. Clearing the field afterwards stops the same WebView callback from being
        // answered a second time.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {

            // The array form receives an empty array rather than null.
            mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
            mUploadCallbackAboveL = null;
        }
    }

}
