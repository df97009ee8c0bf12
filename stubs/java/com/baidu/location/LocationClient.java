// Stand-in for the location SDK (Baidu): the location device; its position comes from a setting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The device stands at the system property {@code stub.location}, "latitude,longitude" or
 * "latitude,longitude,address"; its province and city are the nearest place's in the place table
 * (stubs/geocode.txt), and so is the address when none is given. Without the property it stands
 * at the table's first place.
 */
public final class LocationClient {

    public static final String LOCATION_PROPERTY = "stub.location";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    /**
     * The context is ignored here; the real client uses it to reach the location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Takes one fix and reports it to every listener, posted on the main looper, unless stopped first. */
    public void start() {
        started = true;
        final BDLocation location = currentLocation();
        mainHandler.post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                if (started) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null) {
            PlaceTable.Place place = PlaceTable.places().get(0);
            return new BDLocation(place.location.latitude, place.location.longitude,
                    place.province, place.city, place.address());
        }
        String[] parts = setting.split(",", 3);
        LatLng point = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        PlaceTable.Place place = PlaceTable.nearest(point);
        return new BDLocation(point.latitude, point.longitude, place.province, place.city,
                parts.length > 2 ? parts[2].trim() : place.address());
    }
}
