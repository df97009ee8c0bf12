/*
 * Runs getDayTipService under Robolectric and checks its notifications against the server's own
 * answers. The test sends the same four tip queries itself, in ACTIONS order. Each non-empty reply
 * must match notification id 1 to 4, with the row count as its number and a fixed title. Tapping
 * the notification's saved intent builds GroupListNotificationActivity, whose rows must show each
 * machine number and its previous → current (-percent) change. The service records today under
 * "tipDay" in the "data" preferences, and a start on a day already recorded stops itself without
 * notifying.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.service.getDayTipService;
import com.it.hnc.cloud.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once a day the tip service asks for the machines whose run time or output dropped, the day
 * before and, in a new week, the week before; each non-empty answer becomes a notification that
 * opens the list of those machines.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListNotificationActivityTest {

    /**
     * The index matters: ACTIONS[i] belongs to notification id i + 1 and to the title at the same
     * index in the test.
     */
    private static final String[] ACTIONS = {"DayRunFallTip", "DayOutputFallTip", "WeekRunFallTip", "WeekOutputFallTip"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000013", -2, 2, 6);
    }

    /**
     * Creates the service and delivers one start command (flags 0, startId 1). It then lets the
     * main looper run two seconds of posted work so the service can send its requests. The
     * controller is returned so a test can inspect the service object.
     */
    private ServiceController<getDayTipService> runService() {
        ServiceController<getDayTipService> service = Robolectric.buildService(getDayTipService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return service;
    }

    @Test
    public void eachDropBecomesANotificationThatListsTheMachines() {
        // H-03 made 500 parts the day before yesterday, as a scanned part code tells.
        LocalDate d = LocalDate.now().minusDays(2);
        // The date comes from now(), so the record always lands two days back whenever the test
        // runs. This is what gives HNC818A0010 a drop in daily output.
        TestSupport.call("test", "test", "{\"QRCode\":\"Part\",\"equipment\":\"HNC818A0010\",\"year\":" + d.getYear()
                + ",\"month\":" + d.getMonthValue() + ",\"day\":" + d.getDayOfMonth() + ",\"partInfo\":[{\"gcode\":\"O9001\",\"count\":500}]}");
        runService();
        List<JsonArray> replies = new ArrayList<>();
        for (String action : ACTIONS) {
            // Each reply's Data array is the expected content of the matching notification. The
            // query uses the same user and a percent of 0.0.
            replies.add(JsonParser.parseString(TestSupport.call(action, "username", "13800000013", "percent", "0.0")).getAsJsonObject().getAsJsonArray("Data"));
        }
        // Notifications appear only as the service's replies arrive. The wait ends once every
        // action with rows has its notification; actions with empty replies are not waited for.
        TestSupport.waitFor(() -> {
            for (int id = 1; id <= 4; id++) {
                if (replies.get(id - 1).size() > 0 && shadowOf(notifications).getNotification(id) == null) {
                    return false;
                }
            }
            return true;
        });
        // The stored day proves the service recorded this run, which is the state
        // aSecondStartOnTheSameDayAsksNothing sets up by hand.
        assertEquals(DateUtils.getDateFormat(new Date()), app.getSharedPreferences("data", 0).getString("tipDay", ""));

        for (int id = 1; id <= 4; id++) {
            Notification n = shadowOf(notifications).getNotification(id);
            JsonArray rows = replies.get(id - 1);
            // A notification must exist exactly when its reply has rows. The action name serves as
            // the failure message.
            assertEquals(ACTIONS[id - 1], rows.size() > 0, n != null);
            if (n == null) {
                continue;
            }
            assertEquals(rows.size(), n.number);
            String title = new String[]{"运行时间", "日产量", "周运行时间", "周产量"}[id - 1];
            assertEquals(title + "变化信息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // The content PendingIntent's saved intent is what a tap would start. Building the
            // activity from it shows the intent carries enough to rebuild the same title and list.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            GroupListNotificationActivity list = Robolectric.buildActivity(GroupListNotificationActivity.class, tap).setup().get();
            assertEquals(title + "变化信息", ((TextView) list.findViewById(R.id.User_midle_title)).getText().toString());
            ListView listView = list.findViewById(R.id.list_alarm_txt);
            assertEquals(rows.size(), listView.getAdapter().getCount());
            for (int i = 0; i < rows.size(); i++) {
                JsonObject r = rows.get(i).getAsJsonObject();
                View row = listView.getAdapter().getView(i, null, listView);
                assertEquals(r.get("macnum").getAsString(), ((TextView) row.findViewById(R.id.alarm_no)).getText().toString());
                // With previous "10", current "8" and percent "20%", the row would read "10 → 8
                // (-20%)", with two spaces before the bracket.
                assertEquals(r.get("previous").getAsString() + " → " + r.get("current").getAsString() + "  (-" + r.get("percent").getAsString() + ")",
                        ((TextView) row.findViewById(R.id.alarm_time)).getText().toString());
            }
        }
        // The seeded drop must appear in the daily output reply, so notification 2 is always among
        // those checked.
        assertTrue(replies.get(1).toString(), replies.get(1).toString().contains("\"macnum\":\"H-03\""));
    }

    @Test
    public void aSecondStartOnTheSameDayAsksNothing() {
        // Writing today's date first makes the service believe it already ran today.
        app.getSharedPreferences("data", 0).edit().putString("tipDay", DateUtils.getDateFormat(new Date())).commit();
        ServiceController<getDayTipService> service = runService();
        // The service stops itself and posts no notification at all.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
