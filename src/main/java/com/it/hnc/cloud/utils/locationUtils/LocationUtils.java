/*
 * Reads last-known positions from Android's LocationManager, subscribes to position updates, and
 * turns coordinates into a province-and-city string with Geocoder. One static LocationListener
 * receives every update and forwards it to the ILocationListener registered last, so only one
 * caller is served at a time. addLocationListener starts updates and unRegisterListener stops
 * them. Calls throw SecurityException when location permission is missing.
 */
package com.it.hnc.cloud.utils.locationUtils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

public class LocationUtils {
    /**
     * Minimum distance in meters between updates; zero means updates depend on time alone.
     */
    private static final float METER_POSITION = 0;
    /**
     * Minimum interval between updates in milliseconds, so 5000 requests updates about every five
     * seconds.
     */
    private static final long REFRESH_TIME = 5000;

    private static LocationListener listener = new MyLocationListener();
    /**
     * Shared by every caller; each non-null registration replaces the previous callback.
     */
    private static ILocationListener mLocationListener ;

    public interface ILocationListener {
        
        void onSuccessLocation(Location location);
    }
    
    private static class MyLocationListener implements LocationListener
    {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // Updates that arrive before any callback is registered are dropped.
            if(mLocationListener != null){
                mLocationListener.onSuccessLocation(location);
            }
        }
    }

    // 获取GPS最新位置
    public static Location getGPSLocation(Context context) throws SecurityException {
        Location location = null;

        LocationManager mgr = getLocationManager(context);
        // Returns null when the GPS provider is disabled or has no cached fix.
        if (mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        return location;
    }

    // 获取网络最新位置
    public static Location getNetWorkLocation(Context context) throws SecurityException{
        Location location = null;

        LocationManager mgr = getLocationManager(context);

        // Same rule as the GPS lookup: null when the provider is disabled or has no cached fix.
        if (mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return location;
    }

    // 获取上一次最合适位置
    public static Location getBestLocation(Context context) throws SecurityException{
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置耗电量要求为低级
        criteria.setAltitudeRequired(true); // 要求海拔
        criteria.setBearingAccuracy(Criteria.ACCURACY_COARSE); // 设置方位角精度要求：中等精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        LocationManager mgr = getLocationManager(context);
        if (criteria == null)
            criteria = new Criteria();

        // Passing true limits the choice to enabled providers; a null or empty name means none
        // matched.
        String provider = mgr.getBestProvider(criteria, true);
        Location location = null;

        if (android.text.TextUtils.isEmpty(provider))
            location = getNetWorkLocation(context);
        else
            location = mgr.getLastKnownLocation(provider);

        // With no provider, this second check replaces the network result from above, so the value
        // returned is the GPS last-known fix or null.
        if (android.text.TextUtils.isEmpty(provider))
            location = getGPSLocation(context);

        return location;
    }

    // 添加监听位置信息的Listener 五秒刷新
    public static void addLocationListener(Context mContext, String mProvider, ILocationListener inLocationListener) {
        addLocationListener(mContext, mProvider, REFRESH_TIME, METER_POSITION, inLocationListener);
    }

    /**
     * 
     * @param mContext 上下文
     * @param mProvider 定位提供者
     * @param mPosition 多久检测一次
     * @param mMeter 定位移动多少米变化回调
     */
    public static void addLocationListener(Context mContext, String mProvider, long mPosition, float mMeter,
                                           ILocationListener inLocationListener) throws SecurityException{
        // A null callback keeps the previously registered one, so updates still go to it.
        if (inLocationListener != null)
            mLocationListener = inLocationListener;

        if (listener == null) {
            listener = new MyLocationListener();
        }
        LocationManager mgr = getLocationManager(mContext);
        // mPosition is passed as the minimum time in milliseconds and mMeter as the minimum
        // distance in meters.
        mgr.requestLocationUpdates(mProvider, mPosition, mMeter, listener);
    }

    public static void unRegisterListener(Context mContext) throws SecurityException{
        if (listener != null) {
            LocationManager mgr = getLocationManager(mContext);
            // Removes every update request made with the shared listener; the registered callback
            // itself stays stored.
            mgr.removeUpdates(listener);
        }
    }

    private static LocationManager getLocationManager(Context mContext) {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 将经纬度转换为地址
     * @param context
     * @param latitude
     * @param longitude
     * @return
     */
    public static String gpsToAddress(Context context, double latitude, double longitude) {
        Geocoder geoCoder = new Geocoder(context);
        List<Address> addsList = null;
        try {
            // Asks for at most one address; an IOException, such as when no network is available,
            // is printed and leaves the list null.
            addsList = geoCoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String longtiandLati=null;
        String addres = null;  //获取当前位置所在的省和市
        if (addsList != null && addsList.size() > 0) {
            for (int i = 0; i < addsList.size(); i++) {
                // Always reads element 0; with at most one result the loop runs once.
                Address ads = addsList.get(0);
                addres = ads.getAdminArea();  //获取当前位置所在的省
                longtiandLati = ads.getLocality();  //获取当前位置所在的市
            }
        }
         // Joins province and city with '&', e.g. admin area A and locality B give "A&B"; with no
         // result, string concatenation turns both nulls into "null&null".
         return addres+"&"+longtiandLati;
    }
}
