/*
 * Drives one machine's alarm history screen against the test server. The screen is opened from the
 * machine's detail page, and every expected row comes from a fresh TodayPages.reply call that uses
 * the same AlarmSelect parameters the screen sends, so the checks follow whatever data the server
 * holds. The test scrolls to the end to append page 2, then re-filters through the level popup.
 * Last, it builds a second activity instance to show that the filter choice outlives the first
 * one.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListAlarmTxtBean;
import com.it.hnc.cloud.ui.myListView.LoadListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A machine's alarm history, page by page as the list is scrolled to its end, filtered by the
 * alarm levels ticked in the "筛选" popup; the choice is kept for the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class todayAlarmActivityTest {

    /**
     * Serial used both to open the screen and to build every expected reply; the two must agree or
     * the compared rows differ.
     */
    private static final String SN = "HNC818A0001";

    private todayAlarmActivity open() {
        // Opens the detail page, then builds the alarm activity from the Intent that tapping its
        // alarm entry returns, taken through setup so create, start and resume have run.
        Intent intent = TodayPages.tap(TodayPages.open("13800000002", 2, 4, SN, true), R.id.today_alarm);
        return Robolectric.buildActivity(todayAlarmActivity.class, intent).setup().get();
    }

    private static JSONArray page(int page, String levels) throws Exception {
        // Pages count from 1 and levels is a comma-separated list, so page(1, "1,2,3,4") is the
        // first page with all four levels.
        return TodayPages.reply("AlarmSelect", "macsn", SN, "page", "" + page, "select", levels).getJSONArray("Data");
    }

    /** The rows the list shows, less its footer. */
    private static int rows(ListView list) {
        // A ListView adapter's count includes footer views, so three data rows under one footer
        // give 4 - 1 = 3.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void assertShows(ListView list, int from, JSONArray data) throws Exception {
        for (int i = 0; i < data.length(); i++) {
            // Row i of the reply is compared with adapter position from + i, so a second page is
            // checked starting right after the first page's rows.
            GroupListAlarmTxtBean.DataBean row = (GroupListAlarmTxtBean.DataBean) list.getAdapter().getItem(from + i);
            assertEquals(data.getJSONObject(i).getString("alarmdata"), row.getAlarmdata());
            assertEquals(data.getJSONObject(i).getString("uploadtime"), row.getUploadtime());
        }
    }

    /** Ticks or unticks the levels in the filter popup, then confirms it. */
    private static void filter(todayAlarmActivity alarms, boolean... levels) {
        alarms.findViewById(R.id.User_right_title).performClick();
        // The popup is opened by clicking the right-hand title view, and getLatestPopupWindow
        // returns the one just shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.popup_window_list);
        for (int i = 0; i < levels.length; i++) {
            // Each row is inflated with no convert view, and levels[i] goes to row i, so the first
            // argument is the first level listed.
            View row = list.getAdapter().getView(i, null, list);
            ((CheckBox) row.findViewById(R.id.first_level)).setChecked(levels[i]);
        }
        popup.getContentView().findViewById(R.id.popup_window_btn).performClick();
    }

    @Test
    public void historyLoadsMoreAtTheEndAndKeepsOnlyTickedLevels() throws Exception {
        todayAlarmActivity alarms = open();
        LoadListView list = alarms.findViewById(R.id.list_machine_info);
        JSONArray first = page(1, "1,2,3,4");
        // Waits on the row count before comparing, because the list fills only after the reply
        // arrives.
        TestSupport.waitFor(() -> rows(list) == first.length());
        assertShows(list, 0, first);

        // Reports every item visible, footer included (first 0, visible and total both page length
        // + 1), then an idle scroll state, as at the list's end.
        list.onScroll(list, 0, first.length() + 1, first.length() + 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Moves the main looper's clock on two seconds so work posted with a delay after the
        // scroll can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONArray second = page(2, "1,2,3,4");
        // A non-empty page 2 is needed, or the append check would pass with nothing appended.
        assertTrue(second.length() > 0);
        TestSupport.waitFor(() -> rows(list) == first.length() + second.length());
        assertShows(list, first.length(), second);

        // Unticks only the first level, so the expected query becomes select=2,3,4.
        filter(alarms, false, true, true, true);
        JSONArray levels = page(1, "2,3,4");
        // The filtered page must differ from the unfiltered one, otherwise matching it would prove
        // nothing.
        assertNotEquals(first.toString(), levels.toString());
        TestSupport.waitFor(() -> rows(list) == levels.length() && list.getVisibility() == View.VISIBLE);
        assertShows(list, 0, levels);

        // A new instance with no filter step must already show levels 2 to 4.
        LoadListView kept = open().findViewById(R.id.list_machine_info);
        TestSupport.waitFor(() -> rows(kept) == levels.length() && kept.getVisibility() == View.VISIBLE);
        assertShows(kept, 0, levels);
    }

    @Test
    public void noLevelTickedAsksNothingAndEmptiesTheList() {
        todayAlarmActivity alarms = open();
        LoadListView list = alarms.findViewById(R.id.list_machine_info);
        TestSupport.waitFor(() -> rows(list) > 0);
        filter(alarms, false, false, false, false);
        // All boxes cleared: a toast appears and the list is left with no data rows.
        assertEquals("请选择需要显示的报警级别", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
    }
}
