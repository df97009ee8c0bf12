// Stand-in for the map SDK (Baidu): the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private final String address;

    ReverseGeoCodeResult(ERRORNO error, LatLng location, String address) {
        super(error);
        this.location = location;
        this.address = address;
    }

    /** The point as it was asked for. */
    public LatLng getLocation() {
        return location;
    }

    /** The address of the nearest known place, or null when nothing matched. */
    public String getAddress() {
        return address;
    }
}
