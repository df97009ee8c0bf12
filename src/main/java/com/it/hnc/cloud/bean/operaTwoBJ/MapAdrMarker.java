/*
 * A Serializable holder with two doubles and two strings and only the implicit constructor, so a
 * fresh marker sits at latitude 0 and longitude 0 with null strings.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.io.Serializable;

/**
 * A map marker: position, picture path and label.
 */
public class MapAdrMarker implements Serializable {

    /**
     * Both coordinates are plain doubles, and no check keeps latitude within -90..90 or longitude
     * within -180..180.
     */
    private double latitude;
    private double longitude;
    private String imgId;
    private String name;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
