/*
 * Seeds the local server with two archived machines and derives, from the server's own archive
 * list, how many machines each province-and-city key should show. It compares that with the
 * markers the guest map draws, their positions and the title count. The place() helper repeats the
 * geocoder lookup, both for expected positions and to drop archives the map cannot place. A second
 * test removes the active network and checks that the map stays empty and a toast is shown.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.PlaceTable;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guest map. One marker per province and city of the server's public archives, counting
 * its machines, at the place the geocoder finds; a tap shows its info window; the countdown warns
 * only while the places have not all arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class guestMainActivityTest {

    /**
     * Both tests inspect the BaiduMap held by the activity's map_view, the same one the activity
     * draws on.
     */
    private static BaiduMap mapOf(guestMainActivity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    @Test
    public void markersCountTheArchivedMachinesOfEachCity() throws Exception {
        TestSupport.startServer();
        // two machines of this test's own: a city also listed under its province, and one the
        // geocoder does not know, registered last so that its answer comes last
        for (String[] mac : new String[][]{{"HNCJ11A0001", "武汉市"}, {"HNCJ11A0002", "拉萨市"}}) {
            TestSupport.call("ScanCodeUploadArchive", "macsn", mac[0], "macfacid", "0", "compname", "雪域机械厂", "city", mac[1]);
        }
        // Expected counts come from the live archive list rather than fixed numbers, so other
        // server data still matches; a row counts only with a non-empty city and a place the
        // lookup resolves.
        JSONArray archives = new JSONObject(TestSupport.call("CNCSelectArchi")).getJSONArray("Data");
        Map<String, Integer> expected = new TreeMap<>();
        for (int i = 0; i < archives.length(); i++) {
            JSONObject mac = archives.getJSONObject(i);
            if (!mac.getString("city").isEmpty() && place(mac.getString("province"), mac.getString("city")) != null) {
                // merge with Integer::sum counts rows per joined key: two rows with province A and
                // city B give key AB mapped to 2.
                expected.merge(mac.getString("province") + mac.getString("city"), 1, Integer::sum);
            }
        }
        guestMainActivity activity = Robolectric.buildActivity(guestMainActivity.class).setup().get();
        BaiduMap map = mapOf(activity);
        // Markers appear only after the asynchronous requests and geocoding, so the test polls
        // until at least one exists.
        TestSupport.waitFor(() -> !map.getMarkers().isEmpty());

        Map<String, Integer> shown = new TreeMap<>();
        for (Marker marker : map.getMarkers()) {
            guestMapPointBean point = marker.getExtraInfo().getParcelable("info");
            // put returns the previous value, so asserting null proves that no province-and-city
            // key got two markers.
            assertNull(shown.put(point.getProvince() + point.getCity(), point.getPointNum()));
            LatLng at = place(point.getProvince(), point.getCity()).location;
            // Positions must match the lookup to within 1e-9 degrees, so each marker sits exactly
            // where the geocoder answered.
            assertEquals(at.latitude, marker.getPosition().latitude, 1e-9);
            assertEquals(at.longitude, marker.getPosition().longitude, 1e-9);
        }
        assertEquals(expected, shown);
        assertEquals(1, (int) shown.get("武汉市"));
        // The title counts every archive row, including rows that produced no marker.
        assertEquals("接入设备数量：" + archives.length() + "台", ((TextView) activity.findViewById(R.id.map_title_txt)).getText().toString());

        // Tapping a marker opens an info window, and a tap elsewhere on the map closes it.
        map.performMarkerClick(map.getMarkers().get(0));
        assertNotNull(map.getInfoWindow());
        map.performMapClick(new LatLng(0, 0));
        assertNull(map.getInfoWindow());

        // Advancing the clock 11 seconds lets a pending countdown fire; because every place
        // arrived, its failure toast must not be the latest one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNotEquals("设备位置加载失败，请重试！", ShadowToast.getTextOfLatestToast());
    }

    /** Where the geocoder stand-in puts a province and city (null: not found). */
    private static PlaceTable.Place place(String province, String city) {
        // Tries the joined province and city first and falls back to the province alone, so an
        // unknown city still resolves when its province is known.
        PlaceTable.Place place = PlaceTable.find(province + city);
        return place != null ? place : PlaceTable.find(province);
    }

    @Test
    public void withoutNetworkTheMapStaysEmptyAndSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info before the activity is created makes it see no
        // connection from the start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        guestMainActivity activity = Robolectric.buildActivity(guestMainActivity.class).setup().get();
        // Runs the clock past the countdown so a delayed toast has already fired before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(mapOf(activity).getMarkers().isEmpty());
    }
}
