/*
 * Broadcast receiver that starts getNetDataService unless the stored tipDayOpenClose setting is
 * false. When no value has been saved, the true default turns the tip on.
 */
package com.it.hnc.cloud.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.it.hnc.cloud.utils.SharedPreferencesHelper;

public class getDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferencesHelper sharedhe = new SharedPreferencesHelper(context);
        //获取当前是否开通智能提示
        Boolean isOpen = (Boolean) sharedhe.getValue("tipDayOpenClose", true);
        if (isOpen) {
            Intent i = new Intent(context, getNetDataService.class);
            context.startService(i);
        }
    }
}
