// Stand-in for the map SDK (Baidu): the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final LatLng location;
    private final String address;

    GeoCodeResult(ERRORNO error, LatLng location, String address) {
        super(error);
        this.location = location;
        this.address = address;
    }

    /** The point found, or null when nothing matched. */
    public LatLng getLocation() {
        return location;
    }

    /** The address as it was asked for. */
    public String getAddress() {
        return address;
    }
}
