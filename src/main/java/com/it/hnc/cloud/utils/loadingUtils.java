/*
 * Shows and hides a frame-by-frame loading animation held in an ImageView inside a container
 * layout. loadingStart installs the animation drawable, starts it and shows the container. The
 * loadingStop overloads stop it, hide the container and reveal whichever of the given charts are
 * non-null. The static field only holds the drawable most recently started or stopped.
 */
package com.it.hnc.cloud.utils;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.it.hnc.cloud.R;

public class loadingUtils {

    private static AnimationDrawable animationDrawable;

    /**
     * 停止loading动画(多个chart)
     */
    public static void loadingStop(ImageView loadingImg, LinearLayout linear, LineChart doubleLineChart,
                                   BarChart barChart, RadarChart radarChart) {
        // The ImageView must already hold an AnimationDrawable, as set by loadingStart; any other
        // drawable makes this cast throw ClassCastException.
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.stop();
        linear.setVisibility(View.GONE);
        // Null charts are skipped, so callers pass only the charts their screen has.
        if (doubleLineChart != null)
            doubleLineChart.setVisibility(View.VISIBLE);
        if (barChart != null)
            barChart.setVisibility(View.VISIBLE);
        if (radarChart != null)
            radarChart.setVisibility(View.VISIBLE);
    }

    /**
     * 停止loading动画(散点chart)
     */
    public static void loadingStop(ImageView loadingImg, LinearLayout linear, ScatterChart week_alarm_chart) {
        // Same precondition as the other overloads: the ImageView must hold the animation
        // drawable.
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.stop();
        linear.setVisibility(View.GONE);
        if (week_alarm_chart != null)
            week_alarm_chart.setVisibility(View.VISIBLE);
    }

    /**
     * 停止loading动画
     */
    public static void loadingStop(ImageView loadingImg, LinearLayout linear) {
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.stop();
        linear.setVisibility(View.GONE);
    }


    /**
     * 开始loading动画
     */
    public static void loadingStart(ImageView loadingImg, LinearLayout linear) {
        // The image resource is set first, so the cast below sees the animation drawable before it
        // is started.
        loadingImg.setImageResource(R.drawable.dialog);
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        // A fully transparent background, so only the animation frames are visible.
        loadingImg.setBackgroundColor(Color.parseColor("#00ffffff"));
        linear.setVisibility(View.VISIBLE);
    }
}
