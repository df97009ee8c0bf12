/*
 * Starts the camera, the gallery or a file chooser for the calling screen, and keeps the picture
 * in hand in two static fields that every method shares: outPutImageFile and currentUri. takePhoto
 * and cropImageUri set both fields before their activity starts, so the camera or cropper saves
 * straight into that file; copyImagePath sets them only after a successful copy. A gallery or file
 * result can be turned into a path by the parse methods, which go through pictureHelper, then
 * brought in with copyImagePath, and getCurrentUri() can then go to cropImageUri.
 */
package com.it.hnc.cloud.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture by camera or gallery, or any file, copies it into the app's own folder and crops it.
 * The results come back to the calling screen's onActivityResult: 5001 camera, 5002 gallery,
 * 5003 crop, 5004 file. The picture in hand is getCurrentUri(), its file outPutImageFile.
 */
public class ImageUtils {
    /**
     * 5001 is also passed as the permission request code when the camera permission is missing, so
     * it comes back through onRequestPermissionsResult as well.
     */
    private static final int REQUEST_CAMERA = 5001;
    private static final int REQUEST_GALLERY = 5002;
    private static final int REQUEST_CROP = 5003;
    private static final int REQUEST_FILE = 5004;

    /**
     * 最近一次拍照、复制或裁剪得到的图片文件
     */
    public static File outPutImageFile;
    /**
     * Set only by takePhoto, cropImageUri and copyImagePath; copyImagePath clears it first.
     */
    private static Uri currentUri;

    public static Uri getCurrentUri() {
        return currentUri;
    }

    public static void showImagePickDialog(Activity activity) {
        showImagePickDialog(activity, null, null);
    }

    /**
     * 拍照或从相册选择；对话框取消时，网页的文件选择回调得到 null，以便网页能再次选择
     */
    public static void showImagePickDialog(final Activity activity, final ValueCallback<Uri> uploadMessage,
                                           final ValueCallback<Uri[]> uploadCallbackAboveL) {
        new AlertDialog.Builder(activity)
                .setTitle("选择图片")
                .setItems(new String[]{"拍照", "从相册选择", "选择文件"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 photo, 1 gallery, 2 file. Each helper returns
                        // false when nothing was started, e.g. the camera permission still has to
                        // be granted or no app handles the intent.
                        boolean started = which == 0 ? takePhoto(activity) : which == 1 ? openGallery(activity) : openFile(activity);
                        if (!started) {
                            // No result will come back through onActivityResult then, so the web
                            // page's pending file callback is answered with null now.
                            answerNone(uploadMessage, uploadCallbackAboveL);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answerNone(uploadMessage, uploadCallbackAboveL);
                    }
                })
                .show();
    }

    /**
     * Either callback may be null; each non-null one gets null, which a WebView file chooser takes
     * as no file chosen.
     */
    private static void answerNone(ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> uploadCallbackAboveL) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(null);
        }
    }

    private static boolean takePhoto(Activity activity) {
        // Without the permission only the system request is shown and false is returned; the user
        // has to pick the item again after granting it.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return false;
        }
        // The target file and its Uri are set before the camera starts, because the camera writes
        // into EXTRA_OUTPUT; the photo is then found in outPutImageFile.
        outPutImageFile = newImageFile(activity, "photo_");
        currentUri = uriFor(activity, outPutImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentUri);
        // The grants let the camera app write through a content Uri from the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return start(activity, intent, REQUEST_CAMERA);
    }

    private static boolean openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return start(activity, intent, REQUEST_GALLERY);
    }

    private static boolean openFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return start(activity, intent, REQUEST_FILE);
    }

    /**
     * Returns true once the intent is handed over; ActivityNotFoundException means no app handles
     * it, which is shown as a toast and reported as false.
     */
    private static boolean start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的程序", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 裁剪图片为 outputX × outputY；out 为 null 时裁剪结果存到新文件，并成为当前图片
     */
    public static void cropImageUri(Activity activity, Uri uri, Uri out, int outputX, int outputY) {
        // A null source starts nothing and leaves both fields as they were.
        if (uri == null) {
            return;
        }
        // When out is given, the caller owns the target and outPutImageFile is not touched; either
        // way currentUri becomes the crop target before the cropper runs.
        if (out == null) {
            outPutImageFile = newImageFile(activity, "crop_");
            out = uriFor(activity, outPutImageFile);
        }
        currentUri = out;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio equals the output size, so cropping to 300 × 300 fixes a 1:1 frame and
        // 640 × 480 a 4:3 one.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // return-data false keeps the bitmap out of the result intent; the crop is read from out
        // instead.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        // The output Uri is also set as clip data so that the grant flags below reach it, not only
        // the input Uri.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result arrives with request code 5003.
        start(activity, intent, REQUEST_CROP);
    }

    /**
     * 4.4及以上：由相册返回的Uri（含文档Uri）得到文件路径
     */
    public static String parseImagePathOnKitKat(Activity activity, Intent data) {
        // data must not be null; all three parse methods give the same result through
        // pictureHelper.getPath.
        return pictureHelper.getPath(activity, data.getData());
    }

    /**
     * 4.4以下：由媒体库Uri得到文件路径
     */
    public static String parseImagePathBeforeKitKat(Activity activity, Intent data) {
        return pictureHelper.getPath(activity, data.getData());
    }

    /**
     * 由文件选择器返回的Uri得到文件路径
     */
    public static String getFilePath(Activity activity, Intent data) {
        return pictureHelper.getPath(activity, data.getData());
    }

    /**
     * 把选中的图片复制到应用自己的目录，副本成为当前图片；路径不可读时当前图片为 null
     */
    public static void copyImagePath(Activity activity, String srcPath) {
        // Cleared first, so a failed copy leaves getCurrentUri() null rather than pointing at an
        // older picture; outPutImageFile keeps its old value in that case.
        currentUri = null;
        if (srcPath == null || !new File(srcPath).canRead()) {
            return;
        }
        // The copy is named pick_ plus the current time in milliseconds.
        File copy = newImageFile(activity, "pick_");
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written copy is removed, and the fields stay as they were set above.
            copy.delete();
            return;
        }
        outPutImageFile = copy;
        currentUri = uriFor(activity, copy);
    }

    private static File newImageFile(Context context, String prefix) {
        // The app's own external pictures folder needs no storage permission; when external
        // storage is unavailable, a folder with the same name inside the internal files folder is
        // used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // Names are the prefix plus milliseconds, so two calls with the same prefix in the same
        // millisecond give the same file.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * A content Uri through the app's FileProvider (authority "<package>.fileprovider") when the
     * manifest declares one, else a file Uri.
     */
    private static Uri uriFor(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when no provider with this authority
        // covers the folder; that is a RuntimeException, so the fallback catches it.
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
