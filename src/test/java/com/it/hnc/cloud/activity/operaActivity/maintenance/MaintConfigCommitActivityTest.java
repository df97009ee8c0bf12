/*
 * Checks the two-code commissioning flow, in which header hd gives num 2 codes and each code's
 * index. The first code, holding results, Config and part of Parm, builds the screen. The second,
 * holding more Parm, is scanned through the title bar's scan icon. Commit is refused until both
 * codes are present and name the same equipment. The stored report then holds the Parm of both
 * codes, and mark() compares status images by the drawable resource they were created from.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.scanner.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.scanned;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first code of a two-code report (result, config) and the second (parameters) are scanned and uploaded as one. */
@RunWith(RobolectricTestRunner.class)
public class MaintConfigCommitActivityTest {

    /**
     * Both codes share CT, which later serves as the start and end of the server query.
     */
    private static final String SN = "HNCJ17A0001", CT = "2024-05-07 11:00:00";

    public static String first(String sn, String ct) {
        // The two Parm entries here plus the two in the second code make the four parameters
        // stored after upload.
        return "{\"hd\":{\"equipment\":\"" + sn + "\",\"num\":2,\"crc\":1,\"index\":1,\"qrver\":3,\"ct\":\"" + ct + "\"},\"result\":{"
                + "\"VS\":{\"X\":1.2,\"Y\":1.3},\"FE\":{\"X\":2.1,\"Y\":2.3},\"CM\":12.5,\"RT\":0.6,\"PE\":4.1,\"CE\":2.1,\"TE\":0.9,\"TI\":1.7,"
                + "\"TC\":3.3},\"Config\":{\"speed\":{\"X\":{\"dis\":100,\"spe\":3000,\"period\":2},\"Y\":{\"dis\":120,\"spe\":2500,\"period\":2}},"
                + "\"pos\":{\"X\":{\"dis\":50,\"spe\":1000,\"period\":2}},\"cir\":{\"trace\":0,\"radius\":50},\"tap\":{\"type\":1},"
                + "\"sync\":{\"axis_f\":0},\"spindle\":{\"speed\":6000},\"tool\":{\"toolNo\":12}},\"Parm\":{\"300000\":1,\"300001\":0.004}}";
    }

    /**
     * The same CT is always used, so only the equipment decides whether the codes match.
     */
    private static String second(String sn) {
        return "{\"hd\":{\"equipment\":\"" + sn + "\",\"num\":2,\"crc\":2,\"index\":2,\"qrver\":3,\"ct\":\"" + CT + "\"},"
                + "\"Parm\":{\"301000\":1,\"301001\":0.006}}";
    }

    /** Taps the scan icon and hands the code that the scan screen reads back to the report screen. */
    private static void scanSecond(MaintConfigCommitActivity screen, String code) throws Exception {
        screen.findViewById(R.id.iv_rightIco).performClick();
        // The started intent is reused in receiveResult so that the result is matched to the scan
        // request the screen made.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        CaptureActivity scan = TestSupport.scan(asked.intent, screen.getComponentName(), code);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Idling the main looper runs work posted while the result was handled, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int mark(MaintConfigCommitActivity screen, int id) {
        // getCreatedFromResId gives the drawable resource id the ImageView's image came from.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            for (int id : ids) {
                // Every id's text is followed by '|', so a row of two ids reads like "X|1.2|".
                texts.append(text(row, id)).append('|');
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    @Test
    public void bothCodesAreShownAndUploadedAsOneReport() throws Exception {
        TestSupport.startServer();
        TestSupport.login("13800000017", -2, 4, 4);
        MaintConfigCommitActivity screen = Robolectric.buildActivity(MaintConfigCommitActivity.class, scanned(first(SN, CT))).setup().get();
        List<String> report = rows(screen.findViewById(R.id.report_view_message), R.id.report_item_before, R.id.report_item_after);
        assertEquals(20, report.size());
        // A before value is the axis name and an after value comes from result: row 1 is VS.X, row
        // 5 FE.Y, row 7 CM with "/" and row 19 TC.
        assertEquals("X|1.2|", report.get(1));
        assertEquals("Y|2.3|", report.get(5));
        assertEquals("/|12.5|", report.get(7));
        assertEquals("/|3.3|", report.get(19));
        ListView config = screen.findViewById(R.id.report_view_config);
        // The seven config rows are one per Config key (speed, pos, cir, tap, sync, spindle,
        // tool), and row 2 flattens cir into label/value pairs: trace 0, radius 50.
        assertEquals(7, config.getAdapter().getCount());
        assertEquals(List.of("圆轨迹类型", "0", "半径", "50"), config.getAdapter().getItem(2));
        // The report and config marks are set from the first code alone.
        assertEquals(R.drawable.maintance_report_yes, mark(screen, R.id.img_maint_report));
        assertEquals(R.drawable.maintance_report_yes, mark(screen, R.id.img_maint_config));

        screen.findViewById(R.id.maintenance_commit_btn).performClick();
        // Committing with only one code shows a hint to scan both.
        assertEquals("请确定两个码都扫码完成", ShadowToast.getTextOfLatestToast());
        // A second code from another machine is refused, and its parameter mark stays unset.
        scanSecond(screen, second("HNCJ17X9999"));
        assertEquals("请确认两个二维码为同一机床", ShadowToast.getTextOfLatestToast());
        assertTrue(mark(screen, R.id.img_maint_param) != R.drawable.maintance_report_yes);

        scanSecond(screen, second(SN));
        assertEquals(R.drawable.maintance_report_yes, mark(screen, R.id.img_maint_param));
        // Parameter rows list number, name and value of both codes' Parm in order; img_before and
        // img_after are read as text views here.
        assertEquals(List.of("300000|X轴反向间隙补偿类型|1|", "300001|X轴反向间隙补偿值|0.004|", "301000|Y轴反向间隙补偿类型|1|",
                "301001|Y轴反向间隙补偿值|0.006|"), rows(screen.findViewById(R.id.maintenance_view_message),
                R.id.maintenance_text, R.id.img_before, R.id.img_after));

        screen.findViewById(R.id.maintenance_commit_btn).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("报表上传成功", ShadowToast.getTextOfLatestToast());
        JSONArray stored = new JSONObject(TestSupport.call("GetNcpActionNew", "macSN", SN, "startDate", CT, "endDate", CT))
                .getJSONObject("Data").getJSONArray("content");
        JSONObject parm = stored.getJSONObject(0).getJSONObject("Parm");
        // Four keys means both codes' parameters were merged into one stored report.
        assertEquals(4, parm.length());
        assertEquals(0.004, parm.getDouble("300001"), 1e-9);
        assertEquals(0.006, parm.getDouble("301001"), 1e-9);
        assertEquals(12.5, stored.getJSONObject(0).getJSONObject("result").getDouble("CM"), 1e-9);
    }
}
