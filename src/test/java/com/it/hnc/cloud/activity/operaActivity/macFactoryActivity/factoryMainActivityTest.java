/*
 * Opens the maker home only through the portal: open logs in, calls one menu action of the
 * JavaScript bridge and checks that the portal routed to factoryMainActivity. That menu choice
 * then decides where a company tap leads, so the first test repeats the whole path for monitoring,
 * statistics and maintenance. Other tests cover a tap blocked by a changed role, the cached
 * companies and map points used offline, each city's machine list on the map, and the title bar's
 * popup menu. Each tap must leave the shared GlobalInfo.clickCompanyID set to the tapped company.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.MeMainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.MoreStatActivity;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailTodayActivity;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.VueShowArticleActivity;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;
import com.it.hnc.cloud.dbLite.dao.FactoryGroupDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The maker's home that the portal opens for a maker's staff (Authen_ID -1): the
 * customer companies per maker with the role re-check and the offline cache, the company tap routed
 * by the portal menu, the "+" menu, and the machine map with its machine list.
 */
@RunWith(RobolectricTestRunner.class)
public class factoryMainActivityTest {

    /**
     * A maker staff user whose company list both the screen and the test read from CompAndMacFac.
     */
    static final String MAKER_STAFF = "13800000006";

    /** Logs in and opens the maker home through the portal menu that the consumer taps. */
    static factoryMainActivity open(String user, int authenId, int role, int comp, Consumer<MJavascriptInterface> menu) {
        TestSupport.startServer();
        TestSupport.login(user, authenId, role, comp);
        Activity portal = Robolectric.buildActivity(Html5MainActivity.class).setup().get();
        menu.accept(new MJavascriptInterface(portal, portal));
        Intent home = shadowOf(portal).getNextStartedActivity();
        // The portal must route to the maker home for every menu action tried here; if it routes
        // elsewhere, this assertion stops the test early.
        assertEquals(factoryMainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(factoryMainActivity.class, home).setup().get();
    }

    static ExpandableListView companies(Activity home) {
        ExpandableListView list = home.findViewById(R.id.expand_factory_group_users);
        // The company list fills from a server reply or from the cache, so callers wait until at
        // least one maker group is present.
        TestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the company as a user would and returns the screen it opens, or null. */
    static Intent tap(Activity home, ExpandableListView list, int group, int child) {
        // The group must be expanded before its child has a flat list position. Packing the pair
        // and converting it gives the position a real tap would use; for example, child 2 of an
        // expanded group 0 comes after the group row and the two earlier children.
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, position, 0);
        // A tap ends in either a toast or a started screen. Peek leaves the intent in place, so
        // the next line can take it, or gets null when only a toast appeared.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void companyTapOpensWhatThePortalMenuAsked() throws Exception {
        JSONArray makers = new JSONObject(TestSupport.call("CompAndMacFac", "Username", MAKER_STAFF)).getJSONArray("Data");
        // Each row pairs a bridge menu action with the screen that a company tap should then open.
        Object[][] menus = {
                {(Consumer<MJavascriptInterface>) MJavascriptInterface::equipmentMonitoring, operaMainActivity.class},
                {(Consumer<MJavascriptInterface>) MJavascriptInterface::productionStatistics, MoreStatActivity.class},
                {(Consumer<MJavascriptInterface>) MJavascriptInterface::macProtect, VueShowArticleActivity.class}};
        for (int m = 0; m < menus.length; m++) {
            factoryMainActivity home = open(MAKER_STAFF, -1, 5, 2, (Consumer<MJavascriptInterface>) menus[m][0]);
            ExpandableListView list = companies(home);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            // There is one group per maker in the reply.
            assertEquals(makers.length(), adapter.getGroupCount());
            JSONObject maker = makers.getJSONObject(0);
            JSONArray customers = maker.getJSONArray("company");
            View group = adapter.getGroupView(0, false, null, list);
            // The group row shows the maker's name and how many customer companies it holds.
            assertEquals(maker.getString("macfacName") + "|" + customers.length(),
                    text(group, R.id.group_title_disp_textview) + "|" + text(group, R.id.group_title_count_textview));
            for (int c = 0; c < customers.length(); c++) {
                View row = adapter.getChildView(0, c, false, null, list);
                JSONObject customer = customers.getJSONObject(c);
                // Child rows show the company name and running over total machines; for example, 3
                // running out of 5 reads 3/5.
                assertEquals("名称：" + customer.getString("name") + "|设备数量：" + customer.getInt("runnum") + "/" + customer.getInt("macnum"),
                        text(row, R.id.macsn) + "|" + text(row, R.id.info));
            }
            int last = customers.length() - 1;
            // The last customer is tapped, which checks that a child beyond the first maps to the
            // right company.
            Intent next = tap(home, list, 0, last);
            assertEquals(((Class<?>) menus[m][1]).getName(), next.getComponent().getClassName());
            assertEquals(customers.getJSONObject(last).getString("compid"), GlobalInfo.clickCompanyID);
            // The maintenance entry opens a web page whose URL carries the tapped company and the
            // user. The other two entries pass the maker's id in the bundle, under factoryId for
            // monitoring and factoryCompanyId for statistics.
            if (m == 2) {
                assertTrue(next.getBundleExtra("bundle").getString("articleUrl").contains("companyId=" + GlobalInfo.clickCompanyID + "&username=" + MAKER_STAFF));
            } else {
                assertEquals(maker.getInt("macfacid"), next.getBundleExtra("bundle").getInt(m == 0 ? "factoryId" : "factoryCompanyId"));
            }
        }
    }

    @Test
    public void changedRoleBlocksTheCompany() {
        // This platform employee logged in on the maker side (-1); the server now gives the operator role 4.
        factoryMainActivity home = open("13800001801", -1, 14, 1, MJavascriptInterface::equipmentMonitoring);
        // The role check happens at the tap: no screen starts, and a toast asks the user to log
        // out and log in again.
        assertNull(tap(home, companies(home), 0, 0));
        assertEquals("权限有变动，请退出并重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheCacheShowsCompaniesAndMapPoints() {
        factoryMainActivity online = open(MAKER_STAFF, -1, 5, 2, MJavascriptInterface::equipmentMonitoring);
        companies(online);
        FactoryGroupDao groups = new FactoryGroupDao(online);
        // Waits until the maker home has written the cached group list under id 2, since the
        // offline run below reads it.
        TestSupport.waitFor(() -> !groups.queryById("2").isEmpty());
        // Opening the map tab loads the points, and their count becomes the offline expectation.
        online.findViewById(R.id.tab2).performClick();
        BaiduMap map = mapOf(online);
        TestSupport.waitFor(() -> !map.getMarkers().isEmpty());
        int points = map.getMarkers().size();

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Rebuilt from the online screen's own intent, so only the network differs.
        factoryMainActivity offline = Robolectric.buildActivity(factoryMainActivity.class, online.getIntent()).setup().get();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        ExpandableListView list = companies(offline);
        // The first maker group now comes from the cache.
        assertEquals("华东机床制造有限公司", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.group_title_disp_textview));
        Intent next = tap(offline, list, 0, 0);
        assertEquals(operaMainActivity.class.getName(), next.getComponent().getClassName());
        // Offline, the tap still routes to monitoring with maker id 2 in the bundle.
        assertEquals(2, next.getBundleExtra("bundle").getInt("factoryId"));
        offline.findViewById(R.id.tab2).performClick();
        // Offline, the map must show as many points as it did online.
        TestSupport.waitFor(() -> mapOf(offline).getMarkers().size() == points);
    }

    static BaiduMap mapOf(Activity home) {
        return ((MapView) home.findViewById(R.id.map_view)).getMap();
    }

    @Test
    public void mapPlaceListsItsMachinesAndOneOpensItsDay() throws Exception {
        factoryMainActivity home = open(MAKER_STAFF, -1, 5, 2, MJavascriptInterface::equipmentMonitoring);
        // The tab is opened at once: when the page shows before the first reply, it loads a second time.
        home.findViewById(R.id.tab2).performClick();
        BaiduMap map = mapOf(home);
        TestSupport.waitFor(() -> !map.getMarkers().isEmpty());
        // Two idle seconds let any pending marker work finish before markers are matched by city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONArray archives = new JSONObject(TestSupport.call("SelArchivesByCompid", "compid", "2")).getJSONArray("Data");
        // Both cities must have a marker. Each city's expected rows are its archived machines, in
        // reply order.
        for (String city : new String[]{"武汉市", "东莞市"}) {
            List<JSONObject> here = new ArrayList<>();
            for (int i = 0; i < archives.length(); i++) {
                if (archives.getJSONObject(i).getString("city").equals(city)) here.add(archives.getJSONObject(i));
            }
            Marker place = null;
            for (Marker marker : map.getMarkers()) {
                if (marker.getExtraInfo() != null && city.equals(((guestMapPointBean) marker.getExtraInfo().getParcelable("info")).getCity())) place = marker;
            }
            map.performMarkerClick(place);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            GroupMapMacListActivity sheet = Robolectric.buildActivity(GroupMapMacListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ListView rows = sheet.findViewById(R.id.list_factory_map);
            assertEquals(here.size(), rows.getAdapter().getCount());
            JSONObject last = here.get(here.size() - 1);
            // Taps the last row, so the tapped row and the expected machine are both at index size
            // minus one.
            rows.performItemClick(null, here.size() - 1, 0);
            Intent day = shadowOf(sheet).getNextStartedActivity();
            assertEquals(DetailTodayActivity.class.getName(), day.getComponent().getClassName());
            assertEquals(last.getString("macsn"), day.getStringExtra("macSN"));
            assertEquals(last.getString("compid"), GlobalInfo.clickCompanyID);
            // The machine list closes itself after opening the day screen.
            assertTrue(sheet.isFinishing());
        }
    }

    @Test
    public void plusMenuOpensTheChosenScreen() {
        factoryMainActivity home = open(MAKER_STAFF, -1, 5, 2, MJavascriptInterface::equipmentMonitoring);
        // The title bar's right text opens a popup with four entries.
        home.findViewById(R.id.tv_title_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = menu.getContentView().findViewById(R.id.menu_list);
        assertEquals(4, items.getAdapter().getCount());
        // Entry 3 opens MeMainActivity, and the popup is dismissed.
        items.performItemClick(null, 3, 3);
        assertEquals(MeMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!menu.isShowing());
    }
}
