/*
 * Checks the routes the splash screen takes. startOffline stores a login, removes the network and
 * sends a connectivity broadcast, so the stored role alone decides. startOnline logs in against a
 * fresh server and sends the broadcast that starts the version check and then the role check. The
 * update tests lower the installed versionCode below the server's release to bring up the update
 * dialog. running holds the last splash so the next startOnline can destroy it first.
 */
package com.it.hnc.cloud.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.guestMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen's routes. Offline: a new user goes to the guest map, a stored login with
 * role -1 or -2 goes to the portal, and any other role stays with an error. Online: the update
 * check against the server's release, then the role check (SelectUPermission) decides.
 */
@RunWith(RobolectricTestRunner.class)
public class welcomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept across startOnline calls so each call can destroy the splash before it.
     */
    private ActivityController<welcomeActivity> running;

    private welcomeActivity startOffline(boolean login, int role) {
        // Company "4" is stored as text; the portal bundle is expected to carry it as the int
        // factoryId 4.
        app.getSharedPreferences("data", 0).edit().putBoolean("Login", login).putString("User", "13800000001")
                .putInt("Authen_ID", role).putString("userCompanyID", "4").commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        welcomeActivity activity = Robolectric.buildActivity(welcomeActivity.class).setup().get();
        // The splash acts on the connectivity broadcast, and with no network it takes the offline
        // route.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the work the broadcast posted, so the next screen, if any, has been started on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A stored login whose role the server decides; the broadcast starts the version check. The
     * splash before it is closed, so its receiver does not answer this broadcast too.
     */
    private welcomeActivity startOnline(String user) {
        return startOnline(user, -3);
    }

    private welcomeActivity startOnline(String user, int storedRole) {
        TestSupport.startServer();
        if (running != null) {
            // Without this, the earlier splash would still be registered and answer the new
            // broadcast too.
            running.destroy();
        }
        // The stored role is what the server's answer must replace; -3 on its own would not open
        // the portal.
        TestSupport.login(user, storedRole, -1, -1);
        running = Robolectric.buildActivity(welcomeActivity.class).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return running.get();
    }

    @Test
    public void newUserGoesToTheGuestMapWhenTheTimerEnds() {
        // No stored login and no broadcast, so only the splash timer can move on.
        welcomeActivity activity = Robolectric.buildActivity(welcomeActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Eleven seconds runs the timer out; before that no screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(guestMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedRoleOpensThePortalOffline() {
        // Roles -1 and -2 both open the portal offline and are passed through as userFlag
        // unchanged.
        for (int role : new int[]{-1, -2}) {
            welcomeActivity activity = startOffline(true, role);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Html5MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(role, next.getBundleExtra("bundle").getInt("userFlag"));
            assertEquals(4, next.getBundleExtra("bundle").getInt("factoryId"));
        }
    }

    @Test
    public void otherRoleShowsThePermissionError() {
        welcomeActivity activity = startOffline(true, -3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("权限错误,请联系管理员!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineTheServersRoleIsStoredAndOpensThePortal() {
        // user, Authen_ID, role id, company, name as data.json holds them: a factory user, an expert
        Object[][] cases = {{"13800000002", -2, 2, 4, "王强"}, {"13800000010", -1, 14, 1, "陈专家"}};
        for (Object[] c : cases) {
            welcomeActivity activity = startOnline((String) c[0]);
            TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Html5MainActivity.class.getName(), next.getComponent().getClassName());
            Bundle bundle = next.getBundleExtra("bundle");
            // The column values are boxed Integers, so the int from the bundle is boxed too and
            // compared as objects.
            assertEquals(c[1], bundle.getInt("userFlag"));
            assertEquals(c[3], bundle.getInt("factoryId"));
            SharedPreferences data = app.getSharedPreferences("data", 0);
            assertEquals(c[1], data.getInt("Authen_ID", 0));
            assertEquals(c[2], data.getInt("roleId", 0));
            assertEquals(c[4], data.getString("UserName", ""));
            // The company id is stored as text, so it is compared as the string form of the
            // number.
            assertEquals(String.valueOf(c[3]), data.getString("userCompanyID", ""));
        }
    }

    @Test
    public void onlineRejectedAccountsEndOnTheGuestMapNotWithTheOldStoredRole() {
        // a disabled role (8), then a number the server does not know; both stored as factory users
        String[][] cases = {{"13800000012", "账号被禁用请联系管理员"}, {"13899999911", "该账号未注册，请联系管理员"}};
        for (String[] c : cases) {
            welcomeActivity activity = startOnline(c[0], -2);
            TestSupport.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(activity).getNextStartedActivity());
            // After the refusal, the splash timer still runs out and ends on the guest map.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertEquals(guestMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aNewerReleaseHoldsTheSplashUntilTheUserDefers() {
        // Sets the installed versionCode to 46, below the server's release, so the check offers an
        // update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 46;
        welcomeActivity activity = startOnline("13800000002");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 游客地图按城市显示设备\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
        // While the dialog is open, even eleven seconds of timer starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The negative button defers the update, and the splash goes on to the role check and the
        // portal.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Html5MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptingTheUpdateDownloadsTheServersReleaseForTheInstaller() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 46;
        welcomeActivity activity = startOnline("13800000002");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // installing from outside the store needs the user's leave first
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult leave = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, leave.intent.getAction());
        // Answering RESULT_OK lets the splash continue to the installer intent.
        shadowOf(activity).receiveResult(leave.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is opened as a zip to prove it is the server's package: its
        // release.txt must name version 47.
        try (ZipFile apk = new ZipFile(install.getData().getPath());
             InputStream release = apk.getInputStream(apk.getEntry("release.txt"))) {
            assertEquals("huazhongcnc 47", new String(release.readAllBytes(), StandardCharsets.UTF_8).split("\n")[0]);
        }
    }
}
