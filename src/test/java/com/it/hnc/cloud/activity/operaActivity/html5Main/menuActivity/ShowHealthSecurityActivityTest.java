/*
 * Checks the health-code screen opened from a scan. The scan helper returns the activity the
 * capture screen would start, the rows are rendered from the code's data entries, and the upload
 * button is pressed and awaited. A registered serial gets the success toast and an unregistered
 * one a different toast, while a truncated code must start nothing. The state and part test shares
 * the helpers here.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.scanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A scanned health code is listed axis by axis and uploaded as it was read. */
@RunWith(RobolectricTestRunner.class)
public class ShowHealthSecurityActivityTest {

    /** A health code of the machine: spindle S1, X axis and tool magazine, read at 2023-11-14 22:13:20 UTC. */
    public static String health(String sn) {
        // All three entries share one t value, so every row shows the same time. The tag picks the
        // label: spdl is shown as the spindle plus its name, tool as the magazine, and axis
        // entries keep their own name.
        return "{\"equipment\":\"" + sn + "\",\"QRCode\":\"HealthSecurity\",\"qrver\":1,\"ct\":3,\"historyCheckNum\":2,"
                + "\"AlgorithmVer\":1,\"data\":[{\"na\":\"S1\",\"hv\":91.5,\"t\":1700000000,\"rst\":\"健康\",\"tag\":\"spdl\"},"
                + "{\"na\":\"X\",\"hv\":76.5,\"t\":1700000000,\"rst\":\"亚健康\",\"tag\":\"axis\"},"
                + "{\"na\":\"Tool\",\"hv\":55,\"t\":1700000000,\"rst\":\"故障\",\"tag\":\"tool\"}]}";
    }

    /** The screen that a scan of the code opens (the login screen's scan: nothing waits for it). */
    public static Intent scanned(String code) throws Exception {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        // Returns null when the capture screen starts nothing, which is how an unreadable code is
        // detected.
        return shadowOf(TestSupport.scan(scan, null, code)).getNextStartedActivity();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the upload button and waits for the reply that enables it again. */
    static void upload(Button button) {
        // Clearing old toasts makes the latest toast after the wait the upload's own reply.
        ShadowToast.reset();
        button.performClick();
        // The button stays disabled while the request runs; it is enabled again when the reply
        // arrives, so the wait ends there.
        assertFalse(button.isEnabled());
        TestSupport.waitFor(button::isEnabled);
    }

    @Test
    public void theScannedAxesAreListedAndUploaded() throws Exception {
        TestSupport.startServer();
        ShowHealthSecurityActivity screen = Robolectric.buildActivity(ShowHealthSecurityActivity.class,
                scanned(health("HNCJ17A0001"))).setup().get();
        ListView list = screen.findViewById(R.id.list_health_security);
        assertEquals(3, list.getAdapter().getCount());
        // Values are shown with one decimal and a percent sign; for example, hv 55 becomes 55.0%.
        String[][] rows = {{"主轴(S1)", "91.5%", "健康"}, {"X", "76.5%", "亚健康"}, {"刀库", "55.0%", "故障"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], text(row, R.id.health_security_axis));
            assertEquals(rows[i][1], text(row, R.id.health_security_value));
            // Every row has t 1700000000, and this screen shows it eight hours later than the
            // state screen shows the same t.
            assertEquals("2023-11-15 06:13:20", text(row, R.id.health_security_time));
            assertEquals(rows[i][2], text(row, R.id.health_security_result));
        }
        upload(screen.findViewById(R.id.btn_upload_health_security));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        screen = Robolectric.buildActivity(ShowHealthSecurityActivity.class, scanned(health("HNCJ17X9999"))).setup().get();
        upload(screen.findViewById(R.id.btn_upload_health_security));
        assertEquals("设备未注册", ShadowToast.getTextOfLatestToast());
    }

    /** Slip 19: a code that isn't the health format opens no screen (it had opened one that crashed). */
    @Test
    public void anUnreadableHealthCodeOpensNoScreen() throws Exception {
        assertNull(scanned("{\"QRCode\":\"HealthSecurity\",\"data\":[{\"na\":"));
        assertEquals("请确认设备健康二维码格式无误", ShadowToast.getTextOfLatestToast());
    }
}
