/*
 * Reaches the fault-case entry screen the way a maker does: the right title button on the maker
 * main screen, then the second popup entry. It then drives the alarm class popup, the number field
 * and the text fields. Typing a number makes the screen ask the server for the alarm text, so the
 * tests wait on the content field or on a toast. After a submit, the uploader's own audit list is
 * opened to confirm the case is pending; a second test covers the refusals that come before any
 * request.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.factoryMainActivity;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fault case is entered for an alarm picked by class and number, whose text the server
 * looks up; it then waits for audit in its uploader's list.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmResolutionUploadActivityTest {

    /**
     * Built in setUp from the intent the maker screen started, so every test begins on a freshly
     * opened entry screen.
     */
    private AlarmResolutionUploadActivity screen;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000009", -1, 13, 3);
        // The maker's main screen: "+" then "故障录入".
        Activity portal = Robolectric.setupActivity(Activity.class);
        // A bare Activity acts as the caller so that its next started intent can be read; the
        // fixed arguments select the maker main screen.
        startActivityUtils.startFactoryMainActivityUtils(portal, 3, startActivityUtils.fromActivity[4], startActivityUtils.fromMenuStr[0]);
        factoryMainActivity maker = Robolectric.buildActivity(factoryMainActivity.class, shadowOf(portal).getNextStartedActivity()).setup().get();
        maker.findViewById(R.id.tv_title_right).performClick();
        // Item 1 of the title popup starts the entry screen, whose intent is built next.
        shadowOf(popupList()).performItemClick(1);
        screen = Robolectric.buildActivity(AlarmResolutionUploadActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
    }

    private static ListView popupList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the list itself or a layout holding it under menu_list,
        // and both shapes are handled.
        return content instanceof ListView ? (ListView) content : content.findViewById(R.id.menu_list);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void toast(String expected) {
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCaseForAKnownAlarmIsEnteredAndWaitsForAudit() {
        screen.findViewById(R.id.resolution_no_item).performClick();
        shadowOf(popupList()).performItemClick(1);
        // Picking item 1 of the class popup puts that class prefix on the class button; the number
        // is typed separately.
        assertEquals("CH_ERR_", text(R.id.resolution_no_item));

        type(R.id.resolution_no, "9999999");
        // An unknown number ends in a toast rather than text in the content field.
        toast("暂无此报警");
        type(R.id.resolution_no, "1000003");
        TestSupport.waitFor(() -> text(R.id.resolution_content).equals("通道1 G代码语法错误"));
        // Six digits leave the content empty immediately, with no server wait; retyping the full
        // number must fill it again.
        type(R.id.resolution_no, "100000");
        assertEquals("", text(R.id.resolution_content));
        type(R.id.resolution_no, "1000003");
        TestSupport.waitFor(() -> text(R.id.resolution_content).equals("通道1 G代码语法错误"));

        screen.findViewById(R.id.up_alarm_resolution).performClick();
        // Submitting before the solution is filled is refused synchronously with a toast.
        assertEquals("报警方案不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.resolution_cause, "程序段缺少进给字");
        type(R.id.resolution_response, "单段运行定位出错行");
        type(R.id.alarm_resolution, "在G01程序段补写F值后重新加载程序");
        type(R.id.resolution_ref, "编程手册 2.3");
        // Resetting the toasts makes the wait below match only a toast raised by this submit.
        ShadowToast.reset();
        screen.findViewById(R.id.up_alarm_resolution).performClick();
        toast("方案已提交，等待审核");
        // A successful submit clears the number and solution fields.
        assertEquals("", text(R.id.resolution_no));
        assertEquals("", text(R.id.alarm_resolution));

        // The uploader's own list shows the case as not audited yet.
        AlarmResolutionAuditActivity mine = Robolectric.buildActivity(AlarmResolutionAuditActivity.class).setup().get();
        ListView rows = mine.findViewById(R.id.solution_audit_list);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
        // The new case is expected as the last row of the uploader's list.
        int last = rows.getAdapter().getCount() - 1;
        View row = rows.getAdapter().getView(last, null, rows);
        assertEquals("报警号: CH_ERR_1000003", ((TextView) row.findViewById(R.id.alarm_no)).getText().toString());
        assertEquals("解决方案: 在G01程序段补写F值后重新加载程序", ((TextView) row.findViewById(R.id.alarm_solution)).getText().toString());
        assertEquals("未审核", ((TextView) row.findViewById(R.id.alarm_state)).getText().toString());
    }

    @Test
    public void nothingIsSentWithoutAClassOrANetwork() {
        screen.findViewById(R.id.up_alarm_resolution).performClick();
        assertEquals("请选择报警号类别", ShadowToast.getTextOfLatestToast());
        // With the network gone, the refusal becomes the connectivity toast although no class is
        // chosen yet, so the network is checked before the class.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.up_alarm_resolution).performClick();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
