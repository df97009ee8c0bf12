/*
 * Checks a machine's health screen against the test server. It covers the radar of the latest
 * health record, one trend line per axis name across the recent records, the screw bar chart, and
 * removing a line by unticking its check box. It also covers blank placeholders for a machine with
 * no records, and the comparison radar built after machines are picked in
 * TodayHealthSelectActivity. The comparison test first opens the main machine list so that
 * GlobalInfo.indexChildBeanList holds the groups the selection screen lists.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivity;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A machine's health radar and trend lines, each line hidden by its check box, and the
 * radar of the machines picked for comparison.
 */
@RunWith(RobolectricTestRunner.class)
public class todayHealthActivityTest {

    private static todayHealthActivity open(String user, String sn) {
        DetailTodayActivity today = TodayPages.open(user, 2, 4, sn, true);
        return Robolectric.buildActivity(todayHealthActivity.class, TodayPages.tap(today, R.id.today_health)).setup().get();
    }

    private static List<Float> values(IDataSet<? extends Entry> set) {
        List<Float> out = new ArrayList<>();
        for (Entry e : set.getYVals()) {
            out.add(e.getVal());
        }
        return out;
    }

    /** Waits until the radar shows the axes of the health record answered, labelled name(score), the tool magazine as 刀库. */
    private static void assertRadar(RadarChart radar, JSONObject record) throws Exception {
        JSONArray axis = record.getJSONArray("axis");
        List<String> labels = new ArrayList<>();
        List<Float> scores = new ArrayList<>();
        for (int i = 0; i < axis.length(); i++) {
            JSONObject a = axis.getJSONObject(i);
            // The axis named machine is not drawn; each other axis gives one label and one score.
            // For example, na Tool with hv 80 becomes label 刀库(80) and score 80.
            if (!a.getString("na").equals("machine")) {
                labels.add(a.getString("na").replace("Tool", "刀库") + "(" + a.get("hv") + ")");
                scores.add((float) a.getDouble("hv"));
            }
        }
        // Labels are compared as ordered lists, so the radar must keep the reply's axis order.
        TestSupport.waitFor(() -> radar.getData() != null && radar.getData().getXVals().equals(labels));
        assertEquals(scores, values(radar.getData().getDataSetByIndex(0)));
    }

    @Test
    public void radarAndTrendOfTheMachineShown() throws Exception {
        // The global current serial is set to a different machine than the one opened, so replies
        // matching the opened serial show which one the screen queried.
        GlobalInfo.setCurrentMacSN("HNC818A0002");
        todayHealthActivity health = open("13800000002", "HNC818A0001");
        assertRadar(health.findViewById(R.id.today_health_radar), TodayPages.reply("lastHealthSecurity", "macSn", "HNC818A0001").getJSONObject("Data"));

        JSONArray records = TodayPages.reply("healTendencyTen", "macSn", "HNC818A0001").getJSONArray("Data");
        LineChart trend = health.findViewById(R.id.line_health);
        // Waits for more than one set, so the check runs on the real trend lines.
        TestSupport.waitFor(() -> trend.getData() != null && trend.getData().getDataSetCount() > 1);
        // For each line, the expected values are the hv of the axis whose na equals the line's
        // label, taken record by record in reply order.
        for (IDataSet<? extends Entry> line : trend.getData().getDataSets()) {
            List<Float> want = new ArrayList<>();
            for (int r = 0; r < records.length(); r++) {
                JSONArray axis = records.getJSONObject(r).getJSONArray("axis");
                for (int i = 0; i < axis.length(); i++) {
                    if (axis.getJSONObject(i).getString("na").equals(line.getLabel())) {
                        want.add((float) axis.getJSONObject(i).getDouble("hv"));
                    }
                }
            }
            assertEquals(line.getLabel(), want, values(line));
        }

        // Only the time of the first xAxis entry of the first record is checked, as the bar
        // chart's first x label.
        JSONArray screw = TodayPages.reply("SelScrewTime", "macsn", "HNC818A0001").getJSONArray("Data").getJSONObject(0).getJSONArray("xAxis");
        BarChart bars = health.findViewById(R.id.bar_health);
        TestSupport.waitFor(() -> bars.getData() != null);
        assertEquals(screw.getJSONObject(0).get("time").toString(), bars.getData().getXVals().get(0));

        int lines = trend.getData().getDataSetCount();
        // The first check box is the first cell of the table's first row; unticking it must remove
        // exactly one line, the one labelled with its text.
        CheckBox first = (CheckBox) ((TableRow) ((TableLayout) health.findViewById(R.id.table_line_health)).getChildAt(0)).getChildAt(0);
        first.setChecked(false);
        assertEquals(lines - 1, trend.getData().getDataSetCount());
        for (IDataSet<? extends Entry> line : trend.getData().getDataSets()) {
            assertEquals(false, line.getLabel().equals(first.getText().toString()));
        }
    }

    @Test
    public void machineWithoutRecordsShowsBlankCharts() {
        // A user and serial for which the server holds no health records.
        todayHealthActivity health = open("13800000005", "HNC848C0007");
        RadarChart radar = health.findViewById(R.id.today_health_radar);
        LineChart trend = health.findViewById(R.id.line_health);
        TestSupport.waitFor(() -> radar.getData() != null && trend.getData() != null);
        // With no records the radar shows five blank labels and the trend a single 无 label.
        assertEquals(Arrays.asList("", "", "", "", ""), radar.getData().getXVals());
        assertEquals(Arrays.asList("无"), trend.getData().getXVals());
    }

    @Test
    public void compareShowsTheRadarOfAtMostEightPickedMachines() throws Exception {
        TestSupport.startServer();
        TestSupport.login("13800000001", 1, 1, 1);
        GlobalInfo.clickCompanyID = "";
        Activity launcher = Robolectric.buildActivity(Activity.class).get();
        // Opening the main list through startActivityUtils and building the started activity is
        // what fills indexChildBeanList; the wait needs more than one group.
        startActivityUtils.startOperaMainActivityUtils(launcher, 1, startActivityUtils.fromActivity[4], startActivityUtils.fromMenuStr[0]);
        Robolectric.buildActivity(operaMainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> GlobalInfo.indexChildBeanList.size() > 1);

        todayHealthActivity health = open("13800000001", "HNC818A0001");
        RadarChart radar = health.findViewById(R.id.today_health_radar);
        TestSupport.waitFor(() -> radar.getData() != null);
        TodayHealthSelectActivity select = Robolectric.buildActivity(TodayHealthSelectActivity.class, TodayPages.tap(health, R.id.today_health_select)).setup().get();
        ExpandableListView list = select.findViewById(R.id.opera_health_expandListView_edit);
        StringBuilder picked = new StringBuilder();
        String firstNumber = null;
        int ticked = 0;
        // Ticks every child of every group. The first eight serials, joined with a trailing comma,
        // form the macsns query, and the first one's machine number is kept as the expected label
        // of data set 0.
        for (int g = 0; g < GlobalInfo.indexChildBeanList.size(); g++) {
            for (int c = 0; c < GlobalInfo.indexChildBeanList.get(g).size(); c++) {
                ((CheckBox) list.getExpandableListAdapter().getChildView(g, c, false, null, list).findViewById(R.id.image_group_content_edit)).setChecked(true);
                if (++ticked <= 8) {
                    picked.append(GlobalInfo.indexChildBeanList.get(g).get(c).getMacsn()).append(',');
                    firstNumber = firstNumber == null ? GlobalInfo.indexChildBeanList.get(g).get(c).getMacnum() : firstNumber;
                }
            }
        }
        // More than eight ticks are needed to reach the limit toast, and the first child must
        // still be ticked after it.
        assertEquals(true, ticked > 8);
        assertEquals("最多选择8台", ShadowToast.getTextOfLatestToast());
        assertEquals(true, ((CheckBox) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.image_group_content_edit)).isChecked());
        select.findViewById(R.id.health_right_ok).performClick();
        assertRadar(radar, TodayPages.reply("MoreMacHealth", "macsns", picked.toString()).getJSONObject("Data"));
        assertEquals(firstNumber, radar.getData().getDataSetByIndex(0).getLabel());
    }
}
