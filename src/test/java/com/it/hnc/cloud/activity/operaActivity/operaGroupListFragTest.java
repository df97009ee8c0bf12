/*
 * Opens the machine group list the way the portal's equipmentMonitoring bridge does, then checks
 * what it shows against the server's own replies. It covers run-state counts per group, the
 * per-user local cache used when offline, pull to refresh, search highlighting and a faulty
 * machine's alarm screen. The static helpers openList, loaded, offline and blue are public so
 * other tests can reuse them. offline() changes the application-wide connectivity shadow, so every
 * screen built after it in that test sees no network.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.GroupListAlarmActivity;
import com.it.hnc.cloud.bean.OperaOneListBean.operaListDataBean;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.dbLite.dao.CompanyGroupDao;
import com.it.hnc.cloud.ui.PullExpandableListView.XExpandableListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The machine group list of operaMainActivity, opened from the portal's "设备监控" bridge
 * call: run state per group, the local cache shown offline, pull to refresh, search highlights and
 * a faulty machine's current alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class operaGroupListFragTest {

    /** Logs a factory user in and opens the group list the way the portal's bridge does. */
    public static operaMainActivity openList(String user, int role, int comp) {
        // The server must run before login, and clickCompanyID is set to the company being opened.
        TestSupport.startServer();
        TestSupport.login(user, -2, role, comp);
        GlobalInfo.clickCompanyID = String.valueOf(comp);
        Activity portal = Robolectric.buildActivity(Html5MainActivity.class).setup().get();
        // The bridge call starts the next screen from the portal activity, and that intent is used
        // to build operaMainActivity.
        new MJavascriptInterface(portal, portal).equipmentMonitoring();
        Intent next = shadowOf(portal).getNextStartedActivity();
        return Robolectric.buildActivity(operaMainActivity.class, next).setup().get();
    }

    /** The list once it shows groups. */
    public static XExpandableListView loaded(Activity a) {
        // The list view appears only after the screen has loaded, and then only gets an adapter
        // with groups later, hence two waits.
        TestSupport.waitFor(() -> a.findViewById(R.id.opera_group_expandListView_disp) != null);
        XExpandableListView list = a.findViewById(R.id.opera_group_expandListView_disp);
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    static View child(XExpandableListView list, int g, int c) {
        // A null convertView inflates a fresh child row, so every machine can be read whether or
        // not it is visible.
        return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes connectivity checks report offline for every context of the
        // application.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Group names, "working/total" and each machine's number and today's pieces, as the server sent them. */
    static void assertShows(XExpandableListView list, JSONArray groups) throws Exception {
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        assertEquals(groups.length(), ad.getGroupCount());
        for (int g = 0; g < groups.length(); g++) {
            JSONArray macs = groups.getJSONObject(g).getJSONArray("MacSNs");
            int working = 0;
            for (int c = 0; c < macs.length(); c++) {
                JSONObject mac = macs.getJSONObject(c);
                // A machine counts as working when its runstate occurs in "1000 2000 3000"; two
                // such machines out of three give the header "2/3".
                working += "1000 2000 3000".contains(mac.getString("runstate")) ? 1 : 0;
                View row = child(list, g, c);
                assertEquals(mac.getString("macnum"), text(row, R.id.macsn));
                // Each row's text is built from the machine's count, with the pieces label around
                // it.
                assertEquals("今日加工：" + mac.getInt("count") + "件", text(row, R.id.num));
            }
            View head = ad.getGroupView(g, false, null, list);
            assertEquals(groups.getJSONObject(g).getString("groupname"), text(head, R.id.group_title_disp_textview));
            assertEquals(working + "/" + macs.length(), text(head, R.id.group_title_count_textview));
        }
    }

    @Test
    public void groupsShowRunStateAndComeFromTheCacheOffline() throws Exception {
        operaMainActivity a = openList("13800001301", 2, 13);
        JSONArray groups = new JSONObject(TestSupport.call("GroupOperaAll", "Username", "13800001301", "compid", "13")).getJSONArray("Data");
        assertShows(loaded(a), groups);

        int total = 0;
        // The total number of machines across all groups is counted so the cache can be compared
        // against it.
        for (int g = 0; g < groups.length(); g++) total += groups.getJSONObject(g).getJSONArray("MacSNs").length();
        final int all = total;
        CompanyGroupDao dao = new CompanyGroupDao(a);
        // The wait holds until the local cache for this company and user has all the machines, so
        // the offline rebuild below has data to show.
        TestSupport.waitFor(() -> {
            int macs = 0;
            for (MacGroupBean g : dao.queryById("13", "13800001301")) macs += g.companyMacList.size();
            return macs == all;
        });
        offline();
        // Rebuilt offline with the same intent, the screen shows the same groups from the cache
        // and also the network-failure toast.
        operaMainActivity cached = Robolectric.buildActivity(operaMainActivity.class, a.getIntent()).setup().get();
        assertShows(loaded(cached), groups);
        assertTrue(ShadowToast.showedToast("网络连接失败"));

        // another user of this phone has nothing cached
        TestSupport.login("13800001302", -2, 4, 13);
        // Another user of the same company has no cached groups, so the no-cache toast appears.
        Robolectric.buildActivity(operaMainActivity.class, a.getIntent()).setup();
        TestSupport.waitFor(() -> ShadowToast.showedToast("没有本地缓存"));
    }

    @Test
    public void pullToRefreshReloadsAndReopensTheGroupLeftOpen() {
        XExpandableListView list = loaded(openList("13800001301", 2, 13));
        list.expandGroup(1);
        ExpandableListAdapter before = list.getExpandableListAdapter();
        long t = SystemClock.uptimeMillis();
        // A down, move and up from y 10 to y 400 drags the list 390 px, enough to trigger the
        // pull-to-refresh header.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
        // The refresh is done once a new adapter instance is set, still has groups and has
        // reopened group 1.
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != before && list.getExpandableListAdapter().getGroupCount() > 0
                && list.isGroupExpanded(1));
        // Only the group that was left open is reopened after the refresh.
        assertFalse(list.isGroupExpanded(0));
    }

    static boolean green(View head) {
        CharSequence name = ((TextView) head.findViewById(R.id.group_title_disp_textview)).getText();
        // A group counts as highlighted when its name is a Spanned carrying at least one
        // ForegroundColorSpan.
        return name instanceof Spanned && ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length > 0;
    }

    public static boolean blue(View row) {
        // A machine row counts as highlighted when its background colour equals powderblue.
        return ((ColorDrawable) row.findViewById(R.id.relative_opera).getBackground()).getColor()
                == RuntimeEnvironment.getApplication().getColor(R.color.powderblue);
    }

    /** Which groups and machines are highlighted after a search, against the server's matches. */
    static void assertHighlights(XExpandableListView list, String term) throws Exception {
        // The server's FindGroupOperaAllByParam reply for the term decides which group names and
        // serials should be highlighted.
        JSONArray found = new JSONObject(TestSupport.call("FindGroupOperaAllByParam", "compId", "13", "param", term)).getJSONArray("Data");
        List<String> groups = new ArrayList<>(), macs = new ArrayList<>();
        for (int i = 0; i < found.length(); i++) {
            groups.add(found.getJSONObject(i).getString("groupname"));
            JSONArray m = found.getJSONObject(i).getJSONArray("MacSNs");
            for (int j = 0; j < m.length(); j++) macs.add(m.getJSONObject(j).getString("macsn"));
        }
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            // A group is green exactly when its name is among the matched groups, and a machine
            // row blue exactly when its serial is among the matched serials.
            assertEquals(groups.contains(((MacGroupBean) ad.getGroup(g)).getM_GroupName()), green(ad.getGroupView(g, false, null, list)));
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                assertEquals(macs.contains(((operaListDataBean) ad.getChild(g, c)).getMacsn()), blue(child(list, g, c)));
            }
        }
    }

    @Test
    public void searchHighlightsMatchingGroupsAndMachines() throws Exception {
        operaMainActivity a = openList("13800001301", 2, 13);
        XExpandableListView list = loaded(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_linear).getVisibility());
        // "P-02" must highlight exactly one machine.
        assertEquals(1, search(a, list, "P-02"));
        // nothing matches: the earlier highlights go
        assertEquals(0, search(a, list, "无此设备"));
    }

    /** Searches as the user does; returns how many machines are highlighted. */
    static int search(Activity a, XExpandableListView list, String term) throws Exception {
        ((TextView) a.findViewById(R.id.search_content)).setText(term);
        // The loading overlay must show right after the click and the test waits for it to go,
        // since that is when the highlights are applied.
        a.findViewById(R.id.search_commit).performClick();
        View loading = a.findViewById(R.id.group_list_loading_linear);
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        assertHighlights(list, term);
        int marked = 0;
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            // Each machine row is counted once when its background is powderblue.
            for (int c = 0; c < ad.getChildrenCount(g); c++) marked += blue(child(list, g, c)) ? 1 : 0;
        }
        return marked;
    }

    @Test
    public void faultyMachineIconShowsItsCurrentAlarms() throws Exception {
        operaMainActivity a = openList("13800001301", 2, 13);
        XExpandableListView list = loaded(a);
        String sn = null;
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount() && sn == null; g++) {
            for (int c = 0; c < ad.getChildrenCount(g) && sn == null; c++) {
                operaListDataBean mac = (operaListDataBean) ad.getChild(g, c);
                View icon = child(list, g, c).findViewById(R.id.img_opera_one_mac_state);
                // Only a machine whose runstate is "2000" has a clickable state icon; the first
                // one found is clicked, and the loops stop once sn is set.
                assertEquals(mac.getRunstate().equals("2000"), icon.isClickable());
                if (icon.isClickable()) {
                    sn = mac.getMacsn();
                    icon.performClick();
                }
            }
        }
        // The alarm screen is started asynchronously after the icon click, so the test polls for
        // it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent alarms = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupListAlarmActivity.class.getName(), alarms.getComponent().getClassName());

        offline();
        GroupListAlarmActivity screen = Robolectric.buildActivity(GroupListAlarmActivity.class, alarms).setup().get();
        // Built offline, the alarm screen shows the network-failure toast yet still lists the same
        // alarms the server's SelMacAlarm returns for that machine.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        JSONArray current = new JSONObject(TestSupport.call("SelMacAlarm", "macsn", sn)).getJSONArray("Data");
        ListView rows = screen.findViewById(R.id.list_alarm_txt);
        assertEquals(current.length(), rows.getAdapter().getCount());
        for (int i = 0; i < current.length(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(current.getJSONObject(i).getString("alarmdata"), text(row, R.id.alarm_data));
            assertEquals(current.getJSONObject(i).getString("uploadtime"), text(row, R.id.alarm_time));
        }
    }
}
