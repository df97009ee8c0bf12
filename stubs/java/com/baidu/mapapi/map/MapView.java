// Stand-in for the map SDK (Baidu): the map view; a renderer is not rebuilt, so it shows a plain background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void setLogoPosition(LogoPosition logoPosition) {
        this.logoPosition = logoPosition;
    }

    /**
     * Empty here; in the SDK these resume and pause the map's drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Releases the map: its overlays and info window go. */
    public void onDestroy() {
        map.clear();
    }
}
