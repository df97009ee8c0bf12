// Stand-in for the map SDK (Baidu): converts between map points and screen pixels (Web Mercator).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, status.zoom);
    }

    private double x(LatLng point) {
        return (point.longitude + 180) / 360 * worldSize();
    }

    private double y(LatLng point) {
        double lat = Math.toRadians(point.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
    }

    /** The pixel of the map view where a point lies; the map's centre is the view's centre. */
    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(width / 2.0 + x(point) - x(status.target)),
                (int) Math.round(height / 2.0 + y(point) - y(status.target)));
    }

    public LatLng fromScreenLocation(Point pixel) {
        double x = x(status.target) + pixel.x - width / 2.0;
        double y = y(status.target) + pixel.y - height / 2.0;
        double n = Math.PI - 2 * Math.PI * y / worldSize();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / worldSize() * 360 - 180);
    }
}
