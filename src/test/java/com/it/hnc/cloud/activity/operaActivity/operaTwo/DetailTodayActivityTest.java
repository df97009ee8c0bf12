/*
 * Opens one machine's day view the way the app does, from a tap in the group list, and compares
 * what it shows with the replies the stub server gives to the same calls. tap walks every group
 * and child of the list adapter, expands the group holding the SN, clicks its flat position and
 * builds DetailTodayActivity from the started intent. badged looks beside the alarm text for a
 * QBadgeView described as "!", and popup searches the activity's windows newest first so the
 * latest popup wins. A role-2 and a role-4 login share one machine, so the edit and lock actions
 * are seen both working and refused.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.activity.operaActivity.operaGroupListFragTest;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivity;
import com.it.hnc.cloud.bean.OperaOneListBean.operaListDataBean;
import com.it.hnc.cloud.ui.PullExpandableListView.XExpandableListView;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One machine's day, opened by a tap on the group list: archive, the 24 h state pie and its
 * times, today's state and pieces, the alarm badge, the permission-checked edit button, and the
 * way back to the list with the machine highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTodayActivityTest {

    /** Taps the machine's row in the group list of the logged-in factory user and opens its day. */
    static DetailTodayActivity tap(String user, int role, String sn) {
        // Company 13's list holds the machines the fixed SNs below refer to.
        operaMainActivity main = operaGroupListFragTest.openList(user, role, 13);
        XExpandableListView list = operaGroupListFragTest.loaded(main);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                if (((operaListDataBean) ad.getChild(g, c)).getMacsn().equals(sn)) {
                    // The group is expanded before its flat position is taken, since a collapsed
                    // group's children have no place in the flat list.
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                }
            }
        }
        // With no matching SN nothing is started, day is null and the next line throws.
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(sn, day.getStringExtra("macSN"));
        // The default is true, so false proves the list starts an untimed day view.
        assertFalse(day.getBooleanExtra("isTime", true));
        return Robolectric.buildActivity(DetailTodayActivity.class, day).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean badged(Activity a) {
        // The badge is attached next to the alarm text, so it is looked for among that view's
        // siblings.
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.today_alarm_txt).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // contentEquals compares with the content description whatever CharSequence type it
            // has.
            if (parent.getChildAt(i) instanceof QBadgeView && "!".contentEquals(parent.getChildAt(i).getContentDescription())) return true;
        }
        return false;
    }

    @Test
    public void dayShowsArchiveStatePieAndPieces() throws Exception {
        for (String sn : new String[]{"HNCJ13A0001", "HNCJ13A0002"}) {
            DetailTodayActivity a = tap("13800001301", 2, sn);
            JSONObject now = new JSONObject(TestSupport.call("CurrentStateAndProduce", "macsn", sn)).getJSONObject("Data");
            String state = now.getString("state");
            String[] names = {"加工", "报警", "待机", "离线"};
            // State codes are thousands, so the label index is code / 1000 - 1: "3000" gives 3 - 1
            // = 2, the third label. The wait also needs the pie data and the archive number, so
            // every later read sees loaded data.
            TestSupport.waitFor(() -> text(a, R.id.today_state).equals(names[Integer.parseInt(state) / 1000 - 1])
                    && ((PieChart) a.findViewById(R.id.pie_chart_state)).getData() != null && text(a, R.id.today_txt_no).contains("P-"));
            // The badge shows exactly when the current state is 2000.
            assertEquals(state.equals("2000"), badged(a));
            assertEquals("今日加工：" + now.getInt("produces") + "件", text(a, R.id.today_txt_num));
            JSONObject archive = new JSONObject(TestSupport.call("selectArchives", "macSN", sn)).getJSONObject("Data");
            assertEquals("编号：" + archive.getString("macNumb"), text(a, R.id.today_txt_no));
            assertEquals("工厂：精诚机加工坊", text(a, R.id.today_txt_factory));
            assertEquals("分组：" + archive.getString("groupname"), text(a, R.id.today_txt_group));

            // slices: each state lasts until the next change (the last one until the request), the
            // rest of the 24 h stays blank
            JSONArray line = new JSONObject(TestSupport.call("SumRunStateOneday", "MacSN", sn)).getJSONArray("Data");
            // The first data set's values hold one slice per state change plus the blank
            // remainder.
            List<? extends Entry> slices = ((PieChart) a.findViewById(R.id.pie_chart_state)).getData().getDataSetByIndex(0).getYVals();
            // Indexed by runstate / 1000, so indices 1 to 4 are used and 0 stays unused.
            double[] byState = new double[5];
            double sum = 0;
            for (int i = 0; i < line.length() - 1; i++) {
                // Each slice must last the seconds between its change and the next one; the last
                // compared pair, i == length - 2, gets 5 seconds of slack and the others 0.5. With
                // four points, i runs 0 to 2 and only i = 2 uses 5.
                long secs = DateUtils.secondsDiff(line.getJSONObject(i).getString("time"), line.getJSONObject(i + 1).getString("time"));
                assertEquals(secs, slices.get(i).getVal(), i == line.length() - 2 ? 5 : 0.5);
                byState[line.getJSONObject(i).getInt("runstate") / 1000] += slices.get(i).getVal();
                sum += slices.get(i).getVal();
            }
            // The slice after the last compared one is what is left of a day: a sum of 50000
            // seconds leaves 86400 - 50000 = 36400.
            assertEquals(86400 - sum, slices.get(line.length() - 1).getVal(), 0.5);
            // Slice count equals point count: length - 1 spans plus the remainder.
            assertEquals(line.length(), slices.size());
            // The legend totals come from state indices 1, 2 and 4; index 3 is not shown in any of
            // these labels.
            assertEquals("运行 " + myStrUtils.setTimeHourOrMini(byState[1]), text(a, R.id.pie_txt_run));
            assertEquals("报警 " + myStrUtils.setTimeHourOrMini(byState[2]), text(a, R.id.pie_txt_alarm));
            assertEquals("离线 " + myStrUtils.setTimeHourOrMini(byState[4]), text(a, R.id.pie_txt_off));
        }
    }

    @Test
    public void editButtonOpensTheArchivePageOnlyWithThePermission() {
        // Role 2 may edit, so the edit button opens the archive page.
        DetailTodayActivity a = tap("13800001301", 2, "HNCJ13A0001");
        a.findViewById(R.id.image_today_edit).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowArticleActivity.class.getName(), page.getComponent().getClassName());
        // The page URL, passed in the bundle extra, ends with the archive path and the machine's
        // SN.
        assertTrue(page.getBundleExtra("bundle").getString("articleUrl").endsWith("mobile/archives/HNCJ13A0001"));

        // The same machine opened by a role-4 login is refused the edit.
        DetailTodayActivity b = tap("13800001302", 4, "HNCJ13A0001");
        b.findViewById(R.id.image_today_edit).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("您没有该操作的权限"));
        assertEquals(null, shadowOf(b).getNextStartedActivity());

        // With the network marked offline the lock tap's toast appears within the click, so no
        // wait is needed.
        operaGroupListFragTest.offline();
        b.findViewById(R.id.today_mac_lock).performClick();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** The view with the id in the newest window over the screen that shows one, else null. */
    static View popup(Activity a, int id) {
        // The shadow window manager lists the windows added to this activity in the order they
        // were added.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        // Searching from the end returns the id from the newest window, so a stale earlier popup
        // is never matched.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(id) != null) return windows.get(i).findViewById(id);
        }
        return null;
    }

    @Test
    public void lockThenUnlockAsTheServerReportsOnlyWithThePermission() throws Exception {
        DetailTodayActivity a = tap("13800001301", 2, "HNCJ13A0001");
        ImageView icon = a.findViewById(R.id.today_mac_lock);
        // Each step holds the action word, the result title and what MacIsLock must then report:
        // lock gives 1, unlock gives 0.
        String[][] steps = {{"锁机", "锁机成功", "1"}, {"解锁", "解锁成功", "0"}};
        // The icon expected before each step: the lock selector while unlocked, then the unlock
        // selector once locked.
        int[] icons = {R.drawable.selector_today_lock, R.drawable.selector_today_unlock};
        for (int i = 0; i < steps.length; i++) {
            // The loop index is copied into a local so the lambda can capture it.
            int shown = icons[i];
            // Waiting for the archive number too ensures the tip text below can hold the machine
            // number.
            TestSupport.waitFor(() -> text(a, R.id.today_txt_no).contains("P-") && shadowOf(icon.getDrawable()).getCreatedFromResId() == shown);
            icon.performClick();
            TestSupport.waitFor(() -> popup(a, R.id.lock_tip) != null);
            // The confirmation joins the action word with the machine number.
            assertEquals("确定要" + steps[i][0] + "P-01吗？", ((TextView) popup(a, R.id.lock_tip)).getText().toString());
            popup(a, R.id.tolock_ok_pop).performClick();
            String done = steps[i][1];
            TestSupport.waitFor(() -> popup(a, R.id.lock_result_img) != null && done.equals(((TextView) popup(a, R.id.lock_title)).getText().toString()));
            // The server's own state is checked, not just the screen's message.
            assertEquals(steps[i][2], new JSONObject(TestSupport.call("MacIsLock", "macsn", "HNCJ13A0001")).get("Data").toString());
            // Five seconds of main looper time is enough for the result popup to close itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(popup(a, R.id.lock_result_img));
        }
        // After unlocking, the icon turns back to the lock selector.
        TestSupport.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.selector_today_lock);

        DetailTodayActivity b = tap("13800001302", 4, "HNCJ13A0001");
        b.findViewById(R.id.today_mac_lock).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("您没有该操作的权限"));
        // A refused user gets the toast and never sees the confirmation popup.
        assertNull(popup(b, R.id.lock_tip));
    }

    @Test
    public void backFromAlarmHistoryHighlightsTheMachineInTheList() {
        operaMainActivity main = operaGroupListFragTest.openList("13800001301", 2, 13);
        // as the alarm history opened from a notification goes back to the day view
        startActivityUtils.startDetailTodayActivityUtils(main, false, 0, "HNCJ13A0003", true);
        // The true last argument marks the day view as opened from the alarm history, which
        // changes where back leads.
        DetailTodayActivity day = Robolectric.buildActivity(DetailTodayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Back is sent through onKeyDown, the path the screen overrides to return to the list.
        day.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(day.isFinishing());
        Intent back = shadowOf(day).getNextStartedActivity();
        // The list learns where it came from through fromActivity in the bundle extra.
        assertEquals(startActivityUtils.fromAlarmHistory, back.getBundleExtra("bundle").getString("fromActivity"));

        // The list is built from the back intent, so it gets the machine and the origin the day
        // view passed.
        XExpandableListView list = operaGroupListFragTest.loaded(Robolectric.buildActivity(operaMainActivity.class, back).setup().get());
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        int lit = 0;
        for (int g = 0; g < ad.getGroupCount(); g++) {
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                boolean mine = ((operaListDataBean) ad.getChild(g, c)).getMacsn().equals("HNCJ13A0003");
                // Every row is checked: only the machine's own row may be blue.
                assertEquals(mine, operaGroupListFragTest.blue(ad.getChildView(g, c, false, null, list)));
                if (mine) {
                    // The highlighted machine's group must also be expanded so the row can be
                    // seen.
                    assertTrue(list.isGroupExpanded(g));
                    lit++;
                }
            }
        }
        // The SN must occur in the list exactly once, so one row and no more is lit.
        assertEquals(1, lit);
    }
}
