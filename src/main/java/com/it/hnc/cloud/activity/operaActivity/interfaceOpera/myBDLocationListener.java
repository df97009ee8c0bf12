/*
 * Baidu location listener that handles only the first usable fix. On that fix it stops the shared
 * LocationClient and writes the coordinates and the address into shared preferences. Later fixes
 * are ignored while the static isFirstLoc flag stays false, and that flag is shared by every
 * instance.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

/**
 * 继承BDAbstractLocationListener接口，实现其onReceiveLocation方法，当接收到定位数据后，Baidu定位SDK就会回到您的监听方法中来，在该方法中，您可以取出百度定位的结果，并进行处理。
 */

public class myBDLocationListener extends BDAbstractLocationListener {
    //声明LocationClient类
    public LocationClient mLocationClient = null;
    // 得到了位置后是否要停止定位，true标识允许定位，fasle标识不允许定位
    public static boolean isFirstLoc = true; // 是否首次定位
    /**
     * Context passed in by the caller, used only to build the preferences helper on each callback.
     */
    private Context mActivity;

    //通过继承抽象类BDAbstractLocationListener并重写包含地位结果的回调方法onReceiveLocation来获取定位结果。
    public myBDLocationListener(Context activity, LocationClient locationClient) {
        mActivity = activity;
        mLocationClient = locationClient;

    }

    private SharedPreferencesHelper sharedP;

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        } else {
            // A new helper is built on every non-null fix, even when the checks below then save
            // nothing.
            sharedP = new SharedPreferencesHelper(mActivity);
            String province = location.getProvince();
            String city = location.getCity();
            Address address = location.getAddress();
            // The city and address are also compared with the literal text "null", so a fix whose
            // city reads "null" is skipped and does not clear the flag.
            if (isFirstLoc && city != null && !city.equals("null")
                    && address != null && address.address != null && !address.address.equals("null")) {
                LatLng locationLatLon = new LatLng(location.getLatitude(), location.getLongitude());
                // Cleared before stopping, so any fix already queued after this one will not write
                // again.
                isFirstLoc = false;
                //如果不需要实时定位，需要调用 LocationClient 的 stop() 方法停止定位服务。
                mLocationClient.stop();
                // Stored as "(latitude,longitude)", for example latitude 30.5 and longitude 114.3
                // give "(30.5,114.3)".
                String locationSp = "(" + location.getLatitude() + "," + location.getLongitude() + ")";
                sharedP.put("locationLatitudeLongitude", locationSp);
                // Province, city and full address string joined with "&", so a null province
                // appears as the text "null".
                sharedP.put("locationAddress", province + "&" + location.getCity() + "&" + location.getAddrStr());
                //经度+纬度+省+市
                sharedP.put("locationLongitudeLatitude", location.getLongitude() + "," + location.getLatitude() + "," + province + "," + city);
                sharedP.put("locationLongitude", location.getLongitude());
                sharedP.put("locationLatitude", location.getLatitude());

            }
        }
    }
}
