/*
 * Follows a scanned code from the login screen's scan button through CaptureActivity to the next
 * screen. Each code is fed in through TestSupport.scan rather than read from a camera. With no
 * caller, the capture screen finishes and starts the screen for the code's kind, passing the
 * machine and the raw text in a bundle extra. With the main screen as caller, some kinds come back
 * as a result carrying a resultCode, the machine and the text, and nothing is opened. The codes
 * come from the target screens' own test helpers.
 */
package com.it.hnc.cloud.scanner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowStateAndPartActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowStateAndPartActivityTest;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintCommitActivity;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintCommitActivityTest;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintConfigCommitActivity;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintConfigCommitActivityTest;
import com.it.hnc.cloud.activity.operaActivity.maintenance.ShowMaintAlarmActivity;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.UploadScannDataActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.UploadScannDataActivityTest;
import com.it.hnc.cloud.wxapi.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan screen reads the camera's code, tells its kind from GlobalInfo.scan_formats and
 * opens that kind's screen through startActivityUtils.dealScannedData.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    static final String SN = "HNCJ17A0001";

    /** The scan that the login screen's "扫一扫" starts; nothing waits for its result. */
    private static Intent scanFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_scan).performClick();
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        return scan;
    }

    private static Intent opened(Intent scan, ComponentName caller, String code) throws Exception {
        // caller is the screen waiting for the scan, or null when none waits.
        CaptureActivity capture = TestSupport.scan(scan, caller, code);
        // The capture screen must be finishing once it has handed the code on.
        assertTrue(capture.isFinishing());
        return shadowOf(capture).getNextStartedActivity();
    }

    @Test
    public void eachKindOfCodeOpensItsScreen() throws Exception {
        Intent scan = scanFromLogin();
        // Pairs of code and expected screen. Day summaries and alarm data both go to the upload
        // screen, both report formats go to the commit screen, and a Failure JSON goes to the
        // alarm screen. State and part codes share one screen.
        Object[][] kinds = {
                {UploadScannDataActivityTest.daySummary(SN), UploadScannDataActivity.class},
                {UploadScannDataActivityTest.alarms(SN), UploadScannDataActivity.class},
                {MaintCommitActivityTest.report(SN, 1717), MaintCommitActivity.class},
                {"<" + SN + ">$<REPORT>$<2024-05-06 09:00:00>$<1717;0;1;[1,0,1,1,10000,0];>$<[X,1,1.2,0.5,2];"
                        + "[X,2,2.1,1,3];[ ,11,12.5,5,20];[ ,0.5,0.6,0.1,1];[ ,4,4.1,1,6];[ ,2,2.1,1,3];[ ,1.7,0.9,6000,0];"
                        + "[ ,3.3,0,1,12]>", MaintCommitActivity.class},
                {"{\"equipment\":\"" + SN + "\",\"QRCode\":\"Failure\",\"data\":[{\"no\":\"201000012\",\"text\":\"X轴跟随误差过大\"}]}",
                        ShowMaintAlarmActivity.class},
                {ShowHealthSecurityActivityTest.health(SN), ShowHealthSecurityActivity.class},
                {ShowStateAndPartActivityTest.states(SN), ShowStateAndPartActivity.class},
                {ShowStateAndPartActivityTest.parts(SN), ShowStateAndPartActivity.class},
                {MaintConfigCommitActivityTest.first(SN, "2024-05-06 11:00:00"), MaintConfigCommitActivity.class},
        };
        for (Object[] kind : kinds) {
            Intent next = opened(scan, null, (String) kind[0]);
            // The code is the failure message, so a mismatch shows which kind went to the wrong
            // screen.
            assertEquals((String) kind[0], ((Class<?>) kind[1]).getName(), next.getComponent().getClassName());
        }
        Intent day = opened(scan, null, UploadScannDataActivityTest.daySummary(SN));
        // The bundle extra carries the machine taken from the code and the whole scanned text.
        assertEquals(SN, day.getBundleExtra("bundle").getString("macSN"));
        assertEquals(UploadScannDataActivityTest.daySummary(SN), day.getBundleExtra("bundle").getString("scannedData"));
        // State and part codes open the same screen and differ only in isPartFlag.
        assertTrue(opened(scan, null, ShowStateAndPartActivityTest.parts(SN)).getBundleExtra("bundle").getBoolean("isPartFlag"));
        assertFalse(opened(scan, null, ShowStateAndPartActivityTest.states(SN)).getBundleExtra("bundle").getBoolean("isPartFlag"));
    }

    /**
     * The main screen waits for bind, report and alarm codes (it checks the machine first); a
     * machine's own code goes back as kind -1, and the other kinds open at once.
     */
    @Test
    public void theWaitingMainScreenGetsItsKindsBack() throws Exception {
        // Naming the main screen as caller makes the capture answer it, rather than open screens,
        // for the kinds it waits for.
        ComponentName main = new ComponentName("com.it.hnc.cloud", operaMainActivity.class.getName());
        Intent scan = scanFromLogin();
        // A day summary comes back as kind 0, and the bare machine number comes back as -1.
        String[][] back = {{UploadScannDataActivityTest.daySummary(SN), "0"}, {SN, "-1"}};
        for (String[] code : back) {
            CaptureActivity capture = TestSupport.scan(scan, main, code[0]);
            // Nothing is started. The kind, machine and code go back in the result intent with
            // RESULT_OK.
            assertNull(shadowOf(capture).getNextStartedActivity());
            assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
            Intent result = shadowOf(capture).getResultIntent();
            assertEquals(code[1], result.getStringExtra("resultCode"));
            assertEquals(SN, result.getStringExtra("macSn"));
            assertEquals(code[0], result.getStringExtra("scannedStr"));
        }
        // A health code is not among the waited kinds, so it still opens its screen while the main
        // screen waits.
        assertEquals(ShowHealthSecurityActivity.class.getName(),
                opened(scan, main, ShowHealthSecurityActivityTest.health(SN)).getComponent().getClassName());
    }

    @Test
    public void aPictureWithoutACodeOpensNothing() throws Exception {
        // With no code read, the capture only shows a toast and finishes, leaving neither a next
        // screen nor a result.
        CaptureActivity capture = TestSupport.scan(scanFromLogin(), null, null);
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertNull(shadowOf(capture).getResultIntent());
    }
}
