/*
 * Builds UploadScannDataActivity from QR payloads wrapped by
 * ShowHealthSecurityActivityTest.scanned and reads its views with that class's text helper.
 * daySummary and alarms build the two payload kinds, "State&Part" and "AlarmHistory", for any
 * equipment number. The tests check the formatted times, the part and alarm rows, the failure page
 * opened from an alarm's text row, and the upload toasts. Uploads go through upload(), which waits
 * out the click debounce and then until the button is enabled again. uploadWithPlace first stores
 * a location in the "data" preferences and ticks the place box.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.scanned;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned day summary or alarm history is shown and uploaded, with the phone's place when asked. */
@RunWith(RobolectricTestRunner.class)
public class UploadScannDataActivityTest {

    /**
     * This machine's uploads are accepted. HNCJ17X9999 below is answered with "设备未注册" (device not
     * registered).
     */
    private static final String SN = "HNCJ17A0001";

    public static String daySummary(String sn) {
        // Times are in seconds: normalTm 3600 shows as "1时", runTm 7260 (2 h 1 min) as "2时1分", and
        // alarmTm 600 as "10分". Each part row shows its gcode from the last "/" on, so
        // "O/prog/O1717" becomes "/O1717".
        return "{\"equipment\":\"" + sn + "\",\"QRCode\":\"State&Part\",\"year\":2024,\"month\":5,\"day\":6,\"normalTm\":3600,"
                + "\"runTm\":7260,\"alarmTm\":600,\"partInfo\":[{\"gcode\":\"O/prog/O1717\",\"count\":12},{\"gcode\":\"O/prog/O1718\",\"count\":3}]}";
    }

    /** AX_ERR_1000012 raised at 2023-11-14 22:13:20 and cleared ten minutes later (device clock). */
    public static String alarms(String sn) {
        // Both entries share one alarm number. hp 1 becomes a row with only a start time and hp 0
        // a row with only an end time, each with "/" in the other column.
        return "{\"equipment\":\"" + sn + "\",\"QRCode\":\"AlarmHistory\",\"year\":2024,\"month\":5,\"day\":6,\"almHistory\":["
                + "{\"tm\":1700000000,\"no\":201000012,\"hp\":1},{\"tm\":1700000600,\"no\":201000012,\"hp\":0}]}";
    }

    private static UploadScannDataActivity shown(String code) throws Exception {
        return Robolectric.buildActivity(UploadScannDataActivity.class, scanned(code)).setup().get();
    }

    /**
     * Flattens the texts row by row in the order of ids. Two ids over two rows give row0-id0,
     * row0-id1, row1-id0, row1-id1.
     */
    private static List<String> rowTexts(UploadScannDataActivity screen, int... ids) {
        ListView list = screen.findViewById(R.id.upload_scanned_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                texts.add(text(row, id));
            }
        }
        return texts;
    }

    /** Clicks "上传" (xUtils drops an @Event click that comes within 300 ms of the one before, on any screen). */
    private static void upload(Button button) throws InterruptedException {
        Thread.sleep(300);
        button.performClick();
        // The button is disabled as soon as a click is accepted, so this assert also proves the
        // click was not dropped. Waiting until it is enabled again covers the end of the upload.
        assertFalse(button.isEnabled());
        TestSupport.waitFor(button::isEnabled);
    }

    /** Ticks "上传位置", uploads and waits until both replies have brought the button back. */
    private static void uploadWithPlace(UploadScannDataActivity screen) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                .putString("locationLatitudeLongitude", "(30.5011,114.4017)")
                .putString("locationAddress", "湖北省&武汉市&光谷大道17号").commit();
        screen.findViewById(R.id.upload_scanned_data_gps).performClick();
        // Clearing earlier toasts means showedToast in the caller only sees toasts from this
        // upload.
        ShadowToast.reset();
        upload(screen.findViewById(R.id.btn_upload_scanned_data));
    }

    @Test
    public void theDaySummaryIsShownAndUploadedWithThePlace() throws Exception {
        TestSupport.startServer();
        UploadScannDataActivity screen = shown(daySummary(SN));
        View window = screen.getWindow().getDecorView();
        // The date is built from the payload's year, month and day, without zero padding.
        assertEquals("2024-5-6", text(window, R.id.upload_scanned_time));
        assertEquals("1时", text(window, R.id.upload_scanned_stop));
        assertEquals("2时1分", text(window, R.id.upload_scanned_run));
        assertEquals("10分", text(window, R.id.upload_scanned_alarm));
        assertEquals(List.of("/O1717", "12件", "/O1718", "3件"),
                rowTexts(screen, R.id.scanned_state_part_content, R.id.scanned_state_part_time));
        uploadWithPlace(screen);
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertTrue(ShadowToast.showedToast("位置上传成功"));
    }

    @Test
    public void anAlarmHistoryIsShownAndATextRowOpensItsFailureCase() throws Exception {
        TestSupport.startServer();
        UploadScannDataActivity screen = shown(alarms(SN));
        assertEquals("报警历史", text(screen.getWindow().getDecorView(), R.id.upload_scanned_title2));
        // An alarm history hides the state section.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_state).getVisibility());
        assertEquals("2024-5-6", text(screen.getWindow().getDecorView(), R.id.upload_scanned_alarm_time));
        assertEquals(List.of("AX_ERR_1000012", "2023-11-14 22:13:20", "/", "AX_ERR_1000012", "/", "2023-11-14 22:23:20"),
                rowTexts(screen, R.id.upload_scanned_alarm_no, R.id.upload_scanned_alarm_start, R.id.upload_scanned_alarm_end));

        // Adding a txt to the clearing entry makes the alarm-text column visible. The unregistered
        // number also makes the upload fail.
        screen = shown(alarms("HNCJ17X9999").replace("\"hp\":0}", "\"hp\":0,\"txt\":\"X轴跟随误差过大\"}"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.title_scanned_alarm_history).getVisibility());
        // subList(1, 2) takes the second row's text, which belongs to the entry that carries txt.
        assertEquals(List.of("X轴跟随误差过大"), rowTexts(screen, R.id.upload_scanned_alarm_txt).subList(1, 2));
        ListView list = screen.findViewById(R.id.upload_scanned_list);
        // Clicking that row opens the failure page, with the alarm text at the end of the URL.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowArticleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://mobile.cloud-service.example/mobile/failure/X轴跟随误差过大",
                page.getBundleExtra("bundle").getString("articleUrl"));
        upload(screen.findViewById(R.id.btn_upload_scanned_data));
        assertEquals("设备未注册", ShadowToast.getTextOfLatestToast());
    }

    /** Slip 5: with no network both uploads fail, and the button comes back (it stayed disabled). */
    @Test
    public void failedUploadsBringTheButtonBack() throws Exception {
        UploadScannDataActivity screen = shown(daySummary(SN));
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes both the data upload and the place upload fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        uploadWithPlace(screen);
        // upload() has already waited for the button to come back, so only the final toast is left
        // to check.
        assertEquals("数据上传失败", ShadowToast.getTextOfLatestToast());
    }
}
