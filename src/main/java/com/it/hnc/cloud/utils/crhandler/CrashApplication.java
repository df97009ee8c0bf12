package com.it.hnc.cloud.utils.crhandler;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.it.hnc.cloud.BuildConfig;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.myBDLocationListener;
import com.it.hnc.cloud.applib.ExceptionDataTable;
import com.it.hnc.cloud.applib.httpExecAction;
import com.it.hnc.cloud.constant.appconfig;
import com.it.hnc.cloud.service.getDayTipService;
import com.it.hnc.cloud.service.getNetDataService;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import org.xutils.x;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * The application: global context, xUtils and map set-up, and the crash handler that reports an
 * uncaught exception to the server before the default handler ends the process.
 */
public class CrashApplication extends Application implements Thread.UncaughtExceptionHandler {

    private static CrashApplication instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        SDKInitializer.initialize(this);
        new SharedPreferencesHelper(this);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        toLocation();
        stopService();
    }

    public static CrashApplication getInstance() {
        return instance;
    }

    public static Context getContextObject() {
        return instance.getApplicationContext();
    }

    /**
     * 开始百度定位，结果由 myBDLocationListener 保存
     */
    public static void toLocation() {
        LocationClient locationClient = new LocationClient(getContextObject());
        locationClient.registerLocationListener(new myBDLocationListener(getContextObject(), locationClient));
        locationClient.start();
    }

    /**
     * Called at start-up and when the smart-tip switch changes: the tip services stop, and start
     * again only when the switch is on.
     */
    public void stopService() {
        stopService(new Intent(this, getNetDataService.class));
        stopService(new Intent(this, getDayTipService.class));
        if ((Boolean) SharedPreferencesHelper.getValue("tipDayOpenClose", true)) {
            startService(new Intent(this, getNetDataService.class));
            startService(new Intent(this, getDayTipService.class));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        Log.e("CrashApplication", trace.toString());
        ExceptionDataTable ed = new ExceptionDataTable();
        ed.setM_Date(new Date());
        ed.setM_FingerPrint(Build.FINGERPRINT);
        ed.setM_phoneNumber((String) SharedPreferencesHelper.getValue("User", ""));
        ed.setM_versionInfo(BuildConfig.VERSION_NAME);
        ed.setM_value(trace.toString());
        httpExecAction.asyncHttpPostExceptionData(appconfig.REMOTE_EXCEPTION_PUT, ed);
        // The report goes out on the http client's own threads; give it time to reach the server
        // before the default handler ends the process.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
