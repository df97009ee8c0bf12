/*
 * Opens the commissioning history of a machine through the today page's maintenance tile and
 * compares the list with the server's own GetNcpActionNew reply over the same date range. Tapping
 * a row opens its detail screen, whose value, configuration and parameter lists are checked
 * against that row's JSON. Expected data always comes from the server at run time, so the tests
 * follow the server's fixtures and not hard-coded reports.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.TodayPages;
import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportParamExcelBean;
import com.it.hnc.cloud.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A machine's commissioning reports, all or of the last week, and one report's values,
 * configuration and parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintConfigHistoryActivityTest {

    private static final String SN = "HNC818A0002";

    private static MaintConfigHistoryActivity open(String sn) {
        // TodayPages.open builds the today page for this user and serial, and tap clicks the
        // maintenance tile and returns the intent it starts.
        Intent intent = TodayPages.tap(TodayPages.open("13800000002", 2, 4, sn, true), R.id.today_maintenance);
        return Robolectric.buildActivity(MaintConfigHistoryActivity.class, intent).setup().get();
    }

    private static JSONArray reports(Date from) throws Exception {
        // The server's first page of ten, from the given date to now, stands for what the list
        // loads.
        return TodayPages.reply("GetNcpActionNew", "macSN", SN, "currPage", "1", "pageSize", "10",
                "startDate", DateUtils.getDateTimeFormat(from), "endDate", DateUtils.getDateTimeFormat(new Date())).getJSONObject("Data").getJSONArray("content");
    }

    /** Waits until the list shows the upload times of the reports. */
    private static void assertRows(ListView list, JSONArray content) throws Exception {
        // The ListView adapter also counts footer views, so they are subtracted before comparing
        // with the reply's length.
        TestSupport.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == content.length());
        for (int i = 0; i < content.length(); i++) {
            // Each list item is the report's creatTime string.
            assertEquals(content.getJSONObject(i).getString("creatTime"), list.getAdapter().getItem(i));
        }
    }

    private static MaintConfigInfoActivity detail(MaintConfigHistoryActivity history, int row) {
        ListView list = history.findViewById(R.id.maintenance_history);
        list.performItemClick(null, row, row);
        return Robolectric.buildActivity(MaintConfigInfoActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
    }

    @Test
    public void reportsOfAllTimeOrTheLastWeekAndOneReportInFull() throws Exception {
        MaintConfigHistoryActivity history = open(SN);
        ListView list = history.findViewById(R.id.maintenance_history);
        // The list's first load is expected to cover all time, so the query starts at a fixed
        // early date.
        assertRows(list, reports(DateUtils.formatDate("2000-08-14 09:48:16", "yyyy-MM-dd HH:mm:ss")));
        history.findViewById(R.id.button_1week).performClick();
        // A week is 7 × 86400000 ms = 604800000 ms before now, which is the range the one-week
        // button is expected to load.
        JSONArray week = reports(new Date(System.currentTimeMillis() - 7 * 86400000L));
        assertRows(list, week);

        MaintConfigInfoActivity info = detail(history, 0);
        JSONObject report = week.getJSONObject(0);
        ListAdapter values = ((ListView) info.findViewById(R.id.report_view_message)).getAdapter();
        JSONObject vs = report.getJSONObject("result").getJSONObject("VS");
        // Value rows are 2 + VS entries + FE entries + 14, so a two-axis report gives 2 + 2 + 2 +
        // 14 = 20 rows.
        assertEquals(2 + vs.length() + report.getJSONObject("result").getJSONObject("FE").length() + 14, values.getCount());
        assertEquals("X", ((ReportContentBean) values.getItem(1)).getItemValueBefore());
        assertEquals(vs.getString("X"), ((ReportContentBean) values.getItem(1)).getItemValueAfter());

        ListAdapter config = ((ListView) info.findViewById(R.id.report_view_config)).getAdapter();
        assertEquals(7, config.getCount());
        List<?> circle = (List<?>) config.getItem(2);
        assertEquals("圆轨迹类型", circle.get(0));
        assertEquals(report.getJSONObject("Config").getJSONObject("cir").getString("trace"), circle.get(1));

        ListAdapter params = ((ListView) info.findViewById(R.id.maintenance_view_message)).getAdapter();
        // Parm read back here is an object holding a "parm" array of name/value objects, unlike
        // the flat map that is uploaded.
        JSONArray parm = report.getJSONObject("Parm").getJSONArray("parm");
        assertEquals(parm.length(), params.getCount());
        ReportParamExcelBean last = (ReportParamExcelBean) params.getItem(parm.length() - 1);
        assertEquals(parm.getJSONObject(parm.length() - 1).getString("name"), last.getName());
        assertEquals(parm.getJSONObject(parm.length() - 1).getString("value"), last.getValue());
    }

    @Test
    public void reportWithoutParametersAndMachineWithoutReports() throws Exception {
        MaintConfigHistoryActivity history = open(SN);
        ListView list = history.findViewById(R.id.maintenance_history);
        JSONArray all = reports(DateUtils.formatDate("2000-08-14 09:48:16", "yyyy-MM-dd HH:mm:ss"));
        assertRows(list, all);
        int bare = -1;
        // The loop stops at the first report whose Parm has no "parm" key.
        for (int i = 0; i < all.length() && bare < 0; i++) {
            bare = all.getJSONObject(i).getJSONObject("Parm").has("parm") ? -1 : i;
        }
        MaintConfigInfoActivity info = detail(history, bare);
        // Opening the parameter section of such a report shows the no-parameter toast.
        info.findViewById(R.id.relative_maintenance).performClick();
        assertEquals("没有参数数据", ShadowToast.getTextOfLatestToast());

        // This second serial has no reports, so the list stays empty apart from its footer once
        // the no-report toast shows.
        ListView none = open("HNC808D0003").findViewById(R.id.maintenance_history);
        TestSupport.waitFor(() -> "暂无调机报表".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, none.getAdapter().getCount() - none.getFooterViewsCount());
    }
}
