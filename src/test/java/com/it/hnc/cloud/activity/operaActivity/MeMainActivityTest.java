/*
 * Reaches the personal centre the way a user does. It stores a login, opens the portal, calls
 * equipmentMonitoring to start the maker home, opens that screen's popup and taps its fourth item,
 * then builds MeMainActivity from the resulting intent. portal and home are kept as fields so the
 * logout test can check that they close too. tap waits past the click debounce before each row.
 * loaded builds the screen a row started and reads the URL its WebView loaded. The tests cover
 * links per stored user, rows hidden by role, clock-in with and without a position, and logout.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivityTest;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.myBDLocationListener;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.factoryMainActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.guestMainActivity;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.VueShowArticleActivity;
import com.it.hnc.cloud.utils.crhandler.CrashApplication;
import com.it.hnc.cloud.wxapi.LoginActivity;
import com.it.hnc.cloud.wxapi.welcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre, opened from the maker home's "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class MeMainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private MeMainActivity me;
    private Html5MainActivity portal;
    private factoryMainActivity home;

    /**
     * Order matters: the server and login come first because every screen after them reads the
     * stored login. UserName is written separately and later appears as operator in the repair
     * link.
     */
    private MeMainActivity open(String user, String name, int role, int company) {
        TestSupport.startServer();
        TestSupport.login(user, -1, role, company);
        app.getSharedPreferences("data", 0).edit().putString("UserName", name).commit();
        portal = Html5MainActivityTest.open(-1, company);
        new MJavascriptInterface(portal, portal).equipmentMonitoring();
        home = Robolectric.buildActivity(factoryMainActivity.class, shadowOf(portal).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.tv_title_right).performClick();
        // The popup is a separate window, not part of home's view tree. Its list is therefore
        // taken from the window manager's views, where the popup is the most recent.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        ListView menu = windows.get(windows.size() - 1).findViewById(R.id.menu_list);
        // Runs pending main-thread work so the popup list has its rows before item 3, the fourth
        // row, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(menu).performItemClick(3);
        me = Robolectric.buildActivity(MeMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return me;
    }

    /** Taps a row (xUtils drops a second tap within 300 ms) and returns the screen it starts. */
    private Intent tap(int row) throws InterruptedException {
        // Every tap pays this wait, even the first, so a test with many taps runs for a few
        // seconds.
        Thread.sleep(310);
        me.findViewById(row).performClick();
        // Returns null when the row started nothing. The logout row, for example, only shows a
        // dialog.
        return shadowOf(me).getNextStartedActivity();
    }

    /** What the page screen started with the intent loads. */
    private static String loaded(Class<? extends Activity> screen, Intent intent) {
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        // Works only for screens whose WebView uses the article_wv id.
        return shadowOf((WebView) page.findViewById(R.id.article_wv)).getLastLoadedUrl();
    }

    @Test
    public void recordPagesOpenForTheStoredUser() throws Exception {
        // Role 17 sees the record rows. Each link ends with the stored user, not the display name.
        open("13800000017", "韩代理", 17, 2);
        assertEquals("13800000017", ((android.widget.TextView) me.findViewById(R.id.user_info)).getText().toString());
        assertEquals("http://mobile.app-portal.example/mobile/record/13800000017", loaded(ShowArticleActivity.class, tap(R.id.tableRow_record)));
        assertEquals("http://mobile.app-portal.example/mobile/amendment/13800000017", loaded(ShowArticleActivity.class, tap(R.id.tableRow_solution)));
        assertEquals("http://mobile.app-portal.example/mobile/mend/13800000017", loaded(ShowArticleActivity.class, tap(R.id.tableRow_maintenance)));
        assertEquals("http://mobile.app-portal.example/mobile/finish/all/13800000017", loaded(ShowArticleActivity.class, tap(R.id.tableRow_finish)));
    }

    @Test
    public void customerRowsStayHiddenForOtherRoles() {
        // Role 5 must not see the four customer rows.
        open("13800000006", "周建", 5, 2);
        for (int row : new int[]{R.id.tableRow_maintenance, R.id.tableRow_finish, R.id.tableRow_clock, R.id.tableRow_back_mend}) {
            assertEquals(View.GONE, me.findViewById(row).getVisibility());
        }
    }

    @Test
    public void clockInCarriesThePhonesPositionAndRepairTheUser() throws Exception {
        open("13800000019", "朱区域", 19, 2);
        String url = "https://signin.app-portal.example/#/signIn?fromTag=7&username=13800000019&authorityNum=19&companyId=2";
        // Resets the first-fix flag and removes any stored coordinates, so the first clock-in link
        // carries empty lng and lat.
        myBDLocationListener.isFirstLoc = true;
        app.getSharedPreferences("data", 0).edit().remove("locationLongitude").remove("locationLatitude").commit();
        assertEquals(url + "&lng=&lat=", loaded(VueShowArticleActivity.class, tap(R.id.tableRow_clock)));
        // The stub reads "lat,lng", but the link lists longitude first: 28.1356,113.0318 becomes
        // lng=113.0318&lat=28.1356.
        System.setProperty("stub.location", "28.1356,113.0318");
        try {
            CrashApplication.toLocation();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleared in finally so no later test gets a position it did not ask for.
            System.clearProperty("stub.location");
        }
        assertEquals(url + "&lng=113.0318&lat=28.1356", loaded(VueShowArticleActivity.class, tap(R.id.tableRow_clock)));
        assertEquals("https://repair.app-portal.example/repair/?username=13800000019&operator=朱区域",
                loaded(VueShowArticleActivity.class, tap(R.id.tableRow_back_mend)));
    }

    @Test
    public void logOutClearsTheLoginAndTheNextStartIsAGuests() throws Exception {
        open("13800000017", "韩代理", 17, 2);
        tap(R.id.btn_loginout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // button2 is the dialog's negative button. The login must survive and the centre stay
        // open.
        confirm.findViewById(android.R.id.button2).performClick();
        assertTrue(app.getSharedPreferences("data", 0).getBoolean("Login", false));
        assertFalse(me.isFinishing());

        tap(R.id.btn_loginout);
        // button1 confirms. The centre starts the login screen and finishes.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        assertTrue(me.isFinishing());
        // The portal and home close through posted messages, so the looper must run before they
        // report finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(portal.isFinishing());
        assertTrue(home.isFinishing());
        android.content.SharedPreferences data = app.getSharedPreferences("data", 0);
        // The stored login is reset to the guest values: empty user, Authen_ID -3, roleId -1 and
        // company "-1".
        assertFalse(data.getBoolean("Login", true));
        assertEquals("", data.getString("User", null));
        assertEquals(-3, data.getInt("Authen_ID", 0));
        assertEquals(-1, data.getInt("roleId", 0));
        assertEquals("-1", data.getString("userCompanyID", null));

        welcomeActivity next = Robolectric.buildActivity(welcomeActivity.class).setup().get();
        // The connectivity broadcast moves the welcome screen on. The next screen is polled for
        // rather than read at once. With the guest values stored, it is the guest home.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals(guestMainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
