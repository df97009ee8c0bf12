/*
 * Checks the login screen's three ways in: an SMS code, a letters-only account sent straight to
 * the server, and a guest entry reached from the guest map. Each test starts the local server and
 * opens a fresh LoginActivity. portal waits for the next screen, checks that it is the portal and
 * that login is closing, and returns the bundle the portal gets. The stored preferences are then
 * checked for the user, role and login flag the server sent back.
 */
package com.it.hnc.cloud.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowStateAndPartActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.guestMainActivity;
import com.it.hnc.cloud.bean.scannedData.StateChg;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.utils.sendSmsUtils.yunXunSendSms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in by SMS code, by a letters-only account or as a guest; the server's role is stored
 * and the portal opens; and the scan button of the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void open() {
        TestSupport.startServer();
        // Builds the screen through its whole create, start and resume path with an explicit
        // intent, as the app opens it.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private Bundle portal() {
        // peek waits without consuming; the get after it removes the intent so a later check sees
        // an empty queue.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Html5MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return next.getBundleExtra("bundle");
    }

    @Test
    public void smsCodeSentToThePhoneLogsItIn() {
        Button commit = login.findViewById(R.id.login_commit_btn);
        // Commit stays disabled until the agreement box is ticked.
        assertFalse(commit.isEnabled());
        login.findViewById(R.id.cb_agree).performClick();
        assertTrue(commit.isEnabled());
        type(R.id.login_input_phone_et, "13800000006");
        login.findViewById(R.id.login_request_code_btn).performClick();
        TestSupport.waitFor(() -> "获取验证码成功,注意查看".equals(ShadowToast.getTextOfLatestToast()));
        // The newest message sent is this request's; its code is reused below as the right answer.
        yunXunSendSms.Message sms = yunXunSendSms.sent.get(yunXunSendSms.sent.size() - 1);
        assertEquals("13800000006", sms.mobile);

        type(R.id.login_input_code_et, "0000"); // codes are 1000-9999
        commit.performClick();
        // A wrong code is rejected at once with a toast, with no server call and no next screen.
        assertEquals("验证码不正确，请重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(R.id.login_input_code_et, sms.code);
        commit.performClick();
        Bundle bundle = portal();
        // data.json: 13800000006 is 周建, role 5 (a maker's senior role), company 2
        assertEquals(-1, bundle.getInt("userFlag"));
        assertEquals(2, bundle.getInt("factoryId"));
        assertEquals("loginActivity", bundle.getString("fromActivity"));
        SharedPreferences data = app.getSharedPreferences("data", 0);
        assertEquals("13800000006", data.getString("User", ""));
        assertTrue(data.getBoolean("Login", false));
        assertEquals(5, data.getInt("roleId", 0));
        assertEquals("周建", data.getString("UserName", ""));
    }

    @Test
    public void guestFromTheGuestMapMenuEntersAsAFactoryUser() {
        guestMainActivity map = Robolectric.buildActivity(guestMainActivity.class).setup().get();
        // The guest map's user menu item closes the map and starts the login screen with its own
        // intent, which is then used to build it.
        shadowOf(map).clickMenuItem(R.id.action_usr);
        assertTrue(map.isFinishing());
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.login_guest).performClick();
        Bundle bundle = portal();
        assertEquals(-2, bundle.getInt("userFlag"));
        SharedPreferences data = app.getSharedPreferences("data", 0);
        assertEquals("guest", data.getString("User", ""));
        // A guest login stores a fixed user name, role id and Authen_ID, and its bundle carries
        // the same -2 as userFlag.
        assertEquals(16, data.getInt("roleId", 0));
        assertEquals(-2, data.getInt("Authen_ID", 0));
    }

    @Test
    public void lettersOnlyAccountSkipsTheSmsAndAsksTheServer() {
        // The count before the tap, so the check below proves no SMS went out for a letters-only
        // account.
        int sent = yunXunSendSms.sent.size();
        login.findViewById(R.id.cb_agree).performClick();
        type(R.id.login_input_phone_et, "nobody");
        login.findViewById(R.id.login_commit_btn).performClick();
        // The unknown account is refused by the server, so the toast comes back asynchronously and
        // is polled for.
        TestSupport.waitFor(() -> "该账号未注册，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(sent, yunXunSendSms.sent.size());
    }

    /**
     * The scan screen reads the camera; as nothing waits for its result, it opens the scanned
     * code's own screen. The code names no format for a login code, so a scan logs nobody in.
     */
    @Test
    public void scanButtonOpensTheScreenOfTheScannedCode() throws Exception {
        login.findViewById(R.id.login_scan).performClick();
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        String code = "{\"equipment\":\"HNC818A0001\",\"QRCode\":\"StateChg\",\"data\":[{\"t\":1700000000,\"v\":\"RUNNING\"},"
                + "{\"t\":1700003600,\"v\":\"STATE_ALARM\"}]}";
        // The capture screen is driven with the login's scan intent and the given code text; a
        // null code stands for a picture in which nothing was found.
        CaptureActivity capture = TestSupport.scan(scan, null, code);
        Intent shown = shadowOf(capture).getNextStartedActivity();
        assertEquals(ShowStateAndPartActivity.class.getName(), shown.getComponent().getClassName());
        Bundle bundle = shown.getBundleExtra("bundle");
        assertEquals(code, bundle.getString("scannedStr"));
        // The scanned JSON is handed over twice: as the raw text and parsed into a StateChg with
        // both of its data points.
        assertEquals(2, ((StateChg) bundle.getParcelable("stateDataResult")).getData().size());
        assertTrue(capture.isFinishing());
        // Only the capture screen closes; the login screen stays under the opened screen.
        assertFalse(login.isFinishing());

        capture = TestSupport.scan(scan, null, null); // a picture with no code in it
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertTrue(capture.isFinishing());
    }
}
