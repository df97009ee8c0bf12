/*
 * Opens a shown maintenance report through helpers of MaintCommitActivityTest, taps one of its
 * rows, and checks both the started intent and the line chart IndexDistributionActivity draws from
 * it. The expected chart is derived from the buckets the intent carries. The first data set has
 * one point per bucket, and the second has a single point marking the bucket that holds the tapped
 * value. The second test taps a title row and a row whose machine type has no reports, and expects
 * a toast and no started activity.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.bean.maintenanceBean.ParameterIndexBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity.ShowHealthSecurityActivityTest.text;
import static com.it.hnc.cloud.activity.operaActivity.maintenance.MaintCommitActivityTest.report;
import static com.it.hnc.cloud.activity.operaActivity.maintenance.MaintCommitActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped report value opens the distribution of that value over the reports of its machine type. */
@RunWith(RobolectricTestRunner.class)
public class IndexDistributionActivityTest {

    /**
     * Clicks through the ListView with a freshly built row view and the index as both position and
     * id, so the screen's item listener receives the row as a real tap would.
     */
    private static void tap(MaintCommitActivity screen, int row) {
        ListView list = screen.findViewById(R.id.report_view_message);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void theTappedValueIsMarkedInItsBucket() throws Exception {
        TestSupport.startServer();
        // The report screen comes from MaintCommitActivityTest's helpers for one machine and a
        // numeric argument that differs between the two tests.
        MaintCommitActivity screen = shown(report("HNCJ17A0001", 1717));
        tap(screen, 1);
        // The distribution request is asynchronous, so the test waits for the started intent.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals("VS&X-速度波动百分比[%]", asked.getStringExtra("indexTitle"));
        assertEquals("1.2", asked.getStringExtra("afterValue"));
        List<ParameterIndexBean.DataBean> buckets = ((ParameterIndexBean) asked.getParcelableExtra("indexResult")).getData();

        IndexDistributionActivity chart = Robolectric.buildActivity(IndexDistributionActivity.class, asked).setup().get();
        assertEquals("指标分布图", text(chart.getWindow().getDecorView(), R.id.User_midle_title));
        assertEquals("速度波动百分比[%]-X", text(chart.getWindow().getDecorView(), R.id.index_line_legend));
        LineData data = ((LineChart) chart.findViewById(R.id.index_line_chart)).getData();
        List<? extends Entry> line = data.getDataSetByIndex(0).getYVals();
        int marked = -1, stored = 0;
        for (int i = 0; i < buckets.size(); i++) {
            ParameterIndexBean.DataBean bucket = buckets.get(i);
            assertEquals(bucket.getStart() + "～" + bucket.getEnd(), data.getXVals().get(i));
            assertEquals(bucket.getNum(), line.get(i).getVal(), 0);
            // Buckets are treated as start-inclusive and end-exclusive: with a bucket from 1.0 to
            // 1.5, the tapped 1.2 falls in it and marked becomes its index.
            if (Double.parseDouble(bucket.getStart()) <= 1.2 && 1.2 < Double.parseDouble(bucket.getEnd())) {
                marked = i;
            }
            // Together these three values must be counted exactly three times across the buckets,
            // and every bucket holding one must count at least one report.
            for (double value : new double[]{0.5, 1.5, 2.5}) {
                if (Double.parseDouble(bucket.getStart()) <= value && value < Double.parseDouble(bucket.getEnd())) {
                    stored++;
                    assertTrue(bucket.getNum() >= 1);
                }
            }
        }
        assertEquals(3, stored);
        // The second data set's first point is the marker; it must sit at the marked bucket's x
        // index, with that bucket's count as its height.
        Entry point = data.getDataSetByIndex(1).getYVals().get(0);
        assertEquals(marked, point.getXIndex());
        assertEquals(buckets.get(marked).getNum(), point.getVal(), 0);
    }

    @Test
    public void aTitleRowOrAMachineTypeWithoutReportsOpensNoChart() throws Exception {
        TestSupport.startServer();
        MaintCommitActivity screen = shown(report("HNCJ17A0001", 1718));
        // Row 0 is a title row and opens nothing; row 1 of this report ends in the no-distribution
        // toast.
        tap(screen, 0);
        tap(screen, 1);
        TestSupport.waitFor(() -> "暂无指标分布".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null, so neither tap started the chart.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
