/*
 * Drives the machine distribution screen the way the portal reaches it: log in, let the portal's
 * JavaScript bridge start the screen, then build that screen from the intent it was given. The
 * expected city grouping is rebuilt from the server's archive reply. The map's markers, the
 * machine list a marker opens and the day screen a row opens are all compared against that same
 * reply. A second test removes the active network before the screen starts and checks that no
 * markers ever appear.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.GroupMapMacListActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailTodayActivity;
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
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The machine distribution map that the portal's menu opens for the logged-in company: one
 * marker per city, a marker lists that city's machines, and a machine opens its day.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineDistributionActivityTest {

    /**
     * Every caller gets a fresh server and login first. The screen is built from the exact intent
     * the portal started, so any extras the portal adds reach it as they would on a device. The
     * menu call must start an activity, because the intent taken from the portal's shadow is used
     * without a check.
     */
    private static MachineDistributionActivity openFromPortal(String user, int comp) {
        TestSupport.startServer();
        TestSupport.login(user, -1, 9, comp);
        Activity portal = Robolectric.buildActivity(Html5MainActivity.class).setup().get();
        new MJavascriptInterface(portal, portal).machineDistribution();
        Intent intent = shadowOf(portal).getNextStartedActivity();
        return Robolectric.buildActivity(MachineDistributionActivity.class, intent).setup().get();
    }

    @Test
    public void eachCityMarkerListsItsMachines() throws Exception {
        MachineDistributionActivity screen = openFromPortal("13800000008", 3);
        assertEquals("设备分布", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        Map<String, JSONArray> cities = new LinkedHashMap<>();
        JSONArray archives = new JSONObject(TestSupport.call("SelArchivesByCompid", "compid", "3")).getJSONArray("Data");
        for (int i = 0; i < archives.length(); i++) {
            JSONObject mac = archives.getJSONObject(i);
            // Machines with an empty city get no marker, so they are left out. The LinkedHashMap
            // keeps reply order, which makes the first machine of each city the one the first row
            // should show.
            if (!mac.getString("city").isEmpty()) cities.computeIfAbsent(mac.getString("city"), c -> new JSONArray()).put(mac);
        }
        BaiduMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        TestSupport.waitFor(() -> !map.getMarkers().isEmpty());
        // The wait ends at the first marker; idling one more second lets pending main-thread work
        // add the rest before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // More than one city is required, so the test really checks one marker per city rather
        // than a single marker holding every machine.
        assertTrue(cities.size() > 1);
        assertEquals(cities.size(), map.getMarkers().size());
        for (Map.Entry<String, JSONArray> city : cities.entrySet()) {
            Marker place = null;
            for (Marker marker : map.getMarkers()) {
                if (marker.getExtraInfo() != null && city.getKey().equals(((guestMapPointBean) marker.getExtraInfo().getParcelable("info")).getCity())) {
                    place = marker;
                    // A marker's point count is its city's machine count; for example, a city with
                    // three archived machines must show 3.
                    assertEquals(city.getValue().length(), ((guestMapPointBean) marker.getExtraInfo().getParcelable("info")).getPointNum());
                }
            }
            map.performMarkerClick(place);
            // The marker click reaches the list screen only after main-thread work runs, hence the
            // 600 ms idle before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            GroupMapMacListActivity sheet = Robolectric.buildActivity(GroupMapMacListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            ListView rows = sheet.findViewById(R.id.list_factory_map);
            assertEquals(city.getValue().length(), rows.getAdapter().getCount());
            JSONObject first = city.getValue().getJSONObject(0);
            rows.performItemClick(null, 0, 0);
            Intent day = shadowOf(sheet).getNextStartedActivity();
            assertEquals(DetailTodayActivity.class.getName(), day.getComponent().getClassName());
            assertEquals(first.getString("macsn"), day.getStringExtra("macSN"));
            // The row tap must also record the machine's company in the shared
            // GlobalInfo.clickCompanyID.
            assertEquals(first.getString("compid"), GlobalInfo.clickCompanyID);
        }
    }

    @Test
    public void withoutNetworkNothingIsAsked() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app's connectivity check fail before the screen asks for
        // anything.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MachineDistributionActivity screen = openFromPortal("13800000008", 3);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // Idling a second gives any request that was sent time to add markers, so an empty map
        // means none was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((MapView) screen.findViewById(R.id.map_view)).getMap().getMarkers().isEmpty());
    }
}
