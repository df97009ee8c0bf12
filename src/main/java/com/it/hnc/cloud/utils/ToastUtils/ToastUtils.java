package com.it.hnc.cloud.utils.ToastUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one still showing.
 */
public class ToastUtils {
    /**
     * init must run before show. The application context is kept so that no activity is held.
     */
    private static Context sContext;
    private static Toast sToast;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String message) {
        if (sToast != null) {
            // Cancelling the old toast makes the new message replace it instead of queuing behind
            // it.
            sToast.cancel();
        }
        sToast = Toast.makeText(sContext, message, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
