/*
 * Shows on a Baidu map how a company's machines are spread over cities, with one labelled marker
 * per province-and-city group. The archive list is fetched over HTTP and grouped by province plus
 * city, and each group is geocoded. Replies arrive in onGetGeoCodeResult, which counts them; after
 * the last one it draws the markers, centres the view and saves the resolved points through
 * FactoryGroupMapDao on a background task. With no network, or when the request fails, the saved
 * points are read back from that DAO and drawn instead. Tapping a marker shows a label above it
 * and then opens GroupMapMacListActivity with that group's machines.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.GeoHasher;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.GroupMapMacListActivity;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapBean;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;
import com.it.hnc.cloud.dbLite.dao.FactoryGroupMapDao;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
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
 * The layout and views are bound by the xUtils annotations, and the activity receives its own
 * geocode replies.
 */
@ContentView(R.layout.activity_map_main)
public class MachineDistributionActivity extends Activity implements
        OnGetGeoCoderResultListener {
    /**
     * Filled by x.view().inject in onCreate; its lifecycle calls are forwarded from onResume,
     * onPause and onDestroy.
     */
    @ViewInject(R.id.map_view)
    private MapView mMapView;
    @ViewInject(R.id.ll_title_bar)
    private LinearLayout ll_title_bar;

    /**
     * Obtained in onStart, so it is null before the first start.
     */
    private BaiduMap bdMap;
    /**
     * One entry per distinct province+city group, in first-seen order, with pointNum counting the
     * archive rows in that group. Its indexes line up with addrList and makerMacList, and its size
     * is the number of geocode replies a load waits for.
     */
    private List<guestMapPointBean> dataMacList=new ArrayList<>();
    /**
     * City name of each group, at the same index as dataMacList; a city is mapped back to its
     * group with indexOf, which returns the first match.
     */
    private List<String> addrList=new ArrayList<>();
    /**
     * Groups whose coordinates are known, either from geocode replies or from the DAO; these are
     * the points drawn as markers and the points saved.
     */
    List<guestMapPointBean> latLngsInfoList = new ArrayList<>();
    /**
     * Coordinates collected by getMax to find the bounds; each call appends to them.
     */
    private List<Double> latitudeList = new ArrayList<>();
    private List<Double> longitudeList = new ArrayList<>();
    private MarkerOptions option;
    private double distance;
    /**
     * Zoom applied by getLevel; it is not reassigned in this class.
     */
    private float level = 6f;
    private LatLng center;
    /**
     * Bounding box of the drawn points, set by getMax and read by calculateDistance and setCenter.
     */
    private double maxLatitude, maxLongitude, minLatitude, minLongitude;
    /**
     * Company id from the launching intent, as text; if no bundle was passed it stays null, and
     * the query then carries the string "null".
     */
    private String userCompanyId;
    private CountDownTimer timer;
    /**
     * Created in onStart, with this activity as its listener.
     */
    private GeoCoder mSearch = null;
    private FactoryGroupMapDao groupMapDao;
    /**
     * Counts geocode replies for the current load, failed ones included, and is reset in
     * onSuccess; when it equals dataMacList.size(), the last reply has arrived.
     */
    private int pointId = 0;
    /**
     * Set once markers have been drawn from geocode results; while it is false, each onStart
     * requests the data again.
     */
    private boolean isShowMap = false;
    /**
     * True from the start of getData until the load ends (HTTP error, nothing to geocode, or the
     * last geocode reply), so a second request made meanwhile is dropped.
     */
    private boolean isLoading = false;
    private guestMapBean mapAddrResult;
    /**
     * For each group, its raw archive rows, in the same order as dataMacList; handed to the list
     * screen when a marker is tapped.
     */
    private List<ArrayList<guestMapBean.DataBean>> makerMacList=new ArrayList<>();

    /**
     * The first request is made here. If it is still running when onStart calls getData again,
     * that repeat call returns at once because isLoading is already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        groupMapDao = new FactoryGroupMapDao(this);

        // companyId is read as an int from the nested bundle; a missing key gives 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            userCompanyId = String.valueOf(bundle.getInt("companyId"));
        }

        ll_title_bar.setVisibility(View.VISIBLE);
        toSetToolBar();

        if (NetworkUtils.isNetworkConnected(this)) {
            getData();
        } else
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();

        MyActivityManager.addActivity(this);
    }

    /**
     * The title bar is built on this activity, and its left icon closes the screen.
     */
    private void toSetToolBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIco(R.drawable.back);
        titleBar.setMiddleText(getResources().getString(R.string.html_main_machine_distribution));
        titleBar.setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            MachineDistributionActivity.this.finish();
            }
        });
    }

    /**
     * The map and geocoder are set up on every start, before any drawing, because both the offline
     * path and the geocode replies draw on bdMap.
     */
    @Override
    public void onStart() {
        super.onStart();

        bdMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);

        // When offline, the previously saved points are drawn straight away.
        if (!NetworkUtils.isNetworkConnected(this)) toGetDBData();

        toShowMapAgain();
    }

    /**
     * Each saved point's id holds its coordinates as "latitude&longitude", as written in
     * onGetGeoCodeResult. Splitting on & gives both parts back, so "30.5928&114.3055" becomes
     * LatLng(30.5928, 114.3055). Markers are drawn only when at least one point was saved.
     */
    private void toGetDBData() {
        latLngsInfoList.clear();
        latLngsInfoList = groupMapDao.queryAll();

        for (guestMapPointBean bean : latLngsInfoList) {
            String[] id = bean.getId().split("&");
            bean.setLatlng(new LatLng(Double.valueOf(id[0]), Double.valueOf(id[1])));
        }
        if (latLngsInfoList != null && latLngsInfoList.size() != 0) {
            showLineMarker();
        }
    }

    /**
     * Sends the company id, groups the reply and starts geocoding. The isLoading guard stops a
     * second call from starting while one is in progress.
     */
    private void getData() {
        if (isLoading) return;
        isLoading = true;
        /**
         * TAG:组装参数，
         */
        RequestParams params = new RequestParams("https://api.cloud-service.example/HncWeb/SelArchivesByCompid.action?");
        params.addQueryStringParameter("compid", "" + userCompanyId);

        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // All per-load state is reset, so a repeated load does not add to the groups or
                // the reply count of an earlier one.
                dataMacList.clear();
                addrList.clear();
                makerMacList.clear();
                latLngsInfoList = new ArrayList<>();
                pointId = 0;

                mapAddrResult = null;
                // A parse failure leaves mapAddrResult null; nothing is then geocoded, and the
                // empty check below ends the load.
                try {
                    mapAddrResult = paraJson.parseJson(guestMapBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mapAddrResult != null) {
                    List<guestMapBean.DataBean> dataB = mapAddrResult.getData();

                    List<String> addressStr = new ArrayList<>();
                    Set<String> addressSet = new HashSet<String>();

                    for (int j = 0; j < dataB.size(); j++) {
                        guestMapBean.DataBean macBean = dataB.get(j);

                        // Rows with an empty city are skipped. Groups are keyed on province
                        // followed by city, so the same city name in two provinces gives two
                        // groups.
                        if (!macBean.getCity().equals("")) {
                            guestMapPointBean info = new guestMapPointBean();
                            info.setCity(macBean.getCity());
                            info.setProvince(macBean.getProvince());
                            info.setLatlng(null);
                            info.setPointNum(1);

                            String pointAddr = macBean.getProvince() + macBean.getCity();

                            // HashSet.add returns false for a key already seen. The first row for
                            // a key opens a new group at the end of the parallel lists, and later
                            // rows raise its count and join its row list. For example, rows for
                            // province A with cities X, Y and X give two groups: AX with 2
                            // machines and AY with 1.
                            if (addressSet.add(pointAddr)) {
                                dataMacList.add(info);
                                addressStr.add(pointAddr);
                                addrList.add(macBean.getCity());

                                ArrayList<guestMapBean.DataBean> macClickList = new ArrayList<>();
                                macClickList.add(macBean);
                                makerMacList.add(macClickList);
                            } else {
                                // addressStr grows in step with dataMacList, so its index is the
                                // group's index in every list.
                                int index = addressStr.indexOf(pointAddr);

                                int m = dataMacList.get(index).getPointNum() + 1;
                                dataMacList.get(index).setPointNum(m);

                                List<guestMapBean.DataBean> getMacClickList = makerMacList.get(index);
                                getMacClickList.add(macBean);
                            }
                        }
                    }
                    // Fires one asynchronous geocode per group; each reply arrives in
                    // onGetGeoCodeResult.
                    getLocation();
                }
                // With no groups, no geocode reply will come to end the load, so the flag is
                // cleared here.
                if (dataMacList.isEmpty()) isLoading = false;
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                if (MachineDistributionActivity.this != null) {
                    Toast.makeText(MachineDistributionActivity.this, "抱歉，数据获取失败", Toast.LENGTH_SHORT).show();
                }
                isLoading = false;
                toGetDBData();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Each query passes the province as the city and the city name as the address.
     */
    public void getLocation() {
        for (int i = 0; i < dataMacList.size(); i++) {
            mSearch.geocode(new GeoCodeOption().city(dataMacList.get(i).getProvince()).address(dataMacList.get(i).getCity()));
        }
    }


    private void setMarkerListener() {
        bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // These bundle entries were attached in showLineMarker: "info" is the group and
                // "infoList" is its rows, which can be null.
                guestMapPointBean info = (guestMapPointBean) marker.getExtraInfo().get("info");
                final ArrayList<guestMapBean.DataBean> clickMacList=marker.getExtraInfo().getParcelableArrayList("infoList");

                LatLng ll = marker.getPosition();
                Projection aa = bdMap.getProjection();
                // The label is anchored 10 pixels above the marker: the marker's position is
                // turned into screen pixels, moved up, and turned back into map coordinates.
                Point p = aa.toScreenLocation(ll);
                Log.e("ff", "--!" + p.x + " , " + p.y);
                p.y -= 10;
                LatLng llInfo = bdMap.getProjection().fromScreenLocation(p);
                View view = LayoutInflater.from(MachineDistributionActivity.this).inflate(R.layout.map_marker, null);

                ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
                LinearLayout linear_map_down = (LinearLayout) view.findViewById(R.id.linear_map_down);
                TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);

                // Only the text is kept in the popup; for example, a city with 3 machines reads
                // "City(3台)".
                linear_map_down.setVisibility(View.GONE);
                img_hotel_image.setVisibility(View.GONE);
                tv_hotel_price.setText(info.getCity()+"("+info.getPointNum() + "台"+")");

                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));

                // The rendered view becomes the popup image, placed with a -30 y offset; tapping
                // the popup closes it.
                InfoWindow mInfoWindow = new InfoWindow(markerIcon, llInfo, -30, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        bdMap.hideInfoWindow();
                    }
                });
                bdMap.showInfoWindow(mInfoWindow);

                // The list screen is opened 500 ms later through a Handler on the main thread,
                // after the popup has been shown; the listener returns true for the tap.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toShwoMacList(clickMacList);
                    }
                }, 500);
                return true;
            }
        });

        // Tapping an empty part of the map closes the popup, and POI taps return false.
        bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                bdMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
    }

    /**
     * A null list does nothing. Otherwise the rows are put under "macList" inside a bundle stored
     * as the "bundle" extra.
     */
    private void toShwoMacList(ArrayList<guestMapBean.DataBean> clickMacList) {
        if (clickMacList!=null){
            Intent intent=new Intent(this, GroupMapMacListActivity.class);
            Bundle bundle=new Bundle();
            bundle.putParcelableArrayList("macList",clickMacList);
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        }
    }

    /**
     * 将一个View转成Bitmap
     *
     * @param addViewContent
     * @return
     */
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);

        // The view is never attached to a window, so it is measured with UNSPECIFIED specs to take
        // its natural size and laid out at 0,0; only then can the drawing cache hold its pixels.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // The returned bitmap is created from the drawing-cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        return bitmap;
    }

    @Override
    public void onResume() {
        // The map view is told about resume and pause, as the Baidu map SDK requires.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 获取经纬度的最大值和最小值
     */
    private void getMax() {
        // Needs a non-empty latLngsInfoList with every latlng set, because Collections.max and min
        // throw on an empty list; showLineMarker is reached only with at least one point.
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
     * 计算最大与最小经纬度之间的距离
     */
    private void calculateDistance() {
        // GeoHasher.GetDistance is given the two corners of the bounding box, and its result is
        // kept in distance.
        distance = GeoHasher.GetDistance(maxLatitude, maxLongitude, minLatitude,
                minLongitude);
    }

    /**
     * 设置缩放级别
     */
    private void getLevel() {
        // level is 6 on every call, so each drawing sets the map zoom to 6.
        if (level == 6f) {
            bdMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.
                    Builder().zoom(level).build()));
        }
    }

    /**
     * 设置居中点
     */
    private void setCenter() {
        // The centre is the midpoint of the bounding box: latitudes 22 and 40 with longitudes 100
        // and 120 give (31, 110). The move is animated over 500 ms.
        center = new LatLng((maxLatitude + minLatitude) / 2, ((maxLongitude + minLongitude) / 2));
        //设置显示中心
        MapStatusUpdate status1 = MapStatusUpdateFactory.newLatLng(center);

        bdMap.animateMapStatus(status1, 500);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // The count goes up before the error check, so failed replies also bring the load closer
        // to its end.
        pointId++;

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // The failure message is shown only when the final reply is the one that failed.
            if (pointId==dataMacList.size()&&this != null) {
                Toast.makeText(this, "抱歉，地图解析错误", Toast.LENGTH_SHORT).show();
            }
        } else {

            // The reply's address is matched to a group by city name; a reply that matches no city
            // is dropped.
            String city = result.getAddress();
            int index = addrList.indexOf(city);

            if (index != -1) {
                guestMapPointBean item = dataMacList.get(index);
                item.setLatlng(new LatLng(result.getLocation().latitude, result.getLocation().longitude));
                // The coordinates are stored as text in the id so that toGetDBData can rebuild the
                // point later.
                String id = myStrUtils.getDoubleToStr(result.getLocation().latitude, "#.0000");
                String id2 = myStrUtils.getDoubleToStr(result.getLocation().longitude, "#.0000");
                item.setId(id + "&" + id2);

                latLngsInfoList.add(item);
            }
        }
        // Markers are drawn and cached once the last reply arrives, whether it succeeded or
        // failed, as long as at least one city was resolved.
        if (pointId == dataMacList.size()) {
            isLoading = false;
            if (!latLngsInfoList.isEmpty()) {
                bdMap.clear();
                showLineMarker();
                isShowMap = true;

                new uploadAsyncTask().execute("group");
            }
        }
    }

    /**
     * On success the map is cleared and replaced by a single pin at the result's location, with
     * the map centred on it.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (this != null) {
                Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            }
            return;
        }
        bdMap.clear();
        bdMap.addOverlay(new MarkerOptions()
                .position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
        bdMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    /**
     * Draws one labelled marker per resolved group, then sets zoom and centre and installs the tap
     * handlers; both callers invoke it only with a non-empty list.
     */
    private void showLineMarker() {
        if (latLngsInfoList != null) {
            for (int i = 0; i < latLngsInfoList.size(); i++) {
                guestMapPointBean hotel = latLngsInfoList.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.map_marker, null);

                ImageView img_hotel_image = (ImageView) view.findViewById(R.id.img_hotel_image);
                TextView tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
                LinearLayout linear_img = (LinearLayout) view.findViewById(R.id.linear_img);
                ImageView view1 = (ImageView) view.findViewById(R.id.map_marker_down);

                // linear_img is made invisible, so it still takes up space, while the image set to
                // GONE takes none.
                linear_img.setVisibility(View.INVISIBLE);
                img_hotel_image.setVisibility(View.GONE);
                tv_hotel_price.setText(hotel.getCity()+"(" + hotel.getPointNum() + "台"+")");

                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                option = new MarkerOptions().icon(markerIcon).position(latLngsInfoList.get(i).getLatlng());
                option.animateType(MarkerOptions.MarkerAnimateType.grow);
                // The marker is added once with a z-index and gets the extra info that the click
                // listener reads.
                option.zIndex(i);

                Marker marker = (Marker) bdMap.addOverlay(option);

                Bundle bundle = new Bundle();
                bundle.putParcelable("info", hotel);
                // A group's rows are looked up by city name, and -1 for a missing city fails the
                // bounds check, leaving the list null. When the points come from the DAO with no
                // fetch made by this instance, makerMacList is empty; the list is then null, so a
                // tap shows only the label.
                int index = addrList.indexOf(hotel.getCity());
                bundle.putInt("index", index);
                ArrayList<guestMapBean.DataBean> clickMapList=null;
                if (index<makerMacList.size()&&index>=0){
                    clickMapList = makerMacList.get(index);
                }
                bundle.putParcelableArrayList("infoList",clickMapList);

                marker.setExtraInfo(bundle);
            }
            // Bounds, zoom and centre are all derived from the same latLngsInfoList.
            getMax();
            calculateDistance();
            getLevel();
            setCenter();
            setMarkerListener();
        }
    }

    /**
     * 地图尚未显示时，有网络则再次请求数据，并启动倒计时
     */
    private void toShowMapAgain() {
        // Data is requested again on each start until a map has been shown, unless a load is still
        // running; isShowMap is set only after all cities are geocoded.
        if (!isShowMap && NetworkUtils.isNetworkConnected(this)) getData();
        // The countdown runs for 10 s with 1 s ticks, and when it ends it only writes a log line.
        if (!isShowMap) startTimerDown();
    }


    @Override
    public void onDestroy() {
        // The map view and the most recent countdown are released along with the activity.
        mMapView.onDestroy();
        bdMap.setMyLocationEnabled(false);
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    private void startTimerDown() {
        timer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.v("CountDownTimerTest", "onFinish");
                return;
            }
        };
        timer.start();
    }

    /**
     * Saves latLngsInfoList to the DAO on a background thread, so toGetDBData can show the points
     * later when offline; the other callbacks only log.
     */
    private class uploadAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            groupMapDao.addBatchTask(latLngsInfoList);
            return "over";
        }

        @Override
        protected void onCancelled() {
            Log.i("CrashHandler", "onCancelled");
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("CrashHandler", "onPostExecute:" + result);
        }

        @Override
        protected void onPreExecute() {
            Log.i("CrashHandler", "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

}
