/*
 * Detects MIUI, EMUI or Flyme by running the checks in that order; the first match wins.
 * Properties are read through the hidden SystemProperties class by reflection, and any failure
 * counts as the property being unset.
 */
package com.it.hnc.cloud.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, read from the system properties that each one sets.
 */
public class OSUtils {
    private static final String SYS_EMUI = "sys_emui";
    private static final String SYS_MIUI = "sys_miui";
    private static final String SYS_FLYME = "sys_flyme";

    /**
     * "sys_miui", "sys_emui" or "sys_flyme"; null for any other system
     */
    public static String getSystem() {
        // An empty value means the property is unset.
        if (!getProperty("ro.miui.ui.version.name").isEmpty()) {
            return SYS_MIUI;
        }
        if (!getProperty("ro.build.version.emui").isEmpty()
                || !getProperty("ro.build.hw_emui_api_level").isEmpty()) {
            return SYS_EMUI;
        }
        // Flyme is recognised from the build display string, ignoring case.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return SYS_FLYME;
        }
        return null;
    }

    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
