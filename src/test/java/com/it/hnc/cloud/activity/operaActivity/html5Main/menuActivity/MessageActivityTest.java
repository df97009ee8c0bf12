/*
 * Follows the unread-message count from the service the portal starts, through the page, and into
 * the message list. poll builds that service from the intent the portal started and waits until
 * the portal loads a new javascript: URL carrying the count. pollThenOpenList must run first,
 * because it sets the shared portal and started fields. The list is compared with the stored
 * messages through ProtectMessageDao, and a tap must both persist the read flag and lower the next
 * polled count.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.VueShowArticleActivity;
import com.it.hnc.cloud.dbLite.dao.ProtectMessageDao;
import com.it.hnc.cloud.service.getMessageNumberService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portal starts the message service; it stores the user's new messages and broadcasts
 * the unread count, which the portal hands to its page; the page's menu opens the message list of
 * the stored messages, and a tap marks one read and opens its machine's calendar page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Html5MainActivity portal;
    /**
     * This is the last message-service intent the portal started; poll reuses it, so every poll
     * sees the same extras.
     */
    private Intent started;

    /** Runs the service that the portal started until the portal hands the page a count. */
    private String poll() {
        WebView page = portal.findViewById(R.id.article_wv);
        // The URL before the poll is the baseline: the wait ends only when the count produces a
        // different load.
        String before = shadowOf(page).getLastLoadedUrl();
        // Runs onCreate and then one start with flags 0 and start id 1, as the system would after
        // the portal starts the service.
        Robolectric.buildService(getMessageNumberService.class, started).create().startCommand(0, 1);
        TestSupport.waitFor(() -> !shadowOf(page).getLastLoadedUrl().equals(before));
        return shadowOf(page).getLastLoadedUrl();
    }

    /** Opens the portal, polls once, then opens the list as the page's menu does. */
    private MessageActivity pollThenOpenList(String user, int unread) {
        TestSupport.startServer();
        TestSupport.login(user, -1, 2, 4);
        portal = Robolectric.buildActivity(Html5MainActivity.class).setup().get();
        // Drains every service the portal started and keeps the last one aimed at the message
        // service; other services are ignored.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started = getMessageNumberService.class.getName().equals(i.getComponent().getClassName()) ? i : started;
        }
        // The count is quoted into a JavaScript call; for example, two unread messages give
        // javascript:messageCountResult('2').
        assertEquals("javascript:messageCountResult('" + unread + "')", poll());
        new MJavascriptInterface(portal, portal).messageList();
        return Robolectric.buildActivity(MessageActivity.class, shadowOf(portal).getNextStartedActivity()).setup().get();
    }

    @Test
    public void storedMessagesAreListedAndATapReadsOne() {
        MessageActivity list = pollThenOpenList("13800000002", 2);
        assertEquals("消息", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
        ListView rows = list.findViewById(R.id.list_message);
        assertEquals(View.VISIBLE, rows.getVisibility());
        List<String> machines = new ArrayList<>();
        // The list carries header or footer views, so rows are read from the wrapped adapter,
        // whose indices start at the first message.
        Adapter messages = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < messages.getCount(); i++) {
            View row = messages.getView(i, null, rows);
            machines.add(((TextView) row.findViewById(R.id.message_mac_num)).getText().toString());
            // Every stored message starts unread, so each row shows the unread marker.
            assertEquals(View.VISIBLE, row.findViewById(R.id.img_read).getVisibility());
        }
        assertTrue(machines.toString(), machines.contains("A-01") && machines.contains("A-03") && machines.size() == 2);

        shadowOf(rows).performItemClick(0);
        ProtectMessageDao dao = new ProtectMessageDao(app);
        // Exactly one stored message is now read for this user, so the tap wrote the flag to the
        // database.
        assertEquals(1, dao.queryByUserAndReaded("13800000002").size());
        // Row 0 is bound from scratch here, so its hidden marker reflects the stored flag of the
        // tapped message.
        assertEquals(View.GONE, messages.getView(0, null, rows).findViewById(R.id.img_read).getVisibility());
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(VueShowArticleActivity.class.getName(), page.getComponent().getClassName());
        // The serial is taken from whichever stored message is read, since the test does not fix
        // which machine row 0 holds.
        String sn = dao.queryByUser("13800000002").stream().filter(m -> m.isHasRead()).findFirst().get().getMacSN();
        assertEquals("http://maintenance.example/index.html#/calendarShow?fromTag=3&macSN=" + sn + "&username=13800000002",
                page.getBundleExtra("bundle").getString("articleUrl"));
        // Polling again gives 1, because the read message no longer counts: the count went from 2
        // to 1.
        assertEquals("javascript:messageCountResult('1')", poll());
    }

    @Test
    public void aUserWithoutMessagesSeesNone() {
        MessageActivity list = pollThenOpenList("13800000004", 0);
        // With zero unread messages, the empty view replaces the list and a toast reports it.
        assertEquals(View.VISIBLE, list.findViewById(R.id.message_no).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_message).getVisibility());
        assertEquals("没有信息", ShadowToast.getTextOfLatestToast());
    }
}
