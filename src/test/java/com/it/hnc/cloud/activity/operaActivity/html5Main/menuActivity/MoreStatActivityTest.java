/*
 * Opens the statistics screen through the portal as a factory user of company 6 and checks its
 * three charts against the server's replies. The bar ranking is compared with the machine names of
 * GroupRunRank and, after switching, GroupProduceRank. The production bars are compared with the
 * dates of the default week and of the six-month period. The line chart is compared with the
 * company's archived machines. Chart data objects are compared by identity to detect a new reply,
 * and without a network no chart gets data.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A company's production statistics, opened from the portal's menu by a factory user: the
 * ranking of its machines, production per day or month, and one line per machine, for the period
 * picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreStatActivityTest {

    /**
     * The same user is sent both to login and to the ranking calls, so the expected names are this
     * user's view of company 6.
     */
    static final String USER = "13800000013";

    private static MoreStatActivity openFromPortal() {
        TestSupport.startServer();
        TestSupport.login(USER, -2, 2, 6);
        // Set before the portal opens, so the company is already chosen when the statistics screen
        // starts.
        GlobalInfo.clickCompanyID = "6";
        Activity portal = Robolectric.buildActivity(Html5MainActivity.class).setup().get();
        new MJavascriptInterface(portal, portal).productionStatistics();
        Intent intent = shadowOf(portal).getNextStartedActivity();
        return Robolectric.buildActivity(MoreStatActivity.class, intent).setup().get();
    }

    /** The machine names the ranking reply gives, in any order. */
    private static TreeSet<String> names(String action) throws Exception {
        // Calls the server directly with the same user and company, so the reply matches what the
        // screen asked for.
        JSONArray rows = new JSONObject(TestSupport.call(action, "UserName", USER, "compid", "6")).getJSONArray("Data");
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < rows.length(); i++) names.add(rows.getJSONObject(i).getString("macname"));
        return names;
    }

    private static TreeSet<String> labels(BarChart chart) {
        TreeSet<String> shown = new TreeSet<>(chart.getData().getXVals());
        // The ranking pads its six slots with empty labels, which are dropped here; for example,
        // four ranked machines give four names plus two blanks.
        shown.remove("");
        return shown;
    }

    @Test
    public void rankingsAndChartsFollowTheCompanyAndPeriod() throws Exception {
        MoreStatActivity screen = openFromPortal();
        BarChart ranking = screen.findViewById(R.id.toolno_barchart_defalut);
        BarChart product = screen.findViewById(R.id.more_bar_product);
        LineChart lines = screen.findViewById(R.id.moreLineChart);
        TestSupport.waitFor(() -> ranking.getData() != null && product.getData() != null && lines.getData() != null);
        assertEquals(names("GroupRunRank"), labels(ranking));
        assertEquals(6, ranking.getData().getXVals().size());
        List<String> week = new ArrayList<>();
        // The default period is eight days, from seven days ago through today, as ISO dates.
        for (int d = 7; d >= 0; d--) week.add(LocalDate.now().minusDays(d).toString());
        assertEquals(week, product.getData().getXVals());
        int machines = new JSONObject(TestSupport.call("SelArchivesByCompid", "compid", "6")).getJSONArray("Data").length();
        // There is one line data set per archived machine of the company.
        assertEquals(machines, lines.getData().getDataSetCount());

        // Reference comparison: the wait ends once a new data object replaces this one after the
        // switch's reply.
        Object before = ranking.getData();
        screen.findViewById(R.id.radioProNum).performClick();
        TestSupport.waitFor(() -> ranking.getData() != before);
        assertEquals(names("GroupProduceRank"), labels(ranking));

        Object weekData = product.getData();
        screen.findViewById(R.id.linear_select_more).performClick();
        ListView periods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The third entry of the period popup selects months; its index is passed as both position
        // and id.
        periods.performItemClick(null, 2, 2);
        TestSupport.waitFor(() -> product.getData() != weekData);
        List<String> months = new ArrayList<>();
        // substring(0, 7) keeps the year and month of each ISO date, giving six labels from five
        // months back through the current month.
        for (int m = 5; m >= 0; m--) months.add(LocalDate.now().minusMonths(m).toString().substring(0, 7));
        assertEquals(months, product.getData().getXVals());
    }

    @Test
    public void withoutNetworkNoChartIsDrawn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MoreStatActivity screen = openFromPortal();
        // With no active network, neither bar chart ever receives data.
        assertNull(((BarChart) screen.findViewById(R.id.toolno_barchart_defalut)).getData());
        assertNull(((BarChart) screen.findViewById(R.id.more_bar_product)).getData());
    }
}
