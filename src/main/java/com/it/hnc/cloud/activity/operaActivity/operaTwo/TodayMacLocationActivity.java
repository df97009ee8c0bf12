/*
 * Shows one device's position on a Baidu map as a marker that carries the device image and an
 * address label. onCreate reads a GPS string, a "-" separated address and an image URL from the
 * launching intent. It then asks the GeoCoder either to reverse-geocode the coordinates or, when
 * the GPS string is empty, to geocode the city and address. The GeoCoder answers through this
 * activity's two result callbacks, and each one clears the map, places the marker through
 * setMarker and centers the map on the found point. The map view follows the activity lifecycle,
 * and the GeoCoder is released in onDestroy.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.myImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_today_location)
public class TodayMacLocationActivity extends Activity implements OnGetGeoCoderResultListener {
    @ViewInject(R.id.location_map_view)
    private MapView mMapView;
    @ViewInject(R.id.User_midle_title)
    private TextView txt_title;
    @ViewInject(R.id.user_btn_back)
    private ImageView imgBack;
    /**
     * Created in onCreate and released in onDestroy; its results reach this activity only because
     * the activity is registered as its listener.
     */
    private GeoCoder mSearch = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Raw coordinate text from the intent; an empty value selects the forward search by city and
     * address instead of the reverse search.
     */
    private String macGPS = "";
    private MarkerOptions option;
    /**
     * Label drawn on the marker: the intent's address part after a forward search, or the
     * geocoder's own address after a reverse search.
     */
    private String markerAddress;

    /**
     * city and address stay empty unless the intent address has at least two "-" separated parts;
     * both feed the forward search and the marker bean.
     */
    private String city = "";
    private String address = "";
    private String macUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        txt_title.setText("设备位置");
        mBaiduMap = mMapView.getMap();
        Intent in = getIntent();
        if (in != null) {
            macGPS = in.getStringExtra("gps");
            String macAddress = in.getStringExtra("address");
            macUrl = in.getStringExtra("macSNUrl");
            // 取 "-" 分隔的前两段作为 市、地址
            String[] addressStrs = macAddress.split("-");
            if (addressStrs.length >= 2) {
                city = macAddress.split("-")[0];
                address = macAddress.split("-")[1];
            }
        }
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // The listener has to be set before SearchButtonProcess sends a request, because the
        // results come back only through it.
        mSearch.setOnGetGeoCodeResultListener(this);
        // An empty GPS string means type 1 (search by city and address); any other value means
        // type 0 (resolve the coordinates).
        if (macGPS.equals("")) {
            SearchButtonProcess(1);
        } else {
            SearchButtonProcess(0);
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MyActivityManager.addActivity(this);
    }

    /**
     * 发起地址搜索
     *
     * @param locationType 0 按 gps 坐标逆地址解析，1 按城市和地址搜索
     */
    public void SearchButtonProcess(int locationType) {
        switch (locationType) {
            case 0:
                // 将 gps 数据转成 LatLng
                String[] latLon = macGPS.substring(1, macGPS.length() - 1).split(",");
                // The first part is taken as latitude and the second as longitude; each is parsed
                // as a float and then widened to the double LatLng fields.
                LatLng ptCenter = new LatLng(Float.valueOf(latLon[0]), Float.valueOf(latLon[1]));
                //根据经纬度逆地址解析
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));
                break;

            case 1:
                // Geo搜索
                mSearch.geocode(new GeoCodeOption()
                        .city(city)
                        .address(address));
                break;
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Releases the GeoCoder created in onCreate, after the map view has been torn down.
        mSearch.destroy();
        super.onDestroy();
    }

    /**
     * 获取GGO搜索结果回调接口
     *
     * @param result 地址查询结果（有坐标信息）
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(TodayMacLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Clearing first leaves only the newest marker on the map.
        mBaiduMap.clear();
        // The forward result gives no address text to show, so the label reuses the address part
        // parsed from the intent.
        markerAddress = address;
        LatLng location = result.getLocation();
        setMarker(location);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
    }

    /**
     * 获取反GGO搜索结果回调接口
     *
     * @param result 坐标查询结果（有地址详细信息）
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(TodayMacLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        mBaiduMap.clear();
        // The reverse result supplies the full address, and it replaces the intent's address text
        // as the label.
        markerAddress = result.getAddress();
        LatLng location = result.getLocation();
        setMarker(location);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
    }

    private void setMarker(LatLng ll) {
        // 设置设备的标注
        guestMapPointBean hotel = new guestMapPointBean();
        hotel.setCity(city);
        hotel.setAddr(address);
        hotel.setLatlng(ll);

        // 用布局生成标注图标
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_marker, null);
        ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
        TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);

        LinearLayout linear_img = (LinearLayout) view.findViewById(R.id.linear_img);
        linear_img.setVisibility(View.VISIBLE);
        // Loads the device image from macUrl into the marker layout before that layout is turned
        // into a bitmap.
        myImageLoader.display(img_hotel_image, macUrl);
        // 标记覆盖物显示的地址
        tv_hotel_price.setText(markerAddress);
        // The icon is a bitmap snapshot of the inflated layout, so later changes to that view do
        // not appear on the map.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
        option = new MarkerOptions().icon(markerIcon).position(hotel.getLatlng());
        // The marker grows into place when it is added.
        option.animateType(MarkerOptions.MarkerAnimateType.grow);

        // The bean is attached to the marker under the key "info".
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", hotel);
        marker.setExtraInfo(bundle);
    }

    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);
        // The inflated view is never attached to a window, so it is measured with UNSPECIFIED
        // specs to get its natural size and then laid out at that size; without this step its
        // width and height stay zero and the drawing cache has nothing to capture.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // Builds the returned bitmap from the drawing cache contents.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }
}
