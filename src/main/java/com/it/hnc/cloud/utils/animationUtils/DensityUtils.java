/*
 * Reads the screen width and height in pixels from the context's display metrics, with no density
 * conversion.
 */
package com.it.hnc.cloud.utils.animationUtils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
