/*
 * Opens Html5MainActivity from the same intent the splash and login screens build. The public open
 * helper is reused by the personal-centre tests. The tests check the index URL for several role
 * and company pairs, the registered bridge, how back is split between page history and a two-press
 * exit, and closing by message 0 sent through the static instance.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.constant.appconfig;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portal after login loads the H5 index for the role and company it is handed, with the
 * JSToAndroid bridge; back goes back in the page or leaves on a second press; logout closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class Html5MainActivityTest {

    /** Opened with the intent that the splash and login screens build. */
    public static Html5MainActivity open(int userFlag, int companyId) {
        Activity from = Robolectric.setupActivity(Activity.class);
        // fromActivity[2] is passed as the origin tag. Only the resulting index URL is checked
        // here.
        startActivityUtils.startHtml5MainActivityUtils(from, userFlag, companyId, startActivityUtils.fromActivity[2]);
        return Robolectric.buildActivity(Html5MainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void back(Activity activity) {
        // Sends both down and up, as a real key press does, so the test does not depend on which
        // event the screen handles.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theIndexIsAskedForTheRoleAndCompany() {
        for (int[] c : new int[][]{{-1, 1}, {-2, 4}}) {
            WebView page = open(c[0], c[1]).findViewById(R.id.article_wv);
            // For the pair -2 and 4 the expected URL is HTML_MAIN_INDEX +
            // "?userFlag=-2&companyId=4".
            assertEquals(appconfig.HTML_MAIN_INDEX + "?userFlag=" + c[0] + "&companyId=" + c[1], shadowOf(page).getLastLoadedUrl());
            assertTrue(shadowOf(page).getJavascriptInterface("JSToAndroid") instanceof MJavascriptInterface);
        }
    }

    @Test
    public void backGoesBackInThePageThenLeavesOnASecondPress() {
        Html5MainActivity portal = open(-2, 4);
        WebView page = portal.findViewById(R.id.article_wv);
        shadowOf(page).setCanGoBack(true);
        back(portal);
        // With page history, back calls goBack exactly once and the screen stays.
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        shadowOf(page).setCanGoBack(false);
        back(portal);
        // Without history the first press only warns. The second press, sent straight away,
        // finishes the screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(portal.isFinishing());
        back(portal);
        assertTrue(portal.isFinishing());
    }

    @Test
    public void logoutClosesThePortal() {
        Html5MainActivity portal = open(-1, 1);
        // instance is static and points at the portal opened last. The message is handled on the
        // main looper, hence the idle before the check.
        Html5MainActivity.instance.sendMessageId(0); // as MeMainActivity does on logout
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(portal.isFinishing());
    }
}
