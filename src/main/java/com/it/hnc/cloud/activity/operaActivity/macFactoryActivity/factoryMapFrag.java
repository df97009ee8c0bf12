/*
 * Shows a user's machines on a Baidu map by fetching the machine list for the stored user name,
 * geocoding each machine's city and address, and drawing one labelled marker per matching address
 * once every lookup has answered. Control runs getData, then getLocation, then one
 * onGetGeoCodeResult call per lookup, then showLineMarker. showLineMarker runs getMax,
 * calculateDistance, getLevel and setCenter in that order over shared bounding-box fields, then
 * installs the click listeners. The geocoder callbacks share dataMacList, latLngsInfoList and two
 * counters. Marker icons and info windows are views inflated off-screen and turned into bitmaps by
 * getViewBitmap.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.FactoryUsersList;
import com.it.hnc.cloud.bean.operaTwoBJ.MapAdrMarker;
import com.it.hnc.cloud.bean.operaTwoBJ.factoryMapAddr;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads the ContentView layout when onCreateView injects the view, and the fragment
 * registers itself as the listener for its own GeoCoder.
 */
@ContentView(R.layout.activity_map_main)
public class factoryMapFrag extends Fragment implements OnGetGeoCoderResultListener {
    @ViewInject(R.id.map_view)
    private MapView mMapView;

    private BaiduMap bdMap;

    private InfoWindow infoWindow;

    private List<FactoryUsersList.DataBean> listData = new ArrayList<>();

    private factoryMapAddr mapAddrResult;

    private String userPhone = "";

    /**
     * Machines with a non-empty address; its size is the number of geocode answers expected before
     * markers are drawn.
     */
    List<factoryMapAddr.DataBean.MacsnsBean> dataMacList = new ArrayList<>();

    private MarkerOptions option;
    /**
     * Zoom chosen by getLevel; it keeps its previous value when no threshold matches.
     */
    private float level;
    private LatLng center;
    /**
     * Span between the bounding-box corners as returned by GeoHasher.GetDistance; getLevel
     * multiplies it by 1000 before comparing.
     */
    private double distance;

    /**
     * These four bounds are written by getMax and read by calculateDistance and setCenter, so
     * getMax must run first.
     */
    private double maxLatitude;

    private double minLatitude;

    private double maxLongitude;

    private double minLongitude;

    List<LatLng> latLngsList = new ArrayList<>();

    /**
     * One successful geocode: the point plus the address string the result reported; city is
     * always set to "".
     */
    public class latLngInfo {
        LatLng latlng;
        String city;
        String addr;
    }

    List<latLngInfo> latLngsInfoList = new ArrayList<>();

    /**
     * These lists are appended to by getMax and never cleared, so points from an earlier run stay
     * in the bounds.
     */
    private List<Double> latitudeList = new ArrayList<>();
    private List<Double> longitudeList = new ArrayList<>();

    private GeoCoder mSearch = null;
    /**
     * Despite its name, this counts successful geocodes rather than identifying a point.
     */
    private int pointId = 0;
    private int failCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new SharedPreferencesHelper(getActivity());
        userPhone = (String) SharedPreferencesHelper.getValue("User", "");
        // Without a connection no request is made, so no geocoding runs and the map stays empty.
        if (NetworkUtils.isNetworkConnected(getActivity())){
            getData();
        } else {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflates the layout and fills the ViewInject fields, so mMapView exists before onStart
        // reads it.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so bdMap and a fresh GeoCoder are assigned each time; getLocation
        // needs mSearch set here before the HTTP reply arrives.
        bdMap = mMapView.getMap();
        //初始化地址解析模块，注册编码查询监听者
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
    }

    private void getData(){
        // Asks the server for the machine GPS data of the user named in userPhone.
        RequestParams params = new RequestParams("https://api.cloudsvc.example/web/SelMacGpsByUser.action");
        params.addQueryStringParameter("Username", userPhone);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback(){

            @Override
            public void onSuccess(String result) {
                try {
                    // A parse exception is printed and swallowed, leaving mapAddrResult unchanged,
                    // so nothing is drawn.
                    mapAddrResult = paraJson.parseJson(factoryMapAddr.class, result);

                } catch (Exception e) {

                    e.printStackTrace();

                }
                if (mapAddrResult != null){

                    List<factoryMapAddr.DataBean> dataB = mapAddrResult.getData();

                    // Flattens every data bean's machine list into dataMacList, skipping machines
                    // whose address is an empty string.
                    for (int i = 0 ;i<dataB.size();i++){
                        for (int j=0;j<dataB.get(i).getMacsns().size();j++){

                            if (!dataB.get(i).getMacsns().get(j).getAddress().equals("")){

                                dataMacList.add(dataB.get(i).getMacsns().get(j));
                            }
                        }


                    }

                    // Starts geocoding only after the full list is built, because completion in
                    // onGetGeoCodeResult is judged against its size.
                    getLocation();

                }

            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fires one asynchronous geocode per machine; results come back through onGetGeoCodeResult in
     * whatever order the service answers.
     */
    public void getLocation(){

        for (int i = 0; i < dataMacList.size(); i++) {
            //根据城市和地址解析对应的经纬度
            mSearch.geocode(new GeoCodeOption().city(dataMacList.get(i).getCity()).address(dataMacList.get(i).getAddress()));
        }

    }

    /**
     * 根据一组标注数据在地图上生成Marker
     */
    public void generateMarker(List<MapAdrMarker> mInfos) {

        // Holds the last marker's position so the map can be centred on it after the loop.
        LatLng ll=null;

        for (MapAdrMarker hotel : mInfos) {
            //定义Maker坐标点
            ll = new LatLng(hotel.getLatitude(),  hotel.getLongitude());

            //构建Marker图标
            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.map_marker, null);
            ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
            String aa = hotel.getImgId().replaceAll("\\\\","/");

            //给img_hotel_image设置图片
            myImageLoader.display(img_hotel_image,"https://asset.cloudsvc.example/web/".substring(0,"https://asset.cloudsvc.example/web/".length()-1)+aa);

            TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
            //给tv_hotel_price设置文本
            tv_hotel_price.setText(hotel.getName() + "");
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
            // All markers here share z-index 9 and can be dragged.
            OverlayOptions oo = new MarkerOptions().position(ll).icon(markerIcon).zIndex(9).draggable(true);
            //在地图上添加Marker，并显示
            Marker marker = (Marker) bdMap.addOverlay(oo);
            Bundle bundle = new Bundle();
            /**
             * 如果需要添加的信息太多，不建议使用bundle保存信息
             * 建议保存Hotel的id，然后点击时候，通过id去查找数据集合对应的Hotel
             */
            bundle.putSerializable("info", hotel);
            marker.setExtraInfo(bundle);
        }

        // Moves the map to the last marker added, not to the middle of the set.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(ll);
        bdMap.setMapStatus(u);
    }

    /**
     * 给Marker设置点击事件
     */
    private void setMarkerListener() {
        // Reads the object stored under "info" as a machine bean and builds an info window showing
        // its image, factory and type.
        bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                //获取Marker携带的信息
                factoryMapAddr.DataBean.MacsnsBean info = (factoryMapAddr.DataBean.MacsnsBean)

                        marker.getExtraInfo().get("info");
                LatLng ll = marker.getPosition();
                Projection aa= bdMap.getProjection();
                // Converts the marker to screen pixels so the anchor can be shifted in pixels
                // rather than in degrees.
                Point p = aa.toScreenLocation(ll);

                Log.e("ff","--!"+p.x+" , "+p.y);
                //InfoWindow显示在Marker上方
                p.y -= 47;
                LatLng llInfo = bdMap.getProjection().fromScreenLocation(p);
                //创建InfoWindow展示的view
                View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.map_marker_info, null);

                ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
                String img = info.getUrl().replaceAll("\\\\","/");
                myImageLoader.display(img_hotel_image,"https://asset.cloudsvc.example/web/".substring(0,"https://asset.cloudsvc.example/web/".length()-1)+img);

                TextView tv_hotel_txt1 = (TextView) view.findViewById(R.id.marker_txt1);
                //给tv_hotel_txt1设置文本
                tv_hotel_txt1.setText("厂家：" + info.getMacfacinfo());
                TextView tv_hotel_txt2 = (TextView) view.findViewById(R.id.marker_txt2);
                //给tv_hotel_txt2设置文本
                tv_hotel_txt2.setText("类型：" + info.getMactype());

                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                //创建InfoWindow，传入view， 地理坐标， y 轴偏移量
                InfoWindow mInfoWindow = new InfoWindow(markerIcon, llInfo, -30,
                        //设置点击InfoWindow点击事件监听者
                        new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {

                                //隐藏InfoWindow
                                bdMap.hideInfoWindow();
                            }
                        });
                //显示InfoWindow
                bdMap.showInfoWindow(mInfoWindow);

                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled here.
                return false;
            }
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // A tap on empty map closes any open info window.
                bdMap.hideInfoWindow();
            }
        });
    }

    /**
     * The view was inflated without a parent, so measuring with UNSPECIFIED lets it take its
     * natural size before layout and drawing.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        //启用DrawingCache并创建位图
        addViewContent.setDrawingCacheEnabled(true);

        //这个方法测量这个视图和它的所有后代的大小要求
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //分配一个视图的大小和位置
        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();

        Bitmap cacheBitmap = addViewContent.getDrawingCache();

        // Returns a separate bitmap created from the drawing cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }



    @Override
    public void onDestroy() {
        // Forwards destruction to the MapView, which the Baidu SDK requires along with the
        // onResume and onPause forwarding below.
        mMapView.onDestroy();
        bdMap.setMyLocationEnabled(false);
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
     * Collections.max and min throw on an empty list; showLineMarker only runs after at least one
     * success, so there is always a point.
     */
    private void getMax(){
        for (int i=0;i<latLngsInfoList.size();i++){
            double latitude = latLngsInfoList.get(i).latlng.latitude;
            double longitude = latLngsInfoList.get(i).latlng.longitude;
            latitudeList.add(latitude);
            longitudeList.add(longitude);
        }
        maxLatitude = Collections.max(latitudeList);
        minLatitude = Collections.min(latitudeList);
        maxLongitude = Collections.max(longitudeList);
        minLongitude = Collections.min(longitudeList);

    }

    /**
     * Distance between the north-east and south-west corners of the bounding box.
     */
    private void calculateDistance(){
        distance = GeoHasher.GetDistance(maxLatitude,maxLongitude,minLatitude,minLongitude);
    }

    /**
     * The 18 thresholds are scanned in ascending order, and the first one above distance times
     * 1000 sets the zoom to 24 minus its index.
     */
    private void getLevel(){
        int[] zoom = {10,20,50,100,200,500,1000,2000,5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000};
        Log.i("info","maxLatitude=="+maxLatitude+";minLatitude=="+minLatitude+";maxLongitude=="+maxLongitude+";minLongitude=="+minLongitude);
        Log.i("info","distance=="+distance);
        for (int zoomIndex = 0;zoomIndex<zoom.length;zoomIndex++){
            int zoomNow = zoom[zoomIndex];
            // For example, a distance of 0.3 gives 300; the first larger threshold is 500 at index
            // 5, so the zoom is 19. A distance of 0 stops at index 0, giving zoom 24.
            if (zoomNow-(distance*1000)>0){
                level = 18-zoomIndex+6;
                // If distance times 1000 reaches 2000000, no threshold matches and the zoom is
                // left unchanged.
                bdMap.setMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder())
                        .zoom(level)
                        .build()));
                break;
            }
        }
    }

    private void setCenter(){
        // Midpoint of the bounding box. For example, latitudes 30 and 32 give 31.
        center = new LatLng((maxLatitude+minLatitude)/2,(maxLongitude+minLongitude)/2);
        Log.i("info","center=="+center);
        MapStatusUpdate status1 = MapStatusUpdateFactory.newLatLng(center);
        // 移动到某经纬度
        bdMap.animateMapStatus(status1,500);
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //解析失败时 Toast 显示"抱歉，未能找到结果"
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            // Failed lookups are counted so that completion is still detected when a failure
            // arrives last.
            failCount++;
        } else {
            //解析成功时记录经纬度，全部解析完成后添加 Marker
            pointId++;
            // This address string is what showLineMarker later matches against machine addresses,
            // so its wording decides which markers appear.
            String addr = result.getAddress();
            latLngInfo item = new latLngInfo();
            item.city = "";
            item.addr = addr;
            item.latlng = new LatLng(result.getLocation().latitude,result.getLocation().longitude);
            latLngsInfoList.add(item);
        }

        // Markers are drawn when successes plus failures equal the list size and at least one
        // lookup succeeded. For example, with 3 addresses, 1 failure and 2 successes, the total
        // reaches 3 and markers are drawn.
        if (pointId > 0 && pointId + failCount == dataMacList.size()){
            // The argument is not read by showLineMarker.
            showLineMarker(0);
        }

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Draws a single resource-icon marker at the result, clearing every overlay on the map
        // first.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //解析失败时 Toast 显示"抱歉，未能找到结果"
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        //经纬度有效时 mBaiduMap.clear();  添加 Marker显示即可
        bdMap.clear();
        bdMap.addOverlay(new MarkerOptions()
                .position(result.getLocation())
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_marker)));
        bdMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        Toast.makeText(getActivity(), result.getAddress(), Toast.LENGTH_LONG).show();
    }

    /**
     * Pairs each geocoded point with every machine whose address equals the reported address
     * exactly; a point with no exact match gets no marker, and several machines sharing an address
     * stack at one spot.
     */
    private void showLineMarker(int index){
        //为每个解析出的地址添加对应的Marker
        for (int i=0;i<latLngsInfoList.size();i++){
            for (int j=0;j<dataMacList.size();j++){
                if (latLngsInfoList.get(i).addr.equals(dataMacList.get(j).getAddress())){

                    factoryMapAddr.DataBean.MacsnsBean hotel = dataMacList.get(j);
                    //构建Marker图标
                    View view = LayoutInflater.from(getActivity().getApplicationContext())
                            .inflate(R.layout.map_marker, null);
                    ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
                    // Only loads an image when the machine has a URL, so the marker layout's
                    // default image stays otherwise.
                    if (!hotel.getUrl().equals("")){

                        String aa = hotel.getUrl().replaceAll("\\\\","/");

                        //给img_hotel_image设置图片
                        myImageLoader.display(img_hotel_image,"https://asset.cloudsvc.example/web/".substring(0,"https://asset.cloudsvc.example/web/".length()-1)+aa);

                    }
                    TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
                    //给tv_hotel_price设置文本
                    tv_hotel_price.setText(hotel.getMacfacinfo() + "");
                    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                    // The options field is rebuilt for every marker.
                    option = new MarkerOptions()
                            .icon(markerIcon)
                            .position(latLngsInfoList.get(i).latlng);

                    option.animateType(MarkerOptions.MarkerAnimateType.grow);

                    //在地图上添加Marker, 并显示
                    // The z-index is the position in latLngsInfoList, so later results are drawn
                    // above earlier ones.
                    option.zIndex(i);
                    Marker marker = (Marker) bdMap.addOverlay(option);
                    Bundle bundle = new Bundle();
                    /**
                     * 如果需要添加的信息太多，不建议使用bundle保存信息
                     * 建议保存Hotel的id，然后点击时候，通过id去查找数据集合对应的Hotel
                     */
                    bundle.putSerializable("info", hotel);
                    // The machine bean stored under "info" is what the marker click listener casts
                    // back.
                    marker.setExtraInfo(bundle);
                }
            }

        }

        // Runs once after all markers are added: the bounds must come first, then the distance,
        // zoom and centre, then the listeners.
        getMax();
        calculateDistance();
        getLevel();
        setCenter();
        setMarkerListener();
    }
}
