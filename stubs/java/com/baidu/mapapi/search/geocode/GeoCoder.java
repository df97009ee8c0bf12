// Stand-in for the map SDK (Baidu): the geocoding service, answered from the place table in stubs/geocode.txt.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

/** Answers each request through the listener, posted on the main looper. */
public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first table name in the address, else in the city. The result carries the address
     * as asked for, and RESULT_NOT_FOUND when no name matches.
     */
    public boolean geocode(GeoCodeOption option) {
        PlaceTable.Place place = PlaceTable.find(option.address);
        if (place == null) {
            place = PlaceTable.find(option.city);
        }
        final GeoCodeResult result = place == null
                ? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, option.address)
                : new GeoCodeResult(ERRORNO.NO_ERROR, place.location, option.address);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        // Always true here; the SDK returns false when the request cannot be started.
        return true;
    }

    /** Gives the address of the table's nearest place; RESULT_NOT_FOUND only for an empty table. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PlaceTable.Place place = PlaceTable.nearest(option.location);
        final ReverseGeoCodeResult result = place == null
                ? new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, option.location, null)
                : new ReverseGeoCodeResult(ERRORNO.NO_ERROR, option.location, place.address());
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Releases the coder: results still pending reach no listener. */
    public void destroy() {
        listener = null;
    }
}
