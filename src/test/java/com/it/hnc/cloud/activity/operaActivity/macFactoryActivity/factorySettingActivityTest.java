/*
 * Drives the maker home from a logged-in HTML5 portal through its user menu item into the settings
 * screen. It then checks two settings rows and the log-out button against what the local test
 * server and the shared preferences hold. open() must run first in each test: it starts the
 * server, logs in, and builds each activity from the intent the previous one started. It keeps the
 * portal and home in fields so that the log-out test can check that all three screens finish.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivityTest;
import com.it.hnc.cloud.wxapi.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker home's settings (its options menu) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class factorySettingActivityTest {

    private Html5MainActivity portal;
    private factoryMainActivity home;

    /**
     * Each screen is built from the intent the previous one started, so the order server, login,
     * portal, monitoring call, menu click must hold; getNextStartedActivity consumes that intent,
     * so a second read would yield null.
     */
    private factorySettingActivity open() {
        TestSupport.startServer();
        TestSupport.login("13800000006", -1, 5, 2);
        portal = Html5MainActivityTest.open(-1, 2);
        new MJavascriptInterface(portal, portal).equipmentMonitoring();
        home = Robolectric.buildActivity(factoryMainActivity.class, shadowOf(portal).getNextStartedActivity()).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_usr);
        return Robolectric.buildActivity(factorySettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void checkVersionAndAboutWithTheBundledImages() {
        factorySettingActivity settings = open();
        settings.findViewById(R.id.factory_setting_tablerow_checkver).performClick();
        // The version check answers asynchronously, so the test polls until some toast exists
        // before reading its text.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.factory_setting_tablerow_about).performClick();
        android.app.Dialog about = ShadowDialog.getLatestDialog();
        // Draining the main looper lets work posted for the about dialog finish before its message
        // and image list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) about.findViewById(android.R.id.message)).getText().toString().startsWith("软件版本:V5.20.617\n"));
        ListView images = about.findViewById(android.R.id.list);
        assertEquals(1, images.getChildCount());
        // The list must hold exactly one row, and that row's image must not be a BitmapDrawable.
        assertFalse(((ImageView) images.getChildAt(0).findViewById(R.id.setting_about_android)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void logOutClearsLoginRoleAndCompanyAndClosesTheHome() {
        factorySettingActivity settings = open();
        settings.findViewById(R.id.factory_setting_btn_loginout).performClick();
        // button1 is the dialog's positive button; clicking it confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        assertTrue(portal.isFinishing());
        // Each default passed to a getter differs from the value expected after log-out, so a key
        // that was removed rather than reset fails the assertion, e.g. a missing roleId reads 0,
        // not -1.
        SharedPreferences data = settings.getSharedPreferences("data", 0);
        assertFalse(data.getBoolean("Login", true));
        assertEquals("", data.getString("User", null));
        assertEquals(-3, data.getInt("Authen_ID", 0));
        assertEquals(-1, data.getInt("roleId", 0));
        assertEquals("-1", data.getString("userCompanyID", null));
    }
}
