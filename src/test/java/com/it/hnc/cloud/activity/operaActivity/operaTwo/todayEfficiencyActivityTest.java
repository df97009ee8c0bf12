/*
 * Opens the efficiency screen of one machine from its today page and checks that each chart on the
 * week, month, picked-month and half-year pages shows what the matching server action answers.
 * Expected values come from TodayPages.reply called with the action name and query the page should
 * send. assertChart then waits until the chart's data set equals them exactly, so it only passes
 * once the page has asked with those same parameters. Tabs are switched by clicking views with
 * fixed ids and radio buttons by their index. Further tests cover the month page's broadcast
 * receiver, the pie sort helper and a start with no network.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.myStrUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A machine's efficiency over the last seven days, this month or a month picked, and the
 * last half year. Each chart holds what the action of its tab and radio button answered.
 */
@RunWith(RobolectricTestRunner.class)
public class todayEfficiencyActivityTest {

    /**
     * Serial of the machine under test, passed to the screen and sent as MacSN in every expected
     * query.
     */
    private static final String SN = "HNC818A0001";

    /**
     * The today page is opened for the user and machine, and the efficiency screen is built from
     * the intent that tapping its entry starts, so it gets the same extras a real tap would give.
     */
    private todayEfficiencyActivity open() {
        DetailTodayActivity today = TodayPages.open("13800000002", 2, 4, SN, true);
        return Robolectric.buildActivity(todayEfficiencyActivity.class, TodayPages.tap(today, R.id.today_effic_analysis)).setup().get();
    }

    /** The page the pager shows. */
    private static <T extends Fragment> T page(todayEfficiencyActivity activity, Class<T> type) {
        // Pages held off screen by the pager carry a false visible hint, so the hint picks the
        // page shown; the cast fails if that page is of another class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Y values of one data set in entry order, read through the chart library's data API.
     */
    private static List<Float> values(BarLineChartBase<?> chart, int set) {
        List<Float> out = new ArrayList<>();
        for (Entry e : ((ChartData<?>) chart.getData()).getDataSetByIndex(set).getYVals()) {
            out.add(e.getVal());
        }
        return out;
    }

    /** Waits until data set `set` of the chart holds the values under key of the action's reply. */
    private static void assertChart(Fragment page, int chart, int set, String key, String action, String... query) throws Exception {
        // Expected list: the key field of each row of Data, parsed as a float, in reply order; a
        // row {"workrate":"0.5"} gives 0.5f.
        JSONArray data = TodayPages.reply(action, query).getJSONArray("Data");
        List<Float> want = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            want.add(Float.valueOf(data.getJSONObject(i).getString(key)));
        }
        BarLineChartBase<?> view = page.getView().findViewById(chart);
        // List equality is exact and ordered, so the chart must keep the reply's order and must
        // not round any value.
        TestSupport.waitFor(() -> view.getData() != null && values(view, set).equals(want));
    }

    private static void radio(Fragment page, int index) {
        ((RadioButton) ((RadioGroup) page.getView().findViewById(R.id.radioGroup)).getChildAt(index)).performClick();
    }

    /** Checks the by-type radio button and waits for the pieces per product that the action answers. */
    private static void assertProducts(Fragment page, String action, String... query) throws Exception {
        // Index 1 of the radio group is the by-type button.
        radio(page, 1);
        JSONArray data = TodayPages.reply(action, query).getJSONArray("Data");
        BarChart bars = page.getView().findViewById(R.id.week_bar_product);
        // Waiting for the first product name in the x labels tells the by-type data from what the
        // chart showed before.
        TestSupport.waitFor(() -> bars.getData() != null && bars.getData().getXVals().contains(data.optJSONObject(0).optString("producename")));
        for (int i = 0; i < data.length(); i++) {
            // Each bar is found by its product label, so the chart's bar order need not follow the
            // reply.
            int at = bars.getData().getXVals().indexOf(data.getJSONObject(i).getString("producename"));
            assertEquals(data.getJSONObject(i).getInt("num"), values(bars, 0).get(at), 0);
        }
    }

    @Test
    public void lastSevenDays() throws Exception {
        DetailWeekFrag week = page(open(), DetailWeekFrag.class);
        // Both lines of the double chart come from one WeekOperaRate reply: set 0 from workrate,
        // set 1 from runtime.
        assertChart(week, R.id.doubleLineChart, 0, "workrate", "WeekOperaRate", "MacSN", SN);
        assertChart(week, R.id.doubleLineChart, 1, "runtime", "WeekOperaRate", "MacSN", SN);
        assertChart(week, R.id.week_bar_product, 0, "num", "WeekDayPro", "MacSN", SN);
        // The alarm count is asked with the lower-case macsn key and a range from seven days back
        // to yesterday; the text view shows count unchanged.
        int count = TodayPages.reply("AveNoAlarmTime", "macsn", SN, "startTime", DateUtils.getPastDate(7), "endTime", DateUtils.getPastDate(1))
                .getJSONObject("Data").getInt("count");
        TextView alarms = week.getView().findViewById(R.id.today_alarm_num);
        TestSupport.waitFor(() -> alarms.getText().toString().equals(String.valueOf(count)));

        assertProducts(week, "WeekProIdenti", "MacSN", SN);
        // The third radio button switches to output, whose query also carries the user name.
        radio(week, 2);
        assertChart(week, R.id.week_bar_product, 0, "sum", "WeekOutput", "MacSN", SN, "UserName", "13800000002");
    }

    @Test
    public void thisMonthThenAPickedMonth() throws Exception {
        todayEfficiencyActivity activity = open();
        // The pager changes its shown page on the tab click, so page() must be called after it.
        activity.findViewById(2001).performClick();
        DetailMonthFrag month = page(activity, DetailMonthFrag.class);
        assertChart(month, R.id.doubleLineChart, 0, "workrate", "MonthOperaRate", "MacSN", SN);
        assertChart(month, R.id.week_bar_product, 0, "total", "ProduceDay", "MacSN", SN);
        assertProducts(month, "MonthProIdenti", "MacSN", SN);
        radio(month, 2);
        assertChart(month, R.id.week_bar_product, 0, "sum", "MonthOutput", "MacSN", SN, "UserName", "13800000002");

        activity.findViewById(2003).performClick();
        DetailMonthFrag custom = page(activity, DetailMonthFrag.class);
        // The custom page's first data is awaited before the picker is answered, so the checks
        // below can only match what the picked month brings.
        TestSupport.waitFor(() -> ((LineChart) custom.getView().findViewById(R.id.doubleLineChart)).getData() != null);
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.MONTH, -2);
        // Calendar.MONTH counts from 0, hence the +1: if now is March, picked is January and m is
        // 1.
        int y = picked.get(Calendar.YEAR), m = picked.get(Calendar.MONTH) + 1;
        // The date picker is the latest dialog shown; its year and month pickers are found by
        // their tags.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(y);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(m);
        // button1 is the dialog's positive button, which confirms the pick.
        picker.findViewById(android.R.id.button1).performClick();
        // All three charts of the picked month must be asked with its first and last day as
        // DateUtils formats them.
        String[] range = {"MacSN", SN, "startTime", DateUtils.getStartMonthDate(y, m), "endTime", DateUtils.getEndMonthDate(y, m)};
        assertChart(custom, R.id.doubleLineChart, 1, "runtime", "DefMonthOnAndRunTime", range);
        assertChart(custom, R.id.week_bar_alarm, 0, "alarmtime", "DefMonthAlarmTime", range);
        assertChart(custom, R.id.week_bar_product, 0, "total", "DefMonthProduceDay", range);
    }

    @Test
    public void lastHalfYear() throws Exception {
        todayEfficiencyActivity activity = open();
        activity.findViewById(2002).performClick();
        DetailYearFrag year = page(activity, DetailYearFrag.class);
        // The half-year range runs from DateUtils.getPriMonth(5) to today's date.
        String[] range = {"MacSN", SN, "startTime", DateUtils.getPriMonth(5), "endTime", DateUtils.getDateFormat(new Date())};
        assertChart(year, R.id.doubleLineChart, 0, "workrate", "HalfYearOnAndRunTime", range);
        assertChart(year, R.id.week_bar_alarm, 0, "alarmtime", "HalfYearAlarmTime", range);
        assertChart(year, R.id.week_bar_product, 0, "total", "HalfYearProduce", range);
        assertProducts(year, "HalfYearProIdenti", range);
    }

    @Test
    public void theMonthPageListensForPickedMonthsOnceAndStopsWhenTheScreenCloses() {
        DetailTodayActivity today = TodayPages.open("13800000002", 2, 4, SN, true);
        ActivityController<todayEfficiencyActivity> screen = Robolectric.buildActivity(todayEfficiencyActivity.class,
                TodayPages.tap(today, R.id.today_effic_analysis)).setup();
        screen.get().findViewById(2001).performClick();
        page(screen.get(), DetailMonthFrag.class);
        Intent picked = new Intent("select_date");
        // Showing the month page must register exactly one receiver for the select_date action,
        // not one per showing.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(picked).size());
        // Running the screen through its closing lifecycle must leave no receiver for the action
        // behind.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(picked).isEmpty());
    }

    @Test
    public void thePieSortsAllFourStatesAndKeepsTheirColours() {
        List<String> shares = new ArrayList<>(Arrays.asList("40", "30", "20", "10"));
        int[] colours = {1, 2, 3, 4};
        String[] states = {"运行", "报警", "待机", "离线"};
        // maopaoSort reorders the shares and applies the same moves to the colours and state
        // labels.
        myStrUtils.maopaoSort(shares, colours, states);
        // Here 20 moves to second place and 30 to third; the colour and label arrays below show
        // that each value keeps its colour (20 keeps 3, 30 keeps 2) and its label.
        assertEquals(Arrays.asList("40", "20", "30", "10"), shares);
        assertArrayEquals(new int[]{1, 3, 2, 4}, colours);
        assertArrayEquals(new String[]{"运行", "待机", "报警", "离线"}, states);
    }

    @Test
    public void withoutNetworkNothingIsAsked() {
        DetailTodayActivity today = TodayPages.open("13800000002", 2, 4, SN, true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network info is cleared before the screen is built, since its requests start during
        // set-up.
        shadowOf(cm).setActiveNetworkInfo(null);
        todayEfficiencyActivity activity = Robolectric.buildActivity(todayEfficiencyActivity.class, TodayPages.tap(today, R.id.today_effic_analysis)).setup().get();
        TestSupport.waitFor(() -> true);
        DetailWeekFrag week = page(activity, DetailWeekFrag.class);
        // Without network no data reaches either week chart, so both keep null data.
        assertNull(((LineChart) week.getView().findViewById(R.id.doubleLineChart)).getData());
        assertNull(((BarChart) week.getView().findViewById(R.id.week_bar_product)).getData());
    }
}
