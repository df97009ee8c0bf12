/*
 * Shows on a Baidu map how many devices sit in each province and city, with one counting marker
 * per place. After onCreate injects the views and registers itself as the GeoCoder listener,
 * getData downloads the device list and groups it by province plus city into the parallel lists
 * dataMacList and addrList. getLocation then sends one geocode request per group.
 * onGetGeoCodeResult matches each asynchronous reply back to its group by address and counts every
 * reply; the last one calls showLineMarker, which draws the markers, fits zoom and center, and
 * installs the click handlers. A ten-second CountDownTimer warns the user if that last step has
 * not run by then.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapBean;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import android.os.CountDownTimer;
import com.it.hnc.cloud.wxapi.LoginActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 百度地图
 */
@ContentView(R.layout.activity_map_main)
public class guestMainActivity extends Activity implements OnGetGeoCoderResultListener {
    /**
     * Filled by x.view().inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.map_view)
    private MapView mMapView;
    @ViewInject(R.id.map_title_txt)
    private TextView map_title_txt;

    private BaiduMap bdMap;
    /**
     * One entry per distinct province+city whose pointNum counts its devices; index i here matches
     * index i in addrList.
     */
    private List<guestMapPointBean> dataMacList = new ArrayList<>();
    /**
     * Province+city keys, appended in the same order as dataMacList, so an index found here
     * addresses the matching group there.
     */
    private List<String> addrList = new ArrayList<>();
    /**
     * Groups whose geocode succeeded, in reply order; markers, bounds and zoom are computed only
     * from these.
     */
    List<guestMapPointBean> latLngsInfoList = new ArrayList<>(); //设备的地址与经纬度集合

    /**
     * Appended by getMax and never cleared, so the bounds assume getMax runs once.
     */
    private List<Double> latitudeList = new ArrayList<Double>();//所有经纬度
    private List<Double> longitudeList = new ArrayList<Double>();
    private double maxLatitude; //最大纬度
    private double minLatitude;//最小纬度
    private double maxLongitude;//最大经度
    private double minLongitude;//最小经度
    private double distance;//对角线距离
    private MarkerOptions option;
    private LatLng center;
    /**
     * Stays 6 when no threshold in getLevel matches, which is what triggers its fallback branch.
     */
    private float level = 6f;//初始化地图最小层级
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    /**
     * Counts every geocode reply, failed ones included, so it can be compared with the number of
     * requests sent.
     */
    private int pointId = 0; //已返回的地址解析数
    private guestMapBean mapAddrResult;
    private CountDownTimer timer;
    /**
     * Set once the last geocode reply has been handled; the timer reads it to decide whether to
     * warn.
     */
    private boolean isShowMap = false;
    /**
     * Counts every downloaded record, including those skipped for an empty city, and is shown in
     * the title.
     */
    private int totalMacNum = 0;//总设备数量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        // 注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        // Sets the layout from @ContentView and fills the @ViewInject fields, so mMapView and
        // map_title_txt can only be used after this line.
        x.view().inject(this);

        bdMap = mMapView.getMap();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // The activity itself is the listener, so geocode replies arrive in onGetGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        //显示标题
        map_title_txt.setVisibility(View.VISIBLE);

        // When offline, neither the request nor the timer starts, so the map stays empty without
        // the timed warning.
        if (NetworkUtils.isNetworkConnected(guestMainActivity.this) == true) {
            getData();
            //开启定时器
            startTimerDown();
        } else {
            Toast.makeText(guestMainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置地图类型为普通模式
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);//左下角logo设置
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        setIconEnable(menu, true);
        getMenuInflater().inflate(R.menu.opera_menu, menu);
        // Only action_usr is handled in onOptionsItemSelected; the scan item is hidden here.
        menu.findItem(R.id.action_scan).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_usr) {
            Intent intent = new Intent(guestMainActivity.this, LoginActivity.class);
            startActivity(intent);
            // Finishing means Back from the login screen does not return to this map.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置图标是否可见
     */
    private void setIconEnable(Menu menu, boolean enable) {
        try {
            // Uses reflection on the framework's internal menu class so overflow items show icons;
            // any failure is printed and the menu still shows, only without icons.
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(menu, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {

        RequestParams params = new RequestParams("https://api.cloudvendor.example/HncWeb/CNCSelectArchi.action?");

        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    // If parsing throws, mapAddrResult keeps its earlier value, which is null on
                    // the first call, and nothing else runs.
                    mapAddrResult = paraJson.parseJson(guestMapBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mapAddrResult != null) {

                    List<guestMapBean.DataBean> dataB = mapAddrResult.getData();
                    totalMacNum = dataB.size();//设备总数
                    //去重  考虑市和地址重名问题，暂时用省+市总称来判断是否重复
                    List<String> addressStr = new ArrayList<String>();
                    Set<String> addressSet = new HashSet<String>();
                    // Example: records (P,A), (P,A), (P,B) give dataMacList [A with 2, B with 1]
                    // and addrList [PA, PB].
                    for (int j = 0; j < dataB.size(); j++) {
                        guestMapBean.DataBean macBean = dataB.get(j);
                        if (!macBean.getCity().equals("")) {
                            guestMapPointBean info = new guestMapPointBean();
                            info.setCity(macBean.getCity());
                            info.setProvince(macBean.getProvince());
                            info.setLatlng(null);
                            info.setPointNum(1);
                            String pointAddr = macBean.getProvince() + macBean.getCity();
                            // HashSet.add returns false for a repeated key, and then addressStr,
                            // which is parallel to dataMacList, gives the index of the group to
                            // count up.
                            if (addressSet.add(pointAddr)) {
                                dataMacList.add(info);
                                addressStr.add(pointAddr);
                                addrList.add(pointAddr);
                            } else {//地址重复，个数加一
                                int index = addressStr.indexOf(pointAddr);
                                int m = dataMacList.get(index).getPointNum();
                                dataMacList.get(index).setPointNum(m + 1);
                            }
                        }
                    }
                    // Geocoding starts only after grouping is complete, so dataMacList.size() is
                    // final when replies start to be counted.
                    getLocation();
                }
            }

            // Failures are not reported here; the timer toast is the only sign to the user.
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * With no groups no request is sent, no reply ever arrives, and showLineMarker is never
     * reached.
     */
    public void getLocation() {
        for (int j = 0; j < dataMacList.size(); j++) {
            // The province goes in the city field and province + city in the address field, the key
            // that tells the answers apart. Results arrive asynchronously in onGetGeoCodeResult, in
            // no guaranteed order.
            mSearch.geocode(new GeoCodeOption().city(dataMacList.get(j).getProvince())
                    .address(dataMacList.get(j).getProvince() + dataMacList.get(j).getCity()));
        }
    }

    private void setMarkerListener() {
        bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //获取marker中存放的信息
                guestMapPointBean info = (guestMapPointBean) marker.getExtraInfo().get("info");
                //经纬度转换
                LatLng ll = marker.getPosition();
                Projection aa = bdMap.getProjection();
                Point p = aa.toScreenLocation(ll);
                Log.e("ff", "--!" + p.x + " , " + p.y);
                // Screen y grows downward, so subtracting moves the anchor point up before it is
                // turned back into a map position.
                p.y -= 47;
                LatLng llInfo = bdMap.getProjection().fromScreenLocation(p);
                // Inflated with no parent, so getViewBitmap measures it without constraints.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_marker_info, null);
                ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
                // 游客地图的点是一个城市的设备合计，没有图片、厂家和类型
                img_hotel_image.setVisibility(View.GONE);
                TextView tv_hotel_txt1 = (TextView)view.findViewById(R.id.marker_txt1);
                tv_hotel_txt1.setText("城市："+info.getProvince()+info.getCity());
                TextView tv_hotel_txt2 = (TextView)view.findViewById(R.id.marker_txt2);
                tv_hotel_txt2.setText("数量："+info.getPointNum()+"台");
                // The window shows a snapshot bitmap, not a live view; tapping it only hides it.
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                InfoWindow mInfoWindow = new InfoWindow(markerIcon, llInfo, -30,
                        new InfoWindow.OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                                bdMap.hideInfoWindow();
                            }
                        });
                bdMap.showInfoWindow(mInfoWindow);
                // Returning true consumes the click, so the map does not also handle it.
                return true;
            }
        });

        bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            //当点击地图上的POI时
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            //当点在map不是这个图片上时
            @Override
            public void onMapClick(LatLng arg0) {
                // Tapping empty map closes any open info window.
                bdMap.hideInfoWindow();
            }
        });

    }

    // 将View绘制为Bitmap
    private Bitmap getViewBitmap(View addViewContent) {
        // The view is never attached to a window, so it must be measured and laid out by hand
        // before its drawing cache holds anything.
        addViewContent.setDrawingCacheEnabled(true);
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // Copies the cached bitmap so the result does not depend on the view's cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        bdMap.setMyLocationEnabled(false);
        // Cancelling stops onFinish from showing a toast after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 获取最大最小经纬度
     */
    private void getMax() {
        for (int i = 0; i < latLngsInfoList.size(); i++) {

            double latitude = latLngsInfoList.get(i).getLatlng().latitude;
            double longitude = latLngsInfoList.get(i).getLatlng().longitude;
            latitudeList.add(latitude);
            longitudeList.add(longitude);
        }
        // Collections.max and min throw on an empty list; showLineMarker calls this only when at
        // least one point was located.
        maxLatitude = Collections.max(latitudeList);
        minLatitude = Collections.min(latitudeList);
        maxLongitude = Collections.max(longitudeList);
        minLongitude = Collections.min(longitudeList);
    }

    /**
     * 根据经纬度差值  计算对角线距离
     */
    private void calculateDistance() {
        // Distance along the diagonal of the bounding box, from its max corner to its min corner,
        // in whatever unit GeoHasher.GetDistance returns.
        distance = GeoHasher.GetDistance(maxLatitude, maxLongitude, minLatitude, minLongitude);
    }

    /**
     * 根据对角线距离  算出地图显示层级
     */
    private void getLevel() {
        int[] zoom = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        Log.i("info", "maxLatitude==" + maxLatitude + ";minLatitude==" + minLatitude + ";maxLongitude==" + maxLongitude + ";minLongitude==" + minLongitude);
        Log.i("info", "distance==" + distance);
        for (int i = 0; i < zoom.length; i++) {

            int zoomNow = zoom[i];
            // Picks the first threshold above distance × 820. Example: distance 0.05 gives 41, the
            // first larger entry is 50 at i = 2, so level = 24 − 2 = 22.
            if (zoomNow - distance * 820 > 0) {
                level = 18 - i + 6;
                bdMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(level).build()));
                break;
            }
        }
        // Level is still 6 only when no threshold matched, since a match gives 24 − i, which is at
        // least 7.
        if (level == 6) {
            bdMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(level).build()));
        }
    }

    /**
     * 地图中心点经纬度
     */
    private void setCenter() {
        // The midpoint of the bounding box; the camera animates there over 500 ms after the zoom
        // is set.
        center = new LatLng((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2);
        MapStatusUpdate status1 = MapStatusUpdateFactory.newLatLng(center);
        bdMap.animateMapStatus(status1, 500);

    }

    // 地址对应的经纬度
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Incremented before any check, so failed lookups still count toward the final-reply test.
        pointId++;
        // A failed lookup finds no index, but still reaches the check below.
        String addr = (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) ? null : result.getAddress();
        // addrList and dataMacList are appended together in getData, so the same index addresses
        // both. This assumes the geocoder returns the address string exactly as it was sent; any
        // other text gives -1 and that point is dropped.
        int index = addrList.indexOf(addr);
        if(index != -1) {
            guestMapPointBean item = dataMacList.get(index);
            item.setLatlng(new LatLng(result.getLocation().latitude,result.getLocation().longitude));
            latLngsInfoList.add(item);
        }
        // The last reply triggers drawing however many lookups succeeded; if any reply never
        // arrives, nothing is drawn and only the timer warns.
        if (pointId == dataMacList.size()) {
            showLineMarker();
            isShowMap = true;
        }

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Clears every overlay, device markers included, before placing a single marker at the
        // result.
        bdMap.clear();
        bdMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
        bdMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
    }

    /**
     * 显示多个标记
     */
    private void showLineMarker() {

        // One marker per located group, labelled with its city and device count.
        for (int i = 0; i < latLngsInfoList.size(); i++) {

            guestMapPointBean hotel = latLngsInfoList.get(i);
            View view = LayoutInflater.from(guestMainActivity.this.getApplicationContext()).inflate(R.layout.map_marker, null);
            ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
            TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
            LinearLayout linear_img = (LinearLayout) view.findViewById(R.id.linear_img);
            ImageView view1 = (ImageView) view.findViewById(R.id.map_marker_down);
            linear_img.setVisibility(View.GONE);
            img_hotel_image.setVisibility(View.GONE);
            tv_hotel_price.setText(hotel.getCity() + "(" + hotel.getPointNum() + "台)");

            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
            option = new MarkerOptions().icon(markerIcon).position(latLngsInfoList.get(i).getLatlng());
            //可以设置生长方式
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // Later markers get a higher zIndex and so are drawn above earlier ones.
            option.zIndex(i);// 设置marker所在层级
            Marker marker = (Marker) bdMap.addOverlay(option);
            //存放其他信息，获取marker的时候可以获取
            Bundle bundle = new Bundle();
            // The group travels with the marker so onMarkerClick can read it back without
            // searching the lists.
            bundle.putParcelable("info", hotel);
            marker.setExtraInfo(bundle);

        }
        // Bounds, zoom, center and click listeners are set only when at least one group was
        // located; otherwise the title text stays unchanged.
        if (latLngsInfoList != null && latLngsInfoList.size() != 0) {
            getMax();
            calculateDistance();
            getLevel();
            setCenter();//中心点
            setMarkerListener();
            map_title_txt.setText("接入设备数量：" + totalMacNum + "台");
        }
    }

    /**
     * 开始计时
     */
    private void startTimerDown() {
        // Runs once for 10 s; onTick does nothing, and only onFinish checks whether the map was
        // drawn.
        timer = new CountDownTimer(1000 * 10, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isShowMap) {
                    Toast.makeText(guestMainActivity.this, "设备位置加载失败，请重试！", Toast.LENGTH_LONG).show();
                }
            }
        }.start();
    }
}
