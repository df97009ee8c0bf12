/*
 * Opens the machine-info list from the today page for a given serial and checks its rows against
 * the SelectOperInfo reply for the same machine. open() waits until the list becomes visible, then
 * rows are built directly through the adapter. The tests cover what each row shows, whether a
 * row's detail area stays open when the row is bound again, and the toast and empty list for a
 * machine with no runs.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A machine's operating information, one row per run of today with its program, times and
 * load.
 */
@RunWith(RobolectricTestRunner.class)
public class todayMachineInfoActivityTest {

    /**
     * archived is handed to TodayPages.open as its last argument, unchanged.
     */
    private static ListView open(String sn, boolean archived) {
        DetailTodayActivity today = TodayPages.open("13800000002", 2, 4, sn, archived);
        todayMachineInfoActivity info = Robolectric.buildActivity(todayMachineInfoActivity.class, TodayPages.tap(today, R.id.today_machine_info)).setup().get();
        ListView list = info.findViewById(R.id.list_machine_info);
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysRunsOfTheMachine() throws Exception {
        // Fetched before the screen opens, so it gives the lower bound for the end time of a run
        // still going.
        JSONArray runs = TodayPages.reply("SelectOperInfo", "macsn", "HNC818A0002").getJSONArray("Data");
        assertTrue(runs.length() > 0);
        ListView list = open("HNC818A0002", true);
        // A run still going ends "now", so its end lies between the replies before and after.
        JSONArray later = TodayPages.reply("SelectOperInfo", "macsn", "HNC818A0002").getJSONArray("Data");
        // Footer views are left out of the count; each run must give exactly one row.
        assertEquals(runs.length(), list.getAdapter().getCount() - list.getFooterViewsCount());
        for (int i = 0; i < runs.length(); i++) {
            JSONObject run = runs.getJSONObject(i).getJSONObject("bean");
            // Passing null as the old view makes the adapter build a fresh row.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(run.getString("gcode"), text(row, R.id.machine_info_g));
            assertEquals(run.getString("beginTime"), text(row, R.id.machine_info_start));
            String end = text(row, R.id.machine_info_end);
            // Times compare as strings here, which follows time order only while both replies use
            // the same fixed-width format.
            assertTrue(end.compareTo(run.getString("endTime")) >= 0
                    && end.compareTo(later.getJSONObject(i).getJSONObject("bean").getString("endTime")) <= 0);
            // maxLoad is shown as the reply gives it, followed by a percent sign.
            assertEquals(run.getString("maxLoad") + "%", text(row, R.id.machine_info_fu));
        }
    }

    @Test
    public void aRowOpensOnATapStaysOpenWhenBoundAgainAndClosesOnASecondTap() {
        ListView list = open("HNC818A0002", true);
        View row = list.getAdapter().getView(0, null, list);
        View details = row.findViewById(R.id.linear_hide);
        row.findViewById(R.id.ralat_open_close).performClick();
        // Binding the same view again at position 0 must not reset it; the open state has to
        // survive rebinding, as it does when the list reuses rows while scrolling.
        list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, details.getVisibility());
        list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, details.getVisibility());
        // The second tap on the same header closes the details again.
        row.findViewById(R.id.ralat_open_close).performClick();
        list.getAdapter().getView(0, row, list);
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void unknownMachineHasNoRuns() {
        ListView list = open("HNC000X9999", false);
        // A serial unknown to the server gets the no-data toast and leaves the list without rows.
        assertEquals("暂无加工信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
