/*
 * Drives the commit screen for a scanned commissioning report under Robolectric against the test
 * server. report() builds the scanned JSON, shown() logs in and creates the screen from it, and
 * rows() flattens a list's adapter into "label|value" strings. The first test reads back the
 * report, error and upkeep lists, fills the upkeep form, commits, and then queries the server for
 * what it stored. The other tests cover a serial the server does not know and the factory main
 * screen forwarding a scan to this screen. Tests share login state set by TestSupport and the
 * static MaintReportGlobalInfo.currentCommissionRecord, so each one logs in before building
 * screens.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.factoryMainActivity;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.scanned;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned commissioning report is shown with its pitch errors and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MaintCommitActivityTest {

    /**
     * The server knows this serial; the second test swaps in one it does not know, which leads to
     * the archive page.
     */
    static final String SN = "HNCJ17A0001";

    /** A report of two axes (X, Y) of the given machine type, made 2024-05-06 10:00:00. */
    public static String report(String sn, int macType) {
        // The ten names pair index by index with the ten data rows, and the first two numbers of a
        // row become a list row's before and after values: data[0] = [1,1.2,...] shows as "    X
        // 1|1.2". axtypearray and blpitch carry one entry per axis (axisnum 2), and blpitch's blv
        // values 0.004 and 0.006 feed the error list.
        return "{\"equipment\":\"" + sn + "\",\"QRCode\":\"Report\",\"qrver\":2,\"ct\":\"2024-05-06 10:00:00\",\"mactype\":" + macType
                + ",\"tooltype\":0,\"axisnum\":2,\"axtypearray\":[[1,0,1,1,10000,0],[1,0,1,1,10000,0]],\"result\":{"
                + "\"names\":[\"X\",\"Y\",\"X\",\"Y\",\" \",\" \",\" \",\" \",\" \",\" \"],\"data\":[[1,1.2,0.5,2],[1.1,1.3,0.5,2],"
                + "[2,2.1,1,3],[2.2,2.3,1,3],[11,12.5,5,20],[0.5,0.6,0.1,1],[4,4.1,1,6],[2,2.1,1,3],[1.7,0.9,6000,0],[3.3,0,1,12]],"
                + "\"tm\":[0,0,0,0,0,0,0,0,0,0]},\"blpitch\":[{\"ble\":1,\"blv\":0.004,\"blr\":0.01,\"pt\":0,\"pn\":20,\"ps\":0,\"pp\":25},"
                + "{\"ble\":1,\"blv\":0.006,\"blr\":0.01,\"pt\":0,\"pn\":20,\"ps\":0,\"pp\":25}]}";
    }

    /**
     * setup() creates, starts and resumes the activity, with scanned(code) as its intent, after
     * the test user is logged in.
     */
    static MaintCommitActivity shown(String code) throws Exception {
        TestSupport.login("13800000017", -2, 4, 4);
        return Robolectric.buildActivity(MaintCommitActivity.class, scanned(code)).setup().get();
    }

    /** Each row's label and value as the report list shows them. */
    private static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.report_view_message);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for every index, so all
            // rows are rendered and not just the visible ones.
            View row = list.getAdapter().getView(i, null, list);
            // An empty value leaves the string ending in "|", as the heading rows do.
            rows.add(text(row, R.id.report_item_before) + "|" + text(row, R.id.report_item_after));
        }
        return rows;
    }

    @Test
    public void theScannedReportIsShownAndUploaded() throws Exception {
        TestSupport.startServer();
        // The report is shown once and finished before the screen under test is built from the
        // same code.
        shown(report(SN, 1717)).finish();
        MaintCommitActivity screen = shown(report(SN, 1717));
        List<String> rows = rows(screen);
        // Ten data rows become 20 list rows because headings sit between them: data[0] is row 1,
        // data[1] row 2, data[3] row 5 and the unnamed data[4] row 7.
        assertEquals(20, rows.size());
        assertEquals("    X    1|1.2", rows.get(1));
        assertEquals("    Y    1.1|1.3", rows.get(2));
        assertEquals("    Y    2.2|2.3", rows.get(5));
        assertEquals("         11|12.5", rows.get(7));
        // This heading takes its speed from data[8][2] (6000), and row 15 shows data[8][1] (0.9)
        // with "/" in place of data[8][0].
        assertEquals("*主轴升速时间[s](6000 rpm)|", rows.get(14));
        assertEquals("     /|0.9", rows.get(15));
        // The tool-change heading is built from data[9][2] and data[9][3], giving "(1 -> 12)".
        assertEquals("换刀时间[s](1 -> 12)|", rows.get(18));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_error).getVisibility());
        ListView errors = screen.findViewById(R.id.report_view_error);
        // Row 1 of the error list holds backlash: the first axis's blv in the x column and the
        // second axis's in the z column.
        View backlash = errors.getAdapter().getView(1, null, errors);
        assertEquals("0.004", text(backlash, R.id.report_error_x));
        assertEquals("0.006", text(backlash, R.id.report_error_z));
        ListView items = screen.findViewById(R.id.maintenance_view_message);
        // The 23 upkeep items match the 23 colon-separated fields of macMaintenance checked after
        // the upload.
        assertEquals(23, items.getAdapter().getCount());

        // the upkeep: two items unticked, two free rows, and the machine's parameter code scanned
        items.getAdapter().getView(2, null, items).findViewById(R.id.img_after).performClick();
        items.getAdapter().getView(5, null, items).findViewById(R.id.img_before).performClick();
        LinearLayout free = screen.findViewById(R.id.maintenance_addView);
        ((EditText) free.getChildAt(0).findViewById(R.id.maintenance_add_edit)).setText("主轴皮带");
        // The add button of free row 0 appends free row 1, so getChildAt(1) exists only after this
        // click.
        free.getChildAt(0).findViewById(R.id.maintenance_add_btn).performClick();
        ((Spinner) free.getChildAt(1).findViewById(R.id.maintenance_add_spanner)).setSelection(1);
        ((EditText) free.getChildAt(1).findViewById(R.id.maintenance_add_edit)).setText("300001=0.02");
        // The parameter code has the form <serial>$<PARAM>$<json>, and its SEPARATOR and DATA come
        // back in adjustParameter as "[;]&&" followed by DATA.
        TestSupport.scan(new Intent(screen, CaptureActivity.class), null,
                "<" + SN + ">$<PARAM>$<{\"TIME\":\"2024-05-06 10:05:00\",\"SEPARATOR\":\";\",\"DATA\":\"300000=1;300001=0.01\"}>");

        screen.findViewById(R.id.maintenance_commit_btn).performClick();
        // The poll waits for both the screen to finish and the server to list the new upkeep,
        // because the upload completes asynchronously.
        TestSupport.waitFor(() -> screen.isFinishing() && TestSupport.call("GetNcpAction", "macSN", SN).contains("主轴皮带"));
        assertEquals("报表上传成功", ShadowToast.getTextOfLatestToast());
        JSONArray old = new JSONObject(TestSupport.call("GetNcpAction", "macSN", SN)).getJSONObject("Data").getJSONArray("Rows");
        JSONObject upkeep = old.getJSONObject(0);
        // Each free row is sent as its label, a colon, its text and "&", in row order.
        assertEquals("更换部件:主轴皮带&更改参数:300001=0.02&", upkeep.getString("recordAdd"));
        assertTrue(upkeep.getString("macMaintenance").startsWith("[0:0:1:0:0:0:"));
        assertEquals(23, upkeep.getString("macMaintenance").split(":").length);
        assertTrue(upkeep.getString("macMaintenanceBefore").startsWith("[0:0:0:0:0:1:"));
        assertEquals("[;]&&300000=1;300001=0.01", upkeep.getString("adjustParameter"));
        // modificationTime is the report's ct, not the TIME of the scanned parameter code.
        assertEquals("2024-05-06 10:00:00", upkeep.getString("modificationTime"));
        // Giving ct as both start and end date selects the stored report by its creation time.
        JSONArray stored = new JSONObject(TestSupport.call("GetNcpActionNew", "macSN", SN, "startDate", "2024-05-06 10:00:00",
                "endDate", "2024-05-06 10:00:00")).getJSONObject("Data").getJSONArray("content");
        JSONObject result = stored.getJSONObject(0).getJSONObject("result");
        assertEquals(1.2, result.getJSONObject("VS").getDouble("X"), 1e-9);
        assertEquals(2.3, result.getJSONObject("FE").getDouble("Y"), 1e-9);
        assertEquals(12.5, result.getDouble("CM"), 1e-9);
        // Parm 300001 holds the first axis's blv (0.004), not the typed 0.02 or the scanned 0.01.
        assertEquals(0.004, stored.getJSONObject(0).getJSONObject("Parm").getDouble("300001"), 1e-9);
    }

    @Test
    public void aReportOfAnUnknownMachineOpensItsArchivePage() throws Exception {
        TestSupport.startServer();
        MaintCommitActivity screen = shown(report("HNCJ17X9999", 1717));
        // Clearing the shared record lets assertNull below show that the rejected commit never set
        // it.
        MaintReportGlobalInfo.currentCommissionRecord = null;
        screen.findViewById(R.id.maintenance_commit_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // a rejected report sends no upkeep (AddParamter), whose own answer would follow the hint
        assertNull(MaintReportGlobalInfo.currentCommissionRecord);
        // Exactly one toast must appear, so no upkeep answer can follow the hint.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请完善设备信息后再次上传调机报表", ShadowToast.getTextOfLatestToast());
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowArticleActivity.class.getName(), page.getComponent().getClassName());
        // The archive page's articleUrl ends with the unknown serial.
        assertEquals("http://mobile.cnc-cloud.example/mobile/archives/HNCJ17X9999", page.getBundleExtra("bundle").getString("articleUrl"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The screen stays open after sending the user to the archive page.
        assertFalse(screen.isFinishing());
    }

    /** Slip 23: the maker's main screen opens the report with the scan's data (it had opened none). */
    @Test
    public void theMakersScreenOpensTheScannedReport() throws Exception {
        TestSupport.startServer();
        // This login uses other role arguments than shown(), as the factory side expects.
        TestSupport.login("13800000017", -1, 4, 2);
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        // fromActivity[4] and fromMenuStr[0] are passed as the caller markers, and the started
        // intent is taken from the bare portal activity.
        startActivityUtils.startFactoryMainActivityUtils(portal, 2, startActivityUtils.fromActivity[4], startActivityUtils.fromMenuStr[0]);
        Intent start = shadowOf(portal).getNextStartedActivity();
        factoryMainActivity maker = Robolectric.buildActivity(factoryMainActivity.class, start).setup().get();
        CaptureActivity scan = TestSupport.scan(new Intent(maker, CaptureActivity.class), maker.getComponentName(), report(SN, 1717));
        // The scan's result intent is delivered to the factory screen with request code 0 and
        // RESULT_OK.
        shadowOf(maker).callOnActivityResult(0, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        TestSupport.waitFor(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MaintCommitActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getBundleExtra("bundle"));
        // The scanned string must reach the commit screen unchanged in the bundle's scannedData.
        assertEquals(report(SN, 1717), next.getBundleExtra("bundle").getString("scannedData"));
        assertNull(shadowOf(maker).getNextStartedActivity());
    }
}
