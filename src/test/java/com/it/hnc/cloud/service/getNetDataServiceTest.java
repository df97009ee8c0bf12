/*
 * Checks the service that turns alarms newly uploaded to the local server into one notification
 * per machine, with a tap that opens that machine's alarm history. alarmOnH03 uploads alarm
 * records through TestSupport.call, and runService starts the service and lets its main-looper
 * work run. notificationOfH03 then picks this machine's notification out of everything posted.
 * offline removes the active network so a run reaches nothing. The static tm is shared by every
 * test in the class, so each upload gets a later time than the one before, whatever order the
 * tests run in.
 */
package com.it.hnc.cloud.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.todayAlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm-tip service turns the alarms the server has newly learned of into one
 * notification per machine that opens the machine's alarm history. The application starts it,
 * and the alarm it arms brings it back through getDataReceiver while the tip switch is on.
 */
@RunWith(RobolectricTestRunner.class)
public class getNetDataServiceTest {

    // H-03 of 宏达精密机械厂 (user 13800000013): its day pattern holds no alarms of its own.
    private static final String SN = "HNC818A0010";
    /**
     * Static, so it keeps growing across all tests in the class and no two uploads share a time:
     * the first call uploads 1700003600 and 1700003660, the next 1700007200 and 1700007260.
     */
    private static long tm = 1700000000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, so shadowOf(notifications) reads the same manager the service
     * posts to.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Every test starts from a fresh server and this login, so the service has a user whose
        // machines it can ask about.
        TestSupport.login("13800000013", -2, 2, 6);
    }

    /** Uploads a closed alarm of H-03, long past, as a scanned alarm-history code does. */
    private static void alarmOnH03(int code) {
        // Advanced before use, so the value of tm after a call is the start time of the pair just
        // uploaded.
        tm += 3600;
        // Two records with the same code go up: hp 1 at tm and hp 0 sixty seconds later, sent in
        // the same form as a scanned alarm-history code.
        TestSupport.call("test", "test", "{\"QRCode\":\"AlarmHistory\",\"equipment\":\"" + SN + "\",\"almHistory\":["
                + "{\"tm\":" + tm + ",\"no\":" + code + ",\"hp\":1},{\"tm\":" + (tm + 60) + ",\"no\":" + code + ",\"hp\":0}]}");
    }

    private void runService() {
        // Runs both onCreate and onStartCommand (flags 0, start id 1), the same path as a real
        // start.
        Robolectric.buildService(getNetDataService.class).create().startCommand(0, 1);
        // Two seconds of main-looper time let the work the service posts run before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private android.net.NetworkInfo offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the service's connectivity check fails; the previous value is
        // returned so a test can restore it.
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    private Notification notificationOfH03() {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            // The first text line names the machine, so this skips notifications for other
            // machines; one without inbox lines is passed over, not dereferenced.
            if (lines != null && lines[0].toString().startsWith("H-03:")) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void newAlarmsOfAMachineBecomeOneNotificationThatOpensItsHistory() {
        alarmOnH03(101000003);
        alarmOnH03(601000005);
        runService();
        // The fetch answers asynchronously, so the notification is polled for and not read
        // straight after runService.
        TestSupport.waitFor(() -> notificationOfH03() != null);
        Notification n = notificationOfH03();
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("[H-03:101000003,通道1 G代码语法错误, H-03:601000005,急停按钮按下]", Arrays.toString(lines));
        assertEquals("共有2条报警", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(todayAlarmActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(SN, tap.getStringExtra("MacSN"));
        assertEquals(1, tap.getIntExtra("fromFlag", 0));

        // An alarm is told once: the next run tells only the one that came since.
        notifications.cancelAll();
        alarmOnH03(911000001);
        runService();
        TestSupport.waitFor(() -> notificationOfH03() != null);
        assertEquals("[H-03:911000001,防护门未关闭]", Arrays.toString(notificationOfH03().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
    }

    @Test
    public void theAppStartsTheServiceAndItsAlarmStartsItAgainWhileTipsAreOn() {
        // The application queued two starts at launch, this service before the day-tip service,
        // and each call takes the next one off the queue.
        assertEquals(getNetDataService.class.getName(), nextStartedService());
        assertEquals(getDayTipService.class.getName(), nextStartedService());
        // Offline, the run does no fetch but still arms its alarm, which is all this test reads.
        offline();
        runService();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("day.now.alarm", fired.getAction());
        assertEquals(getDataReceiver.class.getName(), fired.getComponent().getClassName());

        // Delivering the alarm's own intent starts the service again while the tip switch is on.
        new getDataReceiver().onReceive(app, fired);
        assertEquals(getNetDataService.class.getName(), nextStartedService());
        // The receiver checks this flag in the same preferences file, so turning it off must stop
        // the restart.
        app.getSharedPreferences("data", 0).edit().putBoolean("tipDayOpenClose", false).commit();
        new getDataReceiver().onReceive(app, fired);
        assertNull(shadowOf(app).getNextStartedService());
    }

    private String nextStartedService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void anAlarmMissedOfflineIsToldOnceTheNetworkIsBack() {
        alarmOnH03(201000012);
        android.net.NetworkInfo online = offline();
        runService();
        // Without a network nothing is posted, and the alarm uploaded above must not count as told
        // yet.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Putting the saved network back makes the next run fetch, and the missed alarm appears
        // then.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        runService();
        TestSupport.waitFor(() -> notificationOfH03() != null);
        assertEquals("H-03:201000012,X轴跟踪误差过大", notificationOfH03().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
    }
}
