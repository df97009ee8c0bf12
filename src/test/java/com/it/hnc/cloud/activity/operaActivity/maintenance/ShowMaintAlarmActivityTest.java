/*
 * Checks the alarm screen opened from a scanned failure code, its per-alarm solution list and the
 * pager over one solution's pages. It also checks an alarm without solutions, a lost network, the
 * repair button and a malformed failure code. setUp starts the server and logs a user in before
 * every test, and scan() drives the scan screen to get the alarm screen's start intent.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.scanner.CaptureActivity;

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
 * The alarms of a scanned alarm code, the approved solutions of a tapped alarm, a pager over
 * them, and the repair request.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMaintAlarmActivityTest {

    /**
     * The first alarm number has two solutions on the test server and the second has none.
     */
    static final String QR = "{\"QRCode\":\"Failure\",\"equipment\":\"HNC818A0001\",\"alarm\":["
            + "{\"i\":1,\"no\":\"201000012\",\"text\":\"X轴跟踪误差过大\",\"lv\":1},"
            + "{\"i\":2,\"no\":\"999000001\",\"text\":\"未登记报警\",\"lv\":1}]}";

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000008", -1, 9, 3);
    }

    /** Scans the code with the scan screen, as the login screen starts it, and opens the screen it starts. */
    static ShowMaintAlarmActivity scan(String qr) throws Exception {
        // With a null target the scan screen is not used for a result and starts the alarm screen
        // itself, which is then read from its next started activity.
        CaptureActivity scanner = TestSupport.scan(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class), null, qr);
        return Robolectric.buildActivity(ShowMaintAlarmActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void approvedSolutionsOfAScannedAlarmArePagedThrough() throws Exception {
        ShowMaintAlarmActivity alarms = scan(QR);
        ListView rows = alarms.findViewById(R.id.pull_down_price);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("201000012", text(rows.getAdapter().getView(0, null, rows), R.id.pop_alarm_no));
        assertEquals("未登记报警", text(rows.getAdapter().getView(1, null, rows), R.id.pop_alarm_data));

        shadowOf(rows).performItemClick(0);
        // The tap fetches solutions before starting the list screen, so the test polls for that
        // start.
        TestSupport.waitFor(() -> shadowOf(alarms).peekNextStartedActivity() != null);
        AlarmResolutionListActivity list = Robolectric.buildActivity(AlarmResolutionListActivity.class, shadowOf(alarms).getNextStartedActivity()).setup().get();
        ListView solutions = list.findViewById(R.id.pull_down_price);
        assertEquals(2, solutions.getAdapter().getCount());
        assertEquals("检查润滑泵并重新整定X轴位置环增益", text(solutions.getAdapter().getView(0, null, solutions), R.id.pop_alarm_data));

        shadowOf(solutions).performItemClick(1);
        // Opening the second solution puts the pager on its last page.
        View page = Robolectric.buildActivity(AlarmResolutionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertEquals("故障解决方案2", text(page, R.id.txt_title));
        assertEquals("X轴丝杠预紧力下降", text(page, R.id.resolution_cause));
        // On the last page next is disabled; pre moves to page 1, which disables pre and enables
        // next.
        assertFalse(page.findViewById(R.id.alarm_resolution_next).isEnabled());
        page.findViewById(R.id.alarm_resolution_pre).performClick();
        assertEquals("故障解决方案1", text(page, R.id.txt_title));
        assertEquals("AX_ERR_1000012", text(page, R.id.resolution_no));
        assertEquals("导轨润滑不足或伺服增益偏低", text(page, R.id.resolution_cause));
        assertFalse(page.findViewById(R.id.alarm_resolution_pre).isEnabled());
        assertTrue(page.findViewById(R.id.alarm_resolution_next).isEnabled());
    }

    @Test
    public void unknownAlarmsAndNoNetworkOpenNothingAndRepairOpensTheRequestPage() throws Exception {
        ShowMaintAlarmActivity alarms = scan(QR);
        ListView rows = alarms.findViewById(R.id.pull_down_price);
        shadowOf(rows).performItemClick(1);
        TestSupport.waitFor(() -> "暂无解决方案".equals(ShadowToast.getTextOfLatestToast()));
        // The network is dropped only after the unknown alarm's toast has come.
        shadowOf((ConnectivityManager) alarms.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(rows).performItemClick(0);
        // Without a network the tap shows the failure toast at once and starts nothing.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarms).getNextStartedActivity());

        alarms.findViewById(R.id.repairFailure).performClick();
        Intent repair = shadowOf(alarms).getNextStartedActivity();
        assertEquals(ShowArticleActivity.class.getName(), repair.getComponent().getClassName());
        // The repair page's articleUrl ends with the logged-in user's name.
        assertEquals("http://mobile.cnc-cloud.example/mobile/repair/13800000008", repair.getBundleExtra("bundle").getString("articleUrl"));

        // A failure code with a number but no equipment or alarm array gets the format toast and
        // opens no alarm screen.
        CaptureActivity scanner = TestSupport.scan(new Intent(alarms, CaptureActivity.class), null, "{\"QRCode\":\"Failure\",\"no\":\"201000012\"}");
        assertEquals("请确认报警二维码格式无误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
