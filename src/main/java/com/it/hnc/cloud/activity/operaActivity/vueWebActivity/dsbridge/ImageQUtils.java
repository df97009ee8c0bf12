package com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.it.hnc.cloud.utils.ImageUtils;

/**
 * The image picker for the Vue pages; the dialog and its results are those of ImageUtils.
 */
public class ImageQUtils {

    public static void showImagePickDialog(Activity activity, ValueCallback<Uri> uploadMessage,
                                           ValueCallback<Uri[]> uploadCallbackAboveL) {
        // Both callbacks are handed over unchanged, so Vue pages get the same dialog and results
        // as ImageUtils.
        ImageUtils.showImagePickDialog(activity, uploadMessage, uploadCallbackAboveL);
    }
}
