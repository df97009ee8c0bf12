package com.it.hnc.cloud.utils.ActivitysManager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screens opened so far, so that a screen can close all the others at once.
 */
public class MyActivityManager {
    /**
     * Weak references let a finished screen be collected even if it was never removed here.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭除 cls 类以外的所有已记录的界面
     */
    public static void finishActivityOthers(Class<?> cls) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            // Cleared references and screens already finishing are dropped from the list.
            if (activity == null || activity.isFinishing()) {
                it.remove();
            } else if (!activity.getClass().equals(cls)) {
                activity.finish();
                it.remove();
            }
        }
    }
}
