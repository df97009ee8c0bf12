/*
 * Exercises the audit list of alarm solution cases against the local server. Cases are inserted
 * with a server call, an expert passes one and rejects another through the row dialog, and the
 * passed one then appears in the solution list reached from a scanned alarm. The helpers share one
 * pattern: open() logs in and waits for rows, tap() finds a row by its solution text, state()
 * renders a row's text, and choose() clicks a dialog button and waits for a toast. The uploader
 * and a non-expert then get only status toasts.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An expert sees every case waiting for audit and passes or rejects it; an approved case is
 * then offered for its alarm; others see their own cases and can't audit.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmResolutionAuditActivityTest {

    /**
     * Uploader of the seeded cases; logging in as this user later shows the same cases from the
     * uploader's side.
     */
    private static final String UPLOADER = "13800000021";
    private static final String PASS = "复位急停并检查急停回路接线";
    private static final String REJECT = "更换急停按钮";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * The Authentication flag is written after login and before the screen is built, so the screen
     * reads it on creation; the role arguments passed to login also depend on the flag. Returns
     * only once at least one row has loaded.
     */
    private static AlarmResolutionAuditActivity open(String user, boolean expert) {
        TestSupport.login(user, -1, expert ? 14 : 21, expert ? 1 : 2);
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putBoolean("Authentication", expert).commit();
        AlarmResolutionAuditActivity audit = Robolectric.buildActivity(AlarmResolutionAuditActivity.class).setup().get();
        ListView rows = audit.findViewById(R.id.solution_audit_list);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
        return audit;
    }

    /** Taps the row whose solution is the given text; -1 when it isn't listed. */
    private static int tap(Activity audit, String solution) {
        ListView rows = audit.findViewById(R.id.solution_audit_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched on their rendered text, which carries a fixed prefix before the
            // solution.
            if (state(rows, i, R.id.alarm_solution).equals("解决方案: " + solution)) {
                // Returns the first matching index, so a solution listed twice is only ever tapped
                // at its first row.
                shadowOf(rows).performItemClick(i);
                return i;
            }
        }
        return -1;
    }

    private static String state(ListView rows, int i, int id) {
        // Builds a fresh row view from the adapter without a recycled view, so the text reflects
        // the adapter's current data.
        return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(id)).getText().toString();
    }

    private static void choose(int button, String toast) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing before the click and dismissed after it, which proves the
        // button closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        // A null toast means no result is awaited, so the wait ends at once.
        TestSupport.waitFor(() -> toast == null || toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anExpertPassesOneCaseAndRejectsAnother() throws Exception {
        // Both cases share the alarm and differ only in solution text, which is how tap tells them
        // apart.
        for (String solution : new String[]{PASS, REJECT}) {
            TestSupport.call("InsertApprovaAlarm", "alarmid", "PS_ERR_1000005", "data", "急停按钮按下", "reason", "急停回路断开",
                    "respond", "停机检查", "solution", solution, "reference", "", "uploader", UPLOADER);
        }
        AlarmResolutionAuditActivity audit = open("13800000010", true);
        ListView rows = audit.findViewById(R.id.solution_audit_list);
        // Pending cases are counted by occurrences of the approval-zero field in the raw reply:
        // splitting gives one more piece than matches, so three pending cases give four pieces and
        // a count of three.
        assertEquals(TestSupport.call("ExpertNoApproval").split("\"approval\":0").length - 1, rows.getAdapter().getCount());

        tap(audit, PASS);
        // button3 is the neutral button; the case stays pending, so it must still be found and is
        // tapped again.
        choose(android.R.id.button3, null);
        assertTrue(tap(audit, PASS) >= 0);
        choose(android.R.id.button1, "审核通过");
        // tap both finds and clicks the row, so the wait ends on the click that opens the rejected
        // case's dialog once the list has reloaded.
        TestSupport.waitFor(() -> tap(audit, REJECT) >= 0);
        choose(android.R.id.button2, "已驳回");
        // The reload is finished when rows exist again and the rejected case is no longer among
        // them.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0 && tap(audit, REJECT) < 0);
        assertEquals(-1, tap(audit, PASS));

        // The passed case is now a solution of its alarm; the rejected one is not.
        ShowMaintAlarmActivity alarms = ShowMaintAlarmActivityTest.scan(
                "{\"QRCode\":\"Failure\",\"alarm\":[{\"i\":1,\"no\":\"601000005\",\"text\":\"急停按钮按下\",\"lv\":1}]}");
        // Tapping the only scanned alarm starts its solution list.
        shadowOf((ListView) alarms.findViewById(R.id.pull_down_price)).performItemClick(0);
        TestSupport.waitFor(() -> shadowOf(alarms).peekNextStartedActivity() != null);
        AlarmResolutionListActivity list = Robolectric.buildActivity(AlarmResolutionListActivity.class, shadowOf(alarms).getNextStartedActivity()).setup().get();
        ListView solutions = list.findViewById(R.id.pull_down_price);
        // Only the passed case became a solution of the alarm.
        assertEquals(1, solutions.getAdapter().getCount());
        assertEquals(PASS, ((TextView) solutions.getAdapter().getView(0, null, solutions).findViewById(R.id.pop_alarm_data)).getText().toString());

        // Its uploader sees both outcomes and can audit nothing.
        AlarmResolutionAuditActivity mine = open(UPLOADER, false);
        // For the uploader, tapping an audited case gives a status toast instead of a dialog.
        int passed = tap(mine, PASS);
        assertEquals("该方案已审核！", ShadowToast.getTextOfLatestToast());
        // The state label spans two lines.
        assertEquals("已通过\n审核", state(mine.findViewById(R.id.solution_audit_list), passed, R.id.alarm_state));
        tap(mine, REJECT);
        assertEquals("该方案已审核，未通过！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAnExpertMayAuditAPendingCase() {
        TestSupport.call("InsertApprovaAlarm", "alarmid", "PS_ERR_1000005", "data", "急停按钮按下", "reason", "", "respond", "",
                "solution", "松开急停按钮后复位", "reference", "", "uploader", "13800000011");
        AlarmResolutionAuditActivity mine = open("13800000011", false);
        tap(mine, "松开急停按钮后复位");
        assertEquals("您没有权限审核！", ShadowToast.getTextOfLatestToast());
        // No dialog was shown at all in this test, so a non-expert never reaches the audit
        // buttons.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
