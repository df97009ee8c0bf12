package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.operaSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the machine groups of company 15 (user 13800001501): its group 粗加工线 holds X-01,
 * are ungrouped (生产车间). Every edit is seen in the reloaded group list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class groupEditActivityTest {

    private static final List<String> START = Arrays.asList("粗加工线 数量:1", "X-01", "生产车间 数量:2", "X-02", "X-03");
    private groupEditActivity activity;
    private ExpandableListView list;

    /** Opens the screen as the settings row does, after the server's permission check. */
    @Before
    public void open() {
        TestSupport.startServer();
        TestSupport.login("13800001501", -2, 3, 15);
        operaSettingActivity settings = Robolectric.buildActivity(operaSettingActivity.class).setup().get();
        settings.findViewById(R.id.opera_setting_tablerow_setgroup).performClick();
        TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        activity = Robolectric.buildActivity(groupEditActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.opera_group_expandListView_edit);
        waitForRows(START);
    }

    /** The rows shown, all groups expanded: a group as "name 数量:n", a machine as its number. */
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        if (list.getExpandableListAdapter() == null) return new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) list.expandGroup(i);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i)).trim());
        return out;
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private void waitForRows(List<String> expected) {
        TestSupport.waitFor(() -> rows().equals(expected));
    }

    private View row(String start) {
        List<String> rows = rows();
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(start)) return list.getChildAt(i);
        throw new AssertionError(start + " not in " + rows);
    }

    /** Opens a group's menu and picks one of its buttons. */
    private void groupMenu(String group, int button) {
        row(group).findViewById(R.id.group_title_edit_image).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(button).performClick();
    }

    private void type(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.title).getParent()).getChildAt(1)).setText(name);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    /** Ticks the machines in the dialog's list, then confirms. */
    private void pick(String... numbers) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView macs = dialog.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < macs.getChildCount(); i++)
            if (Arrays.asList(numbers).contains(text(macs.getChildAt(i)).trim()))
                ((CheckBox) macs.getChildAt(i).findViewById(R.id.checkbox_group_add_list)).setChecked(true);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void addRenameFillEmptyAndDeleteAGroup() {
        activity.findViewById(R.id.opera_group_add_linearlayout).performClick();
        type("精加工线");
        waitForRows(Arrays.asList("粗加工线 数量:1", "X-01", "精加工线 数量:0", "生产车间 数量:2", "X-02", "X-03"));

        groupMenu("精加工线", R.id.popupBtnFirst);
        pick("X-02", "X-03");
        waitForRows(Arrays.asList("粗加工线 数量:1", "X-01", "精加工线 数量:2", "X-02", "X-03", "生产车间 数量:0"));

        groupMenu("精加工线", R.id.popupBtnSecond);
        type("装配线");
        waitForRows(Arrays.asList("粗加工线 数量:1", "X-01", "装配线 数量:2", "X-02", "X-03", "生产车间 数量:0"));

        row("X-02").findViewById(R.id.image_group_content_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitForRows(Arrays.asList("粗加工线 数量:1", "X-01", "装配线 数量:1", "X-03", "生产车间 数量:1", "X-02"));

        list.performItemClick(row("X-03"), rows().indexOf("X-03"), 0);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.popupBtnFirst).performClick();
        pick("X-03");
        waitForRows(Arrays.asList("粗加工线 数量:1", "X-01", "装配线 数量:0", "生产车间 数量:2", "X-02", "X-03"));

        groupMenu("装配线", R.id.popupBtnThird);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitForRows(START);
        assertTrue(TestSupport.call("GroupOperaAll", "Username", "13800001501").contains("\"groupname\":\"粗加工线\",\"MacSNs\":[{"));
    }

    @Test
    public void rejectsEmptyTakenAndReservedNamesAndTheUngroupedMachines() {
        activity.findViewById(R.id.opera_group_add_linearlayout).performClick();
        type("");
        assertEquals("输入框为空，请键入分组名", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (String name : new String[]{"粗加工线", "生产车间"}) {
            type(name);
            assertEquals("已经有此分组名，请重新设置!", ShadowToast.getTextOfLatestToast());
        }
        list.performItemClick(row("X-02"), rows().indexOf("X-02"), 0);
        assertEquals("未分组不支持编辑操作", ShadowToast.getTextOfLatestToast());
        assertEquals(START, rows());
    }
}
