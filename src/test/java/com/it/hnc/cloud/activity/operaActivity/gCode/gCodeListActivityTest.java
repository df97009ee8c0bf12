/*
 * Checks the G-code list against the server's own gCodeList answer for the logged-in company, then
 * for a company with no files. It also checks the exact program text that the simple and complex
 * create screens produce from points, depth and feed. Every screen is opened from an intent that
 * startActivityUtils starts from a plain host activity and that started picks up.
 */
package com.it.hnc.cloud.activity.operaActivity.gCode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company's G-code programs, and a program made from points on the create screens, each
 * opened with the intent startActivityUtils builds.
 */
@RunWith(RobolectricTestRunner.class)
public class gCodeListActivityTest {

    private static Intent started(Activity from) {
        // Each call consumes one started intent, so consecutive calls return consecutive screens,
        // or null when none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheCompanyPrograms() throws Exception {
        TestSupport.startServer();
        TestSupport.login("13800000002", -2, 2, 4);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new startActivityUtils().toGCodeListActivity(from);
        gCodeListActivity list = Robolectric.buildActivity(gCodeListActivity.class, started(from)).setup().get();
        // The expected rows come from calling the same endpoint directly with the logged-in
        // company id 4 and an empty macsn.
        JSONArray rows = new JSONObject(TestSupport.call("gCodeList", "compid", "4", "macsn", "")).getJSONObject("Data").getJSONArray("rows");
        // The list has header or footer views, so its adapter is a wrapper. Counting the wrapped
        // adapter leaves those views out.
        ListAdapter adapter = ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.list_machine_info)).getAdapter()).getWrappedAdapter();
        // The rows load asynchronously, so the count is polled until it is non-zero.
        TestSupport.waitFor(() -> adapter.getCount() > 0);
        assertEquals(rows.length(), adapter.getCount());
        for (int i = 0; i < rows.length(); i++) {
            View row = adapter.getView(i, null, null);
            JSONObject file = rows.getJSONObject(i);
            assertEquals(file.getString("filename"), text(row, R.id.code_title));
            // The size is shown in KB with "#.00". 2560 bytes gives 2.5 and "2.50", while 512
            // bytes gives 0.5 and ".50", because # drops the leading zero.
            assertEquals("文件大小：" + new DecimalFormat("#.00").format(file.getInt("size") / 1024.0) + "KB", text(row, R.id.code_size));
        }

        // Switching the login to company 1 and opening a new list yields the no-files toast and an
        // empty adapter.
        TestSupport.login("13800000001", -1, 1, 1);
        new startActivityUtils().toGCodeListActivity(from);
        gCodeListActivity none = Robolectric.buildActivity(gCodeListActivity.class, started(from)).setup().get();
        TestSupport.waitFor(() -> "暂无G代码文件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((HeaderViewListAdapter) ((ListView) none.findViewById(R.id.list_machine_info)).getAdapter()).getWrappedAdapter().getCount());
    }

    /**
     * Both create screens use the same field ids, so this helper serves both. It returns whatever
     * the result view shows after the click.
     */
    private static String create(Activity screen, String points, String depth, String feed) {
        ((EditText) screen.findViewById(R.id.gcode_points_et)).setText(points);
        ((EditText) screen.findViewById(R.id.gcode_depth_et)).setText(depth);
        ((EditText) screen.findViewById(R.id.gcode_feed_et)).setText(feed);
        screen.findViewById(R.id.gcode_create_btn).performClick();
        return ((TextView) screen.findViewById(R.id.gcode_result_txt)).getText().toString();
    }

    @Test
    public void createScreensWriteTheProgramFromThePoints() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new startActivityUtils().toGCodeCreateActivity(from);
        gCodeCreateMainActivity main = Robolectric.buildActivity(gCodeCreateMainActivity.class, started(from)).setup().get();
        main.findViewById(R.id.gcode_simple_btn).performClick();
        gCodeCreateSimpleActivity simple = Robolectric.buildActivity(gCodeCreateSimpleActivity.class, started(main)).setup().get();
        // Expected layout: header lines, a rapid move to the first point, a plunge to minus the
        // depth at the feed, G01 to each further point, a retract to Z5.0, then M30. "10, 5.5"
        // still parses to X10.0 Y5.5.
        String program = "O0001\nG90 G54 G17\nG00 X0.0 Y0.0\nG01 Z-2.0 F300\nG01 X10.0 Y0.0\nG01 X10.0 Y5.5\nG00 Z5.0\nM30\n";
        assertEquals(program, create(simple, "0,0\n10,0\n10, 5.5", "2", "300"));
        // Input not in X,Y form leaves the previous result text in place and only shows the toast.
        assertEquals(program, create(simple, "0;0", "2", "300"));
        assertEquals("请按 X,Y 填写坐标点，并填写切深和进给", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.gcode_complex_btn).performClick();
        gCodeCreateComplexActivity complex = Robolectric.buildActivity(gCodeCreateComplexActivity.class, started(main)).setup().get();
        ((EditText) complex.findViewById(R.id.gcode_tool_et)).setText("3");
        ((EditText) complex.findViewById(R.id.gcode_speed_et)).setText("1200");
        // The complex screen adds a tool change (T3 M06) and spindle start (S1200 M03) before
        // motion, and M05 before M30. With one point there is no G01 move after the plunge.
        assertEquals("O0001\nG90 G54 G17\nT3 M06\nS1200 M03\nG00 X1.0 Y2.0\nG01 Z-0.5 F100\nG00 Z5.0\nM05\nM30\n",
                create(complex, "1,2", "0.5", "100"));
    }
}
