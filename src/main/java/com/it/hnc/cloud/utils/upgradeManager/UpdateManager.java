/*
 * Compares the server's version code with the installed one, asks the user, then downloads the apk
 * on a background thread behind a progress dialog and installs it. The download thread and the
 * main thread share cancelUpdate, which the cancel button sets to end the read loop; progress and
 * the final result go back to the main thread through mHandler. The finished apk's path is saved
 * in the "update" preferences, so installApk can run later from a new instance, for example once
 * the install permission is granted. When the context is welcomeActivity, declining, cancelling or
 * a failed download sends it VERSION_TO_NEXT_ACTIVITY.
 */
package com.it.hnc.cloud.utils.upgradeManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.it.hnc.cloud.wxapi.welcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Self-update of the app. The map from the version check holds "version" (the newest version
 * code), "MsgDesc" (release notes), "url" (where to download) and "name" (the apk's file name).
 * The apk is downloaded into the app's download folder and handed to the installer.
 */
public class UpdateManager {
    private static final String PREFS = "update";
    private static final String KEY_APK = "apkPath";

    private final Context mContext;
    private HashMap<String, String> mHashMap;
    /**
     * Bound to the main looper so that posts from the download thread can update the dialog.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;
    /**
     * volatile because the main thread writes it and the download thread reads it in its loop.
     */
    private volatile boolean cancelUpdate = false;

    public UpdateManager(Context context, HashMap<String, String> hashMap) {
        mContext = context;
        mHashMap = hashMap;
    }

    /**
     * 只用于安装已下载的apk
     */
    public UpdateManager(Context context) {
        // mHashMap stays null, so only installApk may be called on this instance.
        mContext = context;
    }

    /**
     * 服务器上的版本号大于当前安装的版本号时，需要更新
     */
    public boolean checkUpdate() {
        try {
            // versionCode is the installed app's integer code; e.g. a server "version" of " 12 "
            // is trimmed to 12 and beats an installed 11.
            int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            return Integer.parseInt(mHashMap.get("version").trim()) > versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 提示有新版本：立即更新则下载；稍后更新时启动页继续往下走
     */
    public void showNoticeDialog() {
        String notes = mHashMap.get("MsgDesc");
        new AlertDialog.Builder(mContext)
                .setTitle("软件更新")
                .setMessage(notes == null || notes.isEmpty() ? "检测到新版本，是否立即更新？" : notes)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only welcomeActivity is told to go on; with any other context the dialog
                        // just closes.
                        if (mContext instanceof welcomeActivity) {
                            ((welcomeActivity) mContext).sendMessageId(welcomeActivity.VERSION_TO_NEXT_ACTIVITY);
                        }
                    }
                })
                .show();
    }

    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在更新");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // The back key cannot close it, so the cancel button is the only way out, and it stops the
        // thread through cancelUpdate.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelUpdate = true;
                dialog.dismiss();
                if (mContext instanceof welcomeActivity) {
                    ((welcomeActivity) mContext).sendMessageId(welcomeActivity.VERSION_TO_NEXT_ACTIVITY);
                }
            }
        });
        mProgressDialog.show();
        // Network I/O may not run on the main thread, so the download runs on a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    private void downloadApk() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        // The file name comes straight from "name"; an older download with the same name is
        // overwritten.
        final File apk = new File(dir, mHashMap.get("name"));
        HttpURLConnection conn = null;
        boolean done = false;
        try {
            conn = (HttpURLConnection) new URL(mHashMap.get("url")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 becomes an IOException and is handled as a failed
            // download.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // The length is -1 when the server sends none, and then no progress is shown.
            long length = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long count = 0;
                int n;
                while (!cancelUpdate && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    count += n;
                    if (length > 0) {
                        // count*100 is computed in long; e.g. 5,242,880 of 20,971,520 bytes gives
                        // 25.
                        final int progress = (int) (count * 100 / length);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.setProgress(progress);
                            }
                        });
                    }
                }
            }
            // A cancel mid-stream leaves done false even though the loop ended without error.
            done = !cancelUpdate;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final boolean downloaded = done;
        // A partial or failed file is deleted before the result is posted.
        if (!downloaded) {
            apk.delete();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                if (downloaded) {
                    // The path is saved before toInstall, so installApk, which reads only the
                    // preferences, finds it even from another instance.
                    mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putString(KEY_APK, apk.getPath()).apply();
                    toInstall();
                } else if (!cancelUpdate) {
                    Toast.makeText(mContext, "下载更新失败", Toast.LENGTH_SHORT).show();
                    if (mContext instanceof welcomeActivity) {
                        ((welcomeActivity) mContext).sendMessageId(welcomeActivity.VERSION_TO_NEXT_ACTIVITY);
                    }
                }
            }
        });
    }

    /**
     * 8.0起安装未知来源的应用需要授权：启动页先去授权页，授权后（10086）再安装
     */
    private void toInstall() {
        // With any other context, before Android 8, or once the permission is granted, the install
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mContext instanceof welcomeActivity
                && !mContext.getPackageManager().canRequestPackageInstalls()) {
            ((welcomeActivity) mContext).startInstallPermissionSettingActivity();
        } else {
            installApk();
        }
    }

    /**
     * 安装最近下载的apk
     */
    public void installApk() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String path = prefs.getString(KEY_APK, null);
        // Nothing happens when no download was recorded or the file is gone.
        if (path == null || !new File(path).exists()) {
            return;
        }
        File apk = new File(path);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        } catch (RuntimeException e) {
            // No FileProvider declared for this app: a plain file Uri.
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
