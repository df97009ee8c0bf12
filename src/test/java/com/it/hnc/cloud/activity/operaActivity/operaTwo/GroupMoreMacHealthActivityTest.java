/*
 * Opens the group list of operaMainActivity with operaGroupListFragTest's helpers. A long press
 * shows the selection bar, and the test ticks the first machine of the first and of the last
 * group. The "operate_select" button then opens GroupMoreMacHealthActivity. assertLines fetches
 * the same MoreMacHealthOneTerm data the screen uses and checks the chart line by line, first for
 * mainAxis and then, after the axis popup is used, for xAxis. A final start while offline must
 * show the connection-failure toast.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.operaGroupListFragTest;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivity;
import com.it.hnc.cloud.bean.OperaOneListBean.operaListDataBean;
import com.it.hnc.cloud.ui.PullExpandableListView.XExpandableListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A long press on the group list turns on selection mode; the machines picked there are
 * compared axis by axis, one line each, from the server's health records.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMoreMacHealthActivityTest {

    /** Each line is one picked machine, titled with its number, holding its records in time order. */
    static void assertLines(LineChart chart, List<String> sns, List<String> numbers, String axis) throws Exception {
        // The machine numbers are joined with commas in picked order, the same form the screen
        // receives in macSNStr.
        JSONArray rows = new JSONObject(TestSupport.call("MoreMacHealthOneTerm", "macsns", String.join(",", sns), "type", axis)).getJSONArray("Data");
        LineData data = chart.getData();
        // There must be one data set per picked machine, in the same order as sns.
        assertEquals(sns.size(), data.getDataSetCount());
        for (int i = 0; i < sns.size(); i++) {
            assertEquals(numbers.get(i), data.getDataSetByIndex(i).getLabel());
            List<? extends Entry> points = data.getDataSetByIndex(i).getYVals();
            // r walks every row while k walks only the current machine's points, so each machine's
            // points must follow the server's row order. For example, rows A1, B1, A2 give machine
            // A the points A1, A2 and machine B the point B1. Each point's x index must name that
            // row's uploadTime.
            int k = 0;
            for (int r = 0; r < rows.length(); r++) {
                JSONObject row = rows.getJSONObject(r);
                if (!row.getString("macsn").equals(sns.get(i))) continue;
                assertEquals(row.getDouble("value"), points.get(k).getVal(), 1e-3);
                assertEquals(row.getString("uploadTime"), data.getXVals().get(points.get(k).getXIndex()));
                k++;
            }
            // Checks that the machine has no points beyond its matching rows.
            assertEquals(k, points.size());
        }
    }

    @Test
    public void selectedMachinesAreComparedPerAxis() throws Exception {
        operaMainActivity main = operaGroupListFragTest.openList("13800001301", 2, 13);
        XExpandableListView list = operaGroupListFragTest.loaded(main);
        View bar = ((View) list.getParent()).findViewById(R.id.lay);
        assertEquals(View.GONE, bar.getVisibility());
        // The long-click listener is called directly with position 1 and no view, which is enough
        // to switch on selection mode.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());

        ExpandableListAdapter ad = list.getExpandableListAdapter();
        int last = ad.getGroupCount() - 1;
        operaListDataBean first = (operaListDataBean) ad.getChild(0, 0), other = (operaListDataBean) ad.getChild(last, 0);
        for (int g : new int[]{0, last}) {
            // Each child view is built fresh from the adapter. Its checkbox is visible only in
            // selection mode, and clicking it ticks that machine.
            CheckBox box = ad.getChildView(g, 0, false, null, list).findViewById(R.id.mac_checkbox_select);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
        }
        bar.findViewById(R.id.operate_select).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        List<String> sns = Arrays.asList(first.getMacsn(), other.getMacsn());
        // The intent lists the picked machines in tick order, and confirming hides the bar again.
        assertEquals(String.join(",", sns), intent.getStringExtra("macSNStr"));
        assertEquals(View.GONE, bar.getVisibility());

        GroupMoreMacHealthActivity health = Robolectric.buildActivity(GroupMoreMacHealthActivity.class, intent).setup().get();
        LineChart chart = health.findViewById(R.id.more_mac_health);
        TestSupport.waitFor(() -> chart.getData() != null);
        List<String> numbers = Arrays.asList(first.getMacnum(), other.getMacnum());
        assertLines(chart, sns, numbers, "mainAxis");

        health.findViewById(R.id.linear_select_more).performClick();
        // The axis choices are the ListView inside the most recent popup window.
        ListView axes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The current LineData is kept so the wait can spot the reload by object identity, since
        // new data replaces it.
        LineData before = chart.getData();
        axes.performItemClick(null, 1, 1);
        // Item 1 is the X axis, as the label shows, and choosing it reloads the chart for "xAxis".
        assertEquals("X轴", ((TextView) health.findViewById(R.id.more_select_axis)).getText().toString());
        TestSupport.waitFor(() -> chart.getData() != before);
        assertLines(chart, sns, numbers, "xAxis");

        // A fresh screen built from the same intent while offline reports "网络连接失败" (network
        // connection failed) instead of drawing.
        operaGroupListFragTest.offline();
        Robolectric.buildActivity(GroupMoreMacHealthActivity.class, intent).setup();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
