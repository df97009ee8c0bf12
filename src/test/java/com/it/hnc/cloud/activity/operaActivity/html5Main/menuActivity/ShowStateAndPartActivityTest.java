/*
 * Reuses the health test's scan and upload helpers for the screen that lists state-change and part
 * codes. rows reads each row's text, time and background colour, so the state test can compare the
 * whole table at once. The part test instead reads the header labels and the count for each part.
 * Uploads of a registered and an unregistered serial are told apart by their toasts, and a part
 * code with no part list must close the screen.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.scanned;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.text;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.upload;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A scanned state-change or part code is listed row by row and uploaded as it was read. */
@RunWith(RobolectricTestRunner.class)
public class ShowStateAndPartActivityTest {

    /** Run, alarm, standby, then a state the screen doesn't know, from 2023-11-14 22:13:20 UTC. */
    public static String states(String sn) {
        // The later t values are 3600, 4000 and 7200 seconds after the first. The listed times
        // therefore step by one hour, by one hour six minutes forty seconds, and by two hours.
        return "{\"equipment\":\"" + sn + "\",\"QRCode\":\"StateChg\",\"data\":[{\"v\":\"STATE_RUNNING\",\"t\":1700000000},"
                + "{\"v\":\"STATE_ALARM\",\"t\":1700003600},{\"v\":\"STATE_NORMAL\",\"t\":1700004000},{\"v\":\"STATE_OFF\",\"t\":1700007200}]}";
    }

    public static String parts(String sn) {
        // Two parts on one day; the day comes from separate year, month and day fields.
        return "{\"equipment\":\"" + sn + "\",\"QRCode\":\"Part\",\"year\":2024,\"month\":5,\"day\":6,"
                + "\"partInfo\":[{\"gcode\":\"O1717\",\"count\":12},{\"gcode\":\"O1718\",\"count\":3}]}";
    }

    private static ShowStateAndPartActivity shown(String code) throws Exception {
        return Robolectric.buildActivity(ShowStateAndPartActivity.class, scanned(code)).setup().get();
    }

    private static String[][] rows(ShowStateAndPartActivity screen) {
        ListView list = screen.findViewById(R.id.list_health_security);
        String[][] rows = new String[list.getAdapter().getCount()][];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            Object colour = row.findViewById(R.id.scanned_state_part_content).getBackground();
            rows[i] = new String[]{text(row, R.id.scanned_state_part_content), text(row, R.id.scanned_state_part_time),
                    colour instanceof ColorDrawable ? Integer.toHexString(((ColorDrawable) colour).getColor()) : ""};
        }
        return rows;
    }

    @Test
    public void stateChangesAreListedWithTheirColoursAndUploaded() throws Exception {
        TestSupport.startServer();
        ShowStateAndPartActivity screen = shown(states("HNCJ17A0001"));
        // The unknown STATE_OFF is shown as 无 on white, while known states get their own colours.
        // Adding 4000 seconds to 22:13:20 gives the third time, 23:20:00.
        String[][] expected = {{"运行", "2023-11-14 22:13:20", "ffa5d6a7"}, {"报警", "2023-11-14 23:13:20", "ffef9a9a"},
                {"待机", "2023-11-14 23:20:00", "ffffc107"}, {"无", "2023-11-15 00:13:20", "ffffffff"}};
        assertArrayEquals(expected, rows(screen));
        // For a state code, the count header column shows 时间.
        assertEquals("时间", text(screen.getWindow().getDecorView(), R.id.scanned_state_part_num));
        upload(screen.findViewById(R.id.btn_upload_health_security));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partCountsAreListedForTheirDayAndUploaded() throws Exception {
        TestSupport.startServer();
        ShowStateAndPartActivity screen = shown(parts("HNCJ17A0001"));
        View window = screen.getWindow().getDecorView();
        assertEquals("工件名称", text(window, R.id.scanned_state_part_name));
        // The date header joins year, month and day with hyphens and no zero padding, so month 5
        // stays 5.
        assertEquals("2024-5-6", text(window, R.id.scanned_state_part_time));
        String[][] rows = rows(screen);
        assertEquals(2, rows.length);
        assertEquals("O1717", rows[0][0]);
        // Counts have a space on each side and are followed by the unit 个.
        assertEquals(" 12个 ", rows[0][1]);
        assertEquals("O1718", rows[1][0]);
        assertEquals(" 3个 ", rows[1][1]);
        upload(screen.findViewById(R.id.btn_upload_health_security));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        screen = shown(parts("HNCJ17X9999"));
        upload(screen.findViewById(R.id.btn_upload_health_security));
        assertEquals("设备未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPartCodeWithoutPartsClosesTheScreen() throws Exception {
        // This part code has no partInfo array, so parsing fails: a toast is shown and the screen
        // finishes.
        ShowStateAndPartActivity screen = shown("{\"equipment\":\"HNCJ17A0001\",\"QRCode\":\"Part\",\"year\":2024,\"month\":5,\"day\":6}");
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
