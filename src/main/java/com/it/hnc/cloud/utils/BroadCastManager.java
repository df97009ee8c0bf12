/*
 * Routes the app's broadcast register, unregister and send calls through one lazily created
 * singleton, using the Context methods directly. Registration picks the overload that the running
 * Android version requires.
 */
package com.it.hnc.cloud.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * One place for the app's broadcasts between screens and fragments. Receivers are registered on
 * the context, so a sticky system broadcast such as CONNECTIVITY_CHANGE arrives at registration.
 */
public class BroadCastManager {

    private static BroadCastManager instance;

    /**
     * Synchronized so that two threads making the first call still share one instance.
     */
    public static synchronized BroadCastManager getInstance() {
        if (instance == null) {
            instance = new BroadCastManager();
        }
        return instance;
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 an exported-or-not flag is required for context receivers.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, while system broadcasts
        // still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // The receiver must be the same object that was registered. Android throws
        // IllegalArgumentException for one that is not registered.
        context.unregisterReceiver(receiver);
    }

    public void sendBroadCast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
