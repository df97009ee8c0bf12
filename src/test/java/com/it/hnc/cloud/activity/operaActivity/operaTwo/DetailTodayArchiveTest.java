/*
 * Drives DetailTodayActivity through the TodayPages helper and checks two of its controls. The
 * edit image starts ShowArticleActivity with the machine's archive URL only for an account the
 * server allows, and a refused account gets a toast instead. The location row opens
 * TodayMacLocationActivity, whose map gets exactly one marker, placed either at stored coordinates
 * or at a geocoded address. An unknown machine number produces a failure toast and starts nothing.
 * Every scenario opens a fresh activity and waits with TestSupport.waitFor, since the screens load
 * their data from the server.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Intent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.github.mikephil.charting.charts.PieChart;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a machine's today screen, the archive edit button asks the server whether the
 * user may update archives, and the location row shows the archived place on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTodayArchiveTest {

    @Test
    public void editOpensTheArchivePageOnlyWithThePermission() {
        // This account is allowed to update archives, so tapping edit starts the article page. The
        // test reads the intent that TodayPages.tap hands back.
        DetailTodayActivity allowed = TodayPages.open("13800000002", 2, 4, "HNC818A0001", true);
        Intent page = TodayPages.tap(allowed, R.id.image_today_edit);
        assertEquals(ShowArticleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://mobile.cloudhost.example/mobile/archives/HNC818A0001", page.getBundleExtra("bundle").getString("articleUrl"));

        DetailTodayActivity denied = TodayPages.open("13800000004", 4, 4, "HNC818A0002", true);
        // The click goes through performClick rather than TodayPages.tap, because no activity is
        // expected to start.
        denied.findViewById(R.id.image_today_edit).performClick();
        // The refusal arrives only after the server's permission answer, so the test waits for the
        // toast before checking that nothing was started.
        TestSupport.waitFor(() -> "您没有该操作的权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(denied).getNextStartedActivity());
    }

    /**
     * Opens the today screen for sn and follows the location row's intent into a real
     * TodayMacLocationActivity. It then returns the map's markers once at least one exists,
     * because markers are added only after the screen's own lookup finishes.
     */
    private static List<Marker> showLocation(String sn) {
        DetailTodayActivity today = TodayPages.open("13800000002", 2, 4, sn, true);
        Intent map = TodayPages.tap(today, R.id.today_location);
        TodayMacLocationActivity location = Robolectric.buildActivity(TodayMacLocationActivity.class, map).setup().get();
        MapView view = location.findViewById(R.id.location_map_view);
        TestSupport.waitFor(() -> !view.getMap().getMarkers().isEmpty());
        return view.getMap().getMarkers();
    }

    @Test
    public void locationMarksTheGpsOrTheGeocodedAddressOnce() {
        // HNC818A0001 has coordinates, so its single marker sits on them to within 1e-4 degrees.
        List<Marker> byGps = showLocation("HNC818A0001");
        assertEquals(1, byGps.size());
        LatLng at = byGps.get(0).getPosition();
        assertEquals(30.4921, at.latitude, 1e-4);
        assertEquals(114.4102, at.longitude, 1e-4);

        // HNC808D0004 is placed by its address. The marker carries a guestMapPointBean under
        // "info" with the city and street, and its position is the geocoded latitude. A size of
        // one shows the place is not marked twice.
        List<Marker> byAddress = showLocation("HNC808D0004");
        assertEquals(1, byAddress.size());
        guestMapPointBean info = byAddress.get(0).getExtraInfo().getParcelable("info");
        assertEquals("武汉市", info.getCity());
        assertEquals("经开区车城大道8号", info.getAddr());
        assertEquals(30.5928, byAddress.get(0).getPosition().latitude, 1e-4);
    }

    @Test
    public void unknownMachineHasNoPlaceToShow() {
        DetailTodayActivity today = TodayPages.open("13800000002", 2, 4, "HNC000X9999", false);
        // Waiting for the pie chart data makes the click happen after the screen's own data
        // request has answered for the unknown number.
        TestSupport.waitFor(() -> ((PieChart) today.findViewById(R.id.pie_chart_state)).getData() != null);
        today.findViewById(R.id.today_location).performClick();
        // The location row then only shows the network-failure toast and starts no map screen.
        assertEquals("数据获取失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(today).getNextStartedActivity());
    }
}
