package com.it.hnc.cloud.wxapi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.guestMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J01: the splash screen's routes when it can't reach the server: a new user goes to the guest
 * map, a stored login with role -1 or -2 goes to the portal, and any other role stays with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class welcomeActivityTest {

    private welcomeActivity startOffline(boolean login, int role) {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("data", 0).edit().putBoolean("Login", login).putString("User", "13800000001")
                .putInt("Authen_ID", role).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        welcomeActivity activity = Robolectric.buildActivity(welcomeActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newUserGoesToTheGuestMapWhenTheTimerEnds() {
        welcomeActivity activity = Robolectric.buildActivity(welcomeActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(guestMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedRoleOpensThePortalOffline() {
        for (int role : new int[]{-1, -2}) {
            welcomeActivity activity = startOffline(true, role);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Html5MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void otherRoleShowsThePermissionError() {
        welcomeActivity activity = startOffline(true, -3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("权限错误,请联系管理员!", ShadowToast.getTextOfLatestToast());
    }
}
