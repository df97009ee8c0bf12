/*
 * Loads remote images into ImageViews through the xUtils image loader, showing a placeholder while
 * loading and on failure. Each overload builds its own ImageOptions and binds the view to the URL.
 * The overloads differ in scaling, rounded or circular cropping, memory caching, and whether
 * backslashes in the URL are turned into forward slashes.
 */
package com.it.hnc.cloud.utils;

import android.widget.ImageView;

import com.it.hnc.cloud.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class myImageLoader {

    /**
     * 根据网络路径加载图片
     */
    public static void display(ImageView imageView, String iconUrl) {
        // The regex matches a single backslash, so a path such as a\b\c.png becomes a/b/c.png
        // before loading.
        String s = iconUrl.replaceAll("\\\\","/");
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false) // 不忽略gif
                .setFadeIn(true) // 淡入淡出
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE) // 居中等比缩放
                .setFailureDrawableId(R.drawable.mac) // 加载失败后显示的图片
                .setLoadingDrawableId(R.drawable.mac) // 加载中显示的图片
                .setUseMemCache(true)  // 使用内存缓存
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 裁剪中心一部分
                .build();
        x.image().bind(imageView, s, imageOptions);
    }

    /**
     * 根据网络路径加载图片
     */
    public static void display(ImageView imageView, String iconUrl, int radius) {
        // The radius argument is in dp and is converted to pixels for the corner rounding. Unlike
        // the two-argument overload, the URL is used unchanged.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 裁剪中心一部分
                .setRadius(DensityUtil.dip2px(radius)) // 圆角图片
                .setIgnoreGif(false) // 不忽略gif
                .setCrop(true)
                .setFailureDrawableId(R.drawable.mac) // 加载失败后显示的图片
                .setLoadingDrawableId(R.drawable.mac) // 加载中显示的图片
                .build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    /**
     * 根据网络路径加载图片
     */
    public static void display(ImageView imageView, String iconUrl, boolean isCircluar) {
        // With isCircluar false this is a plain centre crop with the same placeholders. The URL is
        // used unchanged.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 裁剪中心一部分
                .setCircular(isCircluar)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.mac)
                .setFailureDrawableId(R.drawable.mac)
                .build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    /**
     * 根据网络路径加载图片【下载地址】
     */
    public static void displayCacheIos(ImageView imageView, String iconUrl, boolean isCache, int indexImg) {
        // indexImg picks the placeholder: 0 for the Android download image and 1 for the iOS one.
        // Any other value throws ArrayIndexOutOfBoundsException. isCache switches the memory
        // cache.
        int[] imgUrl = {R.drawable.apk_android_down_new, R.drawable.apk_ios};
        String s = iconUrl.replaceAll("\\\\","/");
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false) // 不忽略gif
                .setFadeIn(true) // 淡入淡出
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE) // 居中等比缩放
                .setFailureDrawableId(imgUrl[indexImg]) // 加载失败后显示的图片
                .setLoadingDrawableId(imgUrl[indexImg]) // 加载中显示的图片
                .setUseMemCache(isCache)  // 使用内存缓存
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 裁剪中心一部分
                .build();
        x.image().bind(imageView, s, imageOptions);
    }
}
