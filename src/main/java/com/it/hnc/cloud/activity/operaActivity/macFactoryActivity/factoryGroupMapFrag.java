/*
 * Shows a company's devices on a Baidu map, with one marker per province-and-city group labelled
 * with its device count. When online, getData fetches the device list and groups it into parallel
 * lists that share an index. getLocation then geocodes each group. onGetGeoCodeResult counts
 * replies in pointId, and once all have arrived it draws the markers, frames the map and saves the
 * points through FactoryGroupMapDao. When offline, or when the fetch fails, toGetDBData draws the
 * saved points instead. Tapping a marker shows a label and then opens GroupMapMacListActivity with
 * that group's devices. isShowMap and a ten-second timer report a load that never finishes.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.it.hnc.cloud.dbLite.dao.FactoryGroupMapDao;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myStrUtils;
import android.os.CountDownTimer;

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
 * The layout is inflated and mMapView is bound by xUtils in onCreateView, so mMapView is null
 * until then.
 */
@ContentView(R.layout.activity_map_main)
public class factoryGroupMapFrag extends Fragment implements OnGetGeoCoderResultListener {
    @ViewInject(R.id.map_view)
    private MapView mMapView;
    /**
     * Taken from mMapView in onStart; every drawing and listener method below uses it, so they
     * need onStart to have run first.
     */
    private BaiduMap bdMap;
    private MarkerOptions option;
    //用于存放同一地址或经纬度点的数组
    List<guestMapPointBean> latLngsInfoList = new ArrayList<>();
    /**
     * Filled by getMax and never cleared, so values from earlier calls stay in the lists and still
     * count toward the bounds.
     */
    private List<Double> latitudeList = new ArrayList<>();
    private List<Double> longitudeList = new ArrayList<>();
    /**
     * Bounding box of the drawn points, set by getMax and read by calculateDistance and setCenter.
     */
    private double maxLatitude;
    private double minLatitude;
    private double maxLongitude;
    private double minLongitude;
    private double distance;
    /**
     * Only assigned here, so getLevel always applies zoom 6.
     */
    private float level = 6;
    private LatLng center;

    /**
     * Created in onStart; getLocation sends its geocode requests through it, and this fragment
     * receives the replies as the listener.
     */
    private GeoCoder mSearch = null;

    private String userCompanyId;//公司Id

    /**
     * Parsed reply of the last successful fetch; it stays set even when a later parse throws.
     */
    private guestMapBean mapAddrResult;
    private FactoryGroupMapDao groupMapDao;
    private CountDownTimer timer;

    /**
     * Device lists per group, index-aligned with dataMacList and addrList; entry i holds every
     * device counted in dataMacList.get(i).getPointNum().
     */
    private List<ArrayList<guestMapBean.DataBean>> makerMacList = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The SharedPreferencesHelper instance is created only for its constructor's effect, which
        // must run before the static getValue call below.
        super.onCreate(savedInstanceState);
        new SharedPreferencesHelper(getActivity());
        this.userCompanyId = (String) SharedPreferencesHelper.getValue("userCompanyID", "");
        groupMapDao = new FactoryGroupMapDao(getActivity());
        // The fetch starts at creation, and setUserVisibleHint may start another one; onSuccess
        // resets the shared lists so a second reply does not double them.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
           getData();
        } else {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
        }
        // Restores whether the markers were already drawn, so setUserVisibleHint neither refetches
        // nor restarts the timeout after recreation.
        if(savedInstanceState!=null){
            isShowMap = savedInstanceState.getBoolean("isShowMap");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields such as
        // mMapView.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The map and geocoder are set up here rather than in onCreate because mMapView only
        // exists after onCreateView.
        bdMap = mMapView.getMap();
        //获取地理编码实例
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        // When offline, onCreate did not fetch, so the saved points are drawn instead.
        if (!(NetworkUtils.isNetworkConnected(getActivity()))) {
            toGetDBData();
        }
    }

    /**
     * Redraws markers from the points that onGetGeoCodeResult saved earlier, without any network
     * access.
     */
    private void toGetDBData() {
        latLngsInfoList.clear();
        // The cleared list is replaced by the DAO's result, so it no longer shares content with
        // the online path's items.
        latLngsInfoList = groupMapDao.queryAll();
        for (guestMapPointBean bean : latLngsInfoList) {
            // The id was stored as "lat&lng" at four decimals; for example "30.5928&114.3055"
            // splits into latitude 30.5928 and longitude 114.3055.
            String[] id = bean.getId().split("&");
            bean.setLatlng(new LatLng(Double.valueOf(id[0]), Double.valueOf(id[1])));
        }
        // Saved points carry no device lists, and addrList may be empty here, so their markers
        // show a label but open no list.
        if (latLngsInfoList != null && latLngsInfoList.size() != 0) {
            showLineMarker();
        }
    }

    /**
     * One grouped point per distinct province+city, in first-seen order; dataMacList.size() is the
     * number of geocode replies that onGetGeoCodeResult waits for.
     */
    private List<guestMapPointBean> dataMacList = new ArrayList<>();
    /**
     * City name of each group, at the same index as dataMacList; geocode replies are matched back
     * to groups through it.
     */
    private List<String> addrList = new ArrayList<>();
    private void getData() {
        RequestParams params = new RequestParams("https://api.maker.example/HncWeb/SelArchivesByCompid.action?");
        // The company id read from preferences is sent as compid; the empty-string prefix turns a
        // null id into the text "null" rather than throwing.
        params.addQueryStringParameter("compid", "" + userCompanyId);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // A parse failure leaves mapAddrResult as it was, so a value from an earlier
                    // fetch can be used again.
                    mapAddrResult = paraJson.parseJson(guestMapBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mapAddrResult != null) {
                    // A reload (onCreate and setUserVisibleHint both load) starts its places, lists and reply count anew.
                    dataMacList.clear();
                    latLngsInfoList.clear();
                    addrList.clear();
                    makerMacList.clear();
                    pointId = 0;
                    List<guestMapBean.DataBean> dataB = mapAddrResult.getData();
                    List<String> addressStr = new ArrayList<>();
                    Set<String> addressSet = new HashSet<>();
                    // Groups devices by province+city. For example, Hubei/Wuhan, Hubei/Wuhan and
                    // Hunan/Changsha give dataMacList [Wuhan×2, Changsha×1], makerMacList
                    // [[d0,d1],[d2]] and addrList [Wuhan, Changsha].
                    for (int j = 0; j < dataB.size(); j++) {
                        guestMapBean.DataBean macBean = dataB.get(j);
                        // Devices with an empty city are left out of every group and count.
                        if (!macBean.getCity().equals("")) {
                            guestMapPointBean info = new guestMapPointBean();
                            info.setCity(macBean.getCity());
                            info.setProvince(macBean.getProvince());
                            info.setLatlng(null);
                            info.setPointNum(1);
                            String pointAddr = macBean.getProvince() + macBean.getCity();
                            // Set.add returns false for a key it already holds, which sends repeat
                            // addresses to the else branch.
                            if (addressSet.add(pointAddr)) {
                                dataMacList.add(info);
                                addressStr.add(pointAddr);
                                addrList.add(macBean.getCity());
                                ArrayList<guestMapBean.DataBean> macClickList = new ArrayList<>();
                                macClickList.add(macBean);
                                makerMacList.add(macClickList);
                            } else {
                                // addressStr is kept in step with dataMacList, so this position
                                // also selects the right entry in makerMacList.
                                int index = addressStr.indexOf(pointAddr);
                                int m = dataMacList.get(index).getPointNum() + 1;
                                dataMacList.get(index).setPointNum(m);
                                List<guestMapBean.DataBean> getMacClickList = makerMacList.get(index);
                                getMacClickList.add(macBean);
                            }
                        }
                    }
                    // Geocoding runs only after grouping finishes, because the reply handler needs
                    // the final list size.
                    getLocation();
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "抱歉，数据获取失败", Toast.LENGTH_SHORT).show();
                }
                toGetDBData();
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends one asynchronous geocode request per group; the province is passed as the city scope
     * and the city as the address. Replies come back through onGetGeoCodeResult.
     */
    public void getLocation() {
        for (int i = 0; i < dataMacList.size(); i++) {
            mSearch.geocode(new GeoCodeOption().city(dataMacList.get(i).getProvince()).address(dataMacList.get(i).getCity()));
        }
    }

    /**
     * Installs the marker and map tap handlers; showLineMarker calls it each time it draws.
     */
    private void setMarkerListener() {
        bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Reads the extras that showLineMarker attached; infoList is null for markers
                // without a matching device group.
                guestMapPointBean info = marker.getExtraInfo().getParcelable("info");
                final ArrayList<guestMapBean.DataBean> clickMacList = marker.getExtraInfo().getParcelableArrayList("infoList");
                LatLng ll = marker.getPosition();
                // The marker position is moved 10 screen pixels up and converted back to map
                // coordinates, so the label sits slightly above the marker.
                Projection aa = bdMap.getProjection();
                Point p = aa.toScreenLocation(ll);
                Log.e("ff", "--!" + p.x + " , " + p.y);
                p.y -= 10;
                LatLng llInfo = bdMap.getProjection().fromScreenLocation(p);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_marker, null);
                ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
                LinearLayout linear_map_down = (LinearLayout) view.findViewById(R.id.linear_map_down);
                TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
                linear_map_down.setVisibility(View.GONE);
                img_hotel_image.setVisibility(View.GONE);
                tv_hotel_price.setText(info.getCity() + "(" + info.getPointNum() + "台)");
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                // The label reuses the marker layout with its lower part and image hidden, and
                // shows e.g. "Wuhan(2台)". The -30 offset raises it further, and tapping it closes
                // it.
                InfoWindow mInfoWindow = new InfoWindow(markerIcon, llInfo, -30, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        bdMap.hideInfoWindow();
                    }
                });
                bdMap.showInfoWindow(mInfoWindow);
                // Waits 500 ms so the label is visible before the device-list screen opens.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toShwoMacList(clickMacList);
                    }
                }, 500);

                return true;
            }
        });
        // A tap on empty map closes any label; POI taps return false and get no handling here.
        bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }
            @Override
            public void onMapClick(LatLng arg0) {
                bdMap.hideInfoWindow();
            }
        });
    }

    /**
     * Nothing opens for markers without a device list, such as those drawn only from saved data.
     */
    private void toShwoMacList(ArrayList<guestMapBean.DataBean> clickMacList) {
        if (clickMacList != null) {
            Intent intent = new Intent(getActivity(), GroupMapMacListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("macList", clickMacList);
            // The list is nested in a Bundle under "bundle", so GroupMapMacListActivity must read
            // it from there with the key "macList".
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    // 将View转化为Bitmap
    private Bitmap getViewBitmap(View addViewContent) {

        addViewContent.setDrawingCacheEnabled(true);
        // An unattached view has no size, so it is measured with UNSPECIFIED specs and laid out at
        // its own wrap size before its drawing cache is rendered.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // The cached bitmap is copied so the returned icon does not depend on the view's drawing
        // cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }
    @Override
    public void onDestroy() {
        // mMapView and bdMap get the fragment's lifecycle calls because the map view must be told
        // of destroy, pause and resume.
        mMapView.onDestroy();
        bdMap.setMyLocationEnabled(false);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Takes the bounds from every point in latLngsInfoList; every point must have a LatLng, and
     * Collections.max throws when the lists are empty.
     */
    private void getMax() {
        for (int i = 0; i < latLngsInfoList.size(); i++) {
            double latitude = latLngsInfoList.get(i).getLatlng().latitude;
            double longitude = latLngsInfoList.get(i).getLatlng().longitude;
            latitudeList.add(latitude);
            longitudeList.add(longitude);
        }
        maxLatitude = Collections.max(latitudeList);
        minLatitude = Collections.min(latitudeList);
        maxLongitude = Collections.max(longitudeList);
        minLongitude = Collections.min(longitudeList);
    }

    /**
     * Passes the opposite corners of the bounding box to GeoHasher.GetDistance and keeps the
     * result in distance.
     */
    private void calculateDistance() {
        distance = GeoHasher.GetDistance(maxLatitude, maxLongitude, minLatitude, minLongitude);
    }

    private void getLevel() {
        if (level == 6) {
            bdMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(level).build()));
        }
    }

    /**
     * Centres on the middle of the box. For example, latitudes 30 and 40 with longitudes 110 and
     * 120 give (35, 115), and the move is animated over 500 ms.
     */
    private void setCenter() {
        center = new LatLng((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2);
        MapStatusUpdate status1 = MapStatusUpdateFactory.newLatLng(center);
        bdMap.animateMapStatus(status1, 500);
    }

    /**
     * Counts geocode replies of the current load; getData resets it, and a reply count equal to
     * dataMacList.size() marks the load as complete.
     */
    private int pointId = 0;
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Both failed and successful replies are counted, so a failure cannot stop the completion
        // check.
        pointId++;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (pointId == dataMacList.size()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "抱歉，地图解析错误", Toast.LENGTH_SHORT).show();
                }
                // If the last reply is an error, the points resolved so far are still drawn, but
                // isShowMap stays false and nothing is saved.
                if (!latLngsInfoList.isEmpty()) {
                    bdMap.clear();//先清除再添加
                    showLineMarker();
                }
            }
        } else {
            String city = result.getAddress();
            // The reply is matched back to its group through the address it reports; indexOf
            // returns the first group with that city name, and unmatched replies add no point.
            int index = addrList.indexOf(city);
            if (index != -1) {
                guestMapPointBean item = dataMacList.get(index);
                item.setLatlng(new LatLng(result.getLocation().latitude, result.getLocation().longitude));
                // The four-decimal "lat&lng" id is the key that toGetDBData later splits to
                // rebuild the position.
                String id = myStrUtils.getDoubleToStr(result.getLocation().latitude, "#.0000");
                String id2 = myStrUtils.getDoubleToStr(result.getLocation().longitude, "#.0000");
                item.setId(id + "&" + id2);
                latLngsInfoList.add(item);
            }
            // On the final reply the map is cleared and redrawn, the load is marked done, and the
            // points are saved off the main thread.
            if (pointId == dataMacList.size()) {
                bdMap.clear();//先清除再添加
                showLineMarker();
                isShowMap = true;

                new uploadAsyncTask().execute("group");

            }
        }
    }

    /**
     * Handles reverse-geocode replies by replacing all overlays with one marker and moving the map
     * to it.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            }
            return;
        } else {
            bdMap.clear();//先清除再添加
            bdMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
            bdMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }

    /**
     * Draws one marker per point and then fits the map to them. Each marker carries its point, its
     * group index and its device list for the tap handler.
     */
    private void showLineMarker() {
        if (latLngsInfoList != null) {
            for (int i = 0; i < latLngsInfoList.size(); i++) {
                guestMapPointBean hotel = latLngsInfoList.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_marker, null);
                ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
                TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
                LinearLayout linear_img = (LinearLayout) view.findViewById(R.id.linear_img);
                ImageView view1 = (ImageView) view.findViewById(R.id.map_marker_down);
                // INVISIBLE keeps the layout's space, while GONE removes the image, which changes
                // the measured size of the icon.
                linear_img.setVisibility(View.INVISIBLE);
                img_hotel_image.setVisibility(View.GONE);
                tv_hotel_price.setText(hotel.getCity() + "(" + hotel.getPointNum() + "台)");
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                // The marker is added once with zIndex and gets the extra info that the click
                // listener reads.
                option = new MarkerOptions().icon(markerIcon).position(latLngsInfoList.get(i).getLatlng());
                option.animateType(MarkerOptions.MarkerAnimateType.grow);
                // A later point gets a higher zIndex, so it draws above earlier ones where markers
                // overlap.
                option.zIndex(i);
                Marker marker = (Marker) bdMap.addOverlay(option);
                Bundle bundle = new Bundle();
                bundle.putParcelable("info", hotel);
                // The group is found by city name; the bounds check leaves the list null when
                // there is no match, as happens with points loaded from the DAO before any fetch.
                int index = addrList.indexOf(hotel.getCity());
                bundle.putInt("index", index);
                ArrayList<guestMapBean.DataBean> clickMapList = null;
                if (!(index >= makerMacList.size() || index < 0)) {
                    clickMapList = makerMacList.get(index);
                }
                bundle.putParcelableArrayList("infoList", clickMapList);
                marker.setExtraInfo(bundle);
            }
            // The bounds, zoom and centre are worked out only after the markers are placed, all
            // from the same latLngsInfoList.
            getMax();
            calculateDistance();
            getLevel();
            setCenter();
            setMarkerListener();
        }
    }

    /**
     * Becomes true only after a complete, successful geocode round; it is kept across recreation
     * through onSaveInstanceState.
     */
    private boolean isShowMap = false;

    /**
     * While the markers are not yet drawn, each time the page becomes visible it starts a fetch
     * (if online) and a ten-second timeout.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            if (!isShowMap&&NetworkUtils.isNetworkConnected(getActivity())) {
                getData();
            }
            // The timeout starts even without a network, so the user still sees the failure
            // message.
            if (!isShowMap) {
                startTimerDown();
            }
        } else {
            // Hiding the page cancels only the latest timer, so no message appears while the page
            // is off screen.
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    private void startTimerDown() {
        // Runs for 10000 ms with empty 1000 ms ticks; only onFinish does anything.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                Log.v("CountDownTimerTest", "onFinish");
                // Warns only if the markers are still not drawn and the fragment is still attached
                // to an activity.
                if (!isShowMap && getActivity() != null) {
                    Toast.makeText(getActivity(), "设备位置加载失败，请重试！", Toast.LENGTH_LONG).show();
                }
            }
        };
        timer.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putBoolean("isShowMap", isShowMap);
    }

    /**
     * Saves the resolved points through the DAO on a background thread; the other callbacks only
     * log.
     */
    private class uploadAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... args1) {
            // Writes the current latLngsInfoList, whose ids toGetDBData later turns back into
            // positions.
            groupMapDao.addBatchTask(latLngsInfoList);
            return "over";
        }
        @Override
        protected void onPostExecute(String s) {
            Log.i("CrashHandler", "onPostExecute:" + s);

        }
        @Override
        protected void onPreExecute() {
            Log.i("CrashHandler", "onPreExecute");

        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected void onCancelled() {
            Log.i("CrashHandler", "onCancelled");

        }
    }
}
