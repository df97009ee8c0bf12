package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of one machine's pages share: the machine's today screen opened with the intent
 * the group list builds, what a tap on one of its rows starts, and a server reply to compare with.
 */
public final class TodayPages {

    /**
     * This class holds static helpers only and is never instantiated.
     */
    private TodayPages() {
    }

    /** Logs the user in and opens the today screen of sn; waits for its archive when there is one. */
    public static DetailTodayActivity open(String user, int role, int company, String sn, boolean archived) {
        TestSupport.startServer();
        TestSupport.login(user, role, role, company);
        // This Activity is never set up. It only gives the start helper a screen to start from, so
        // the captured intent is the one the group list builds.
        Activity list = Robolectric.buildActivity(Activity.class).get();
        startActivityUtils.startDetailTodayActivityUtils(list, false, 0, sn, false);
        DetailTodayActivity today = Robolectric.buildActivity(DetailTodayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // With an archive, the number field fills once it has loaded.
        if (archived) {
            TextView number = today.findViewById(R.id.today_txt_no);
            TestSupport.waitFor(() -> number.getText().length() > 0);
        }
        return today;
    }

    /** Taps the view and returns the screen it starts. */
    public static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so the one found inside the wait is kept in
        // this array.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The server's reply to an action and its query, as the app's own request gets it. */
    public static JSONObject reply(String action, String... keyValues) {
        try {
            return new JSONObject(TestSupport.call(action, keyValues));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
