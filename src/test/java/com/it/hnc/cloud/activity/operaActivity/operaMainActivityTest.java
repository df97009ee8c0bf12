/*
 * Drives the group list's scan flow end to end. scan clicks the menu item, takes the pending
 * capture request, runs it through TestSupport.scan and feeds the capture screen's result code and
 * intent back to the main activity as its activity result. registerScanned builds on scan for a
 * factory user, confirms the registration dialog and returns the intent it starts, which the
 * register screen's tests reuse. The guest case runs two scans on one activity in order, so the
 * first scan's refusal must leave nothing in the started queue before the second scan is checked.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.ArchiveRegisterActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailTodayActivity;
import com.it.hnc.cloud.scanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A machine's QR scanned from the group list's menu is checked against the server: an
 * unregistered machine is offered for registration (a guest is told it is not on the network),
 * and a guest who scans a registered machine gets its day view for the seconds the server allows.
 */
@RunWith(RobolectricTestRunner.class)
public class operaMainActivityTest {

    /** Scans the code from the menu's "扫一扫" and hands the scan screen's result back. */
    public static void scan(operaMainActivity main, String code) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_scan);
        // Pops the capture launch that the menu click made for a result; it is the intent whose
        // result is fed back below.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Discards the same launch from the plain started-activity queue, so later reads of that
        // queue see only what the scan result itself starts.
        shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // TestSupport.scan gets the capture intent and the main activity's component and hands
        // back the capture activity that holds the outcome for the given code.
        CaptureActivity capture = TestSupport.scan(scan.intent, main.getComponentName(), code);
        // The original request intent is passed back so the result arrives for the request main
        // made, together with the capture screen's code and data.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** A factory user scans an unregistered machine and agrees to register it. */
    public static Intent registerScanned(String sn) throws Exception {
        // Role 2 in company 13 is the user who is offered registration for an unknown SN.
        operaMainActivity main = operaGroupListFragTest.openList("13800001301", 2, 13);
        scan(main, sn);
        // The server check runs asynchronously, so the dialog is polled for instead of being
        // expected right after the scan.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.archive_register_info), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button, the one that accepts registration.
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowActivity.IntentForResult register = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ArchiveRegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // The register screen is started for a result with request code 3, so any change to that
        // code must be made on both sides.
        assertEquals(3, register.requestCode);
        return register.intent;
    }

    @Test
    public void unregisteredMachineIsOfferedForRegistrationWithItsSN() throws Exception {
        Intent register = registerScanned("HNCJ13SCAN01");
        // The SN travels inside a Bundle extra named bundle under macSN, not as a top-level extra.
        assertEquals("HNCJ13SCAN01", register.getBundleExtra("bundle").getString("macSN"));
    }

    @Test
    public void guestIsRefusedAnUnregisteredMachineAndTimedOnARegisteredOne() throws Exception {
        // Role 16 with company 0 is the guest login, whose scans are checked against the network
        // instead of offered for registration.
        operaMainActivity main = operaGroupListFragTest.openList("13800001316", 16, 0);
        scan(main, "HNCJ13NONE01");
        TestSupport.waitFor(() -> ShadowToast.showedToast("当前设备暂未入网"));
        // A refused scan starts no activity; the drain in scan keeps the capture launch itself out
        // of this queue.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        scan(main, "HNC818A0001");
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailTodayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("HNC818A0001", day.getStringExtra("macSN"));
        assertTrue(day.getBooleanExtra("isTime", false));
        long seconds = day.getLongExtra("time", 0);
        // The server grants a positive time of at most 600 seconds, so the countdown below stays
        // under ten minutes.
        assertTrue(seconds > 0 && seconds <= 600);

        // setup runs the activity through create, start and resume, which starts the countdown
        // before the looper is advanced.
        Activity timed = Robolectric.buildActivity(DetailTodayActivity.class, day).setup().get();
        assertEquals(View.VISIBLE, timed.findViewById(R.id.guest_title).getVisibility());
        assertEquals(View.GONE, timed.findViewById(R.id.ll_title_bar).getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // With time 600 the display must read 598 as hours, minutes and seconds: 598 / 3600 = 0,
        // 598 / 60 % 60 = 9, 598 % 60 = 58, giving 00:09:58.
        long left = seconds - 2; // one tick at the start and one a second later
        assertEquals(String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60),
                ((TextView) timed.findViewById(R.id.txt_timer_down)).getText().toString());
        assertFalse(timed.isFinishing());
        // Advancing the full granted time again takes the countdown past zero, which finishes the
        // timed screen.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(timed.isFinishing());
    }
}
