/*
 * Builds the register screen from intents produced by the real flows:
 * operaMainActivityTest.registerScanned for a factory user, the title bar's add button for a
 * registration without a scan, and the maker portal's scan menu for maker staff. Each case fills
 * the form and then checks the result against the server's selectArchives record. fill, fillForm
 * and text write and read EditTexts by id; create opens the add popup for a maker or user company
 * and fills as many of its three fields as it is given; popupList returns the latest popup's
 * ListView. The maker case depends on call order: a maker is picked before its user companies are
 * listed, and the duplicate name is refused before the two new names are saved.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.factoryMainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaGroupListFragTest;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaMainActivityTest;
import com.it.hnc.cloud.scanner.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering a machine archive. A factory user registers a scanned machine to its own
 * company; a maker's staff picks the maker and the user company from the list the server keeps
 * (CompAndUserComp), and a "new" maker that already exists is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveRegisterActivityTest {

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills every form field except the SN and the maker and user company fields, which each case
     * sets its own way.
     */
    static void fillForm(Activity a) {
        fill(a, R.id.register_archive_no, "J13-01");
        fill(a, R.id.register_archive_type, "VMC1000");
        fill(a, R.id.register_archive_name, "立式加工中心");
        fill(a, R.id.register_archive_city, "合肥市");
        fill(a, R.id.register_archive_address, "蜀山区创新大道");
    }

    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** Fills the popup for a new maker (name) or user company (name, manager, phone) and saves. */
    static void create(Activity a, int button, String... fields) {
        a.findViewById(button).performClick();
        // The popup is taken from the application shadow's latest popup window, so create must run
        // right after the add button opens it.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Fields map by position to name, manager and phone; a maker passes only a name, so only
        // the first field is filled.
        int[] ids = {R.id.factory_user_name, R.id.factory_user_manager, R.id.factory_user_phone};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        form.findViewById(R.id.btn_save_pop).performClick();
    }

    static JSONObject archive(String sn) throws Exception {
        // The server's reply is parsed and its Data object returned, the stored archive for that
        // SN.
        return new JSONObject(TestSupport.call("selectArchives", "macSN", sn)).getJSONObject("Data");
    }

    static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once when the tapped arrow did not open a list, instead of later on an empty
        // adapter.
        assertTrue(popup.isShowing());
        // The popup's content view is itself the ListView.
        return (ListView) popup.getContentView();
    }

    @Test
    public void factoryUserRegistersTheScannedMachineToItsCompany() throws Exception {
        ArchiveRegisterActivity a = Robolectric.buildActivity(ArchiveRegisterActivity.class,
                operaMainActivityTest.registerScanned("HNCJ13REG001")).setup().get();
        EditText sn = a.findViewById(R.id.register_archive_mac);
        assertEquals("HNCJ13REG001", sn.getText().toString());
        // A scanned SN is shown but cannot be edited.
        assertFalse(sn.isFocusable());
        // A factory user registers to its own company, so the maker and user company rows stay
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.linear_factory).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_user).getVisibility());
        fillForm(a);
        a.findViewById(R.id.register_archive_btn_ok).performClick();
        // Submitting calls the server asynchronously; the screen finishing marks that the call
        // returned.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(ArchiveRegisterActivity.backResultFlagOk, shadowOf(a).getResultCode());
        assertEquals("设备注册成功", ShadowToast.getTextOfLatestToast());
        JSONObject archive = archive("HNCJ13REG001");
        assertEquals("J13-01", archive.getString("macNumb"));
        // The company name is not typed into the form; it comes from the logged-in user's company.
        assertEquals("精诚机加工坊", archive.getString("compName"));
        assertEquals("蜀山区创新大道", archive.getString("address"));
    }

    @Test
    public void registeringWithoutAnSNIsRefused() {
        operaMainActivity main = operaGroupListFragTest.openList("13800001301", 2, 13);
        // The title bar's add button opens the register screen without an SN.
        main.findViewById(R.id.tv_title_right).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        ArchiveRegisterActivity a = Robolectric.buildActivity(ArchiveRegisterActivity.class, add).setup().get();
        // Without a scanned SN the field stays editable, yet here it is left empty.
        assertTrue(a.findViewById(R.id.register_archive_mac).isFocusable());
        fillForm(a);
        a.findViewById(R.id.register_archive_btn_ok).performClick();
        // The empty SN is caught before any server call, so the toast is read at once and the
        // screen stays open.
        assertEquals("请确定设备SN号不为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void makerStaffPicksMakerAndUserCompanyFromTheServersList() throws Exception {
        TestSupport.startServer();
        // Role 9 in company 3 is maker staff, who must choose both maker and user company.
        TestSupport.login("13800000008", -1, 9, 3);
        Activity portal = Robolectric.buildActivity(Html5MainActivity.class).setup().get();
        // Calling equipmentMonitoring on the JavaScript interface starts factoryMainActivity, as
        // the portal page would.
        new MJavascriptInterface(portal, portal).equipmentMonitoring();
        factoryMainActivity main = Robolectric.buildActivity(factoryMainActivity.class, shadowOf(portal).getNextStartedActivity()).setup().get();
        // Opens the title menu; its first item starts the scan for a result.
        main.findViewById(R.id.tv_title_right).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list))
                .performItemClick(null, 0, 0);
        // These lines repeat operaMainActivityTest.scan against factoryMainActivity, whose menu is
        // a popup list rather than an options menu.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        CaptureActivity capture = TestSupport.scan(scan.intent, main.getComponentName(), "HNCJ13REG002");
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Accepts the registration offer for the unknown SN, which starts the register screen for
        // a result.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ArchiveRegisterActivity a = Robolectric.buildActivity(ArchiveRegisterActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        // The expected lists come from the same server call, with compId 3 as the logged-in
        // maker's company; entry 0 is the first maker shown.
        JSONObject maker = new JSONObject(TestSupport.call("CompAndUserComp", "compId", "3")).getJSONArray("Data").getJSONObject(0);
        a.findViewById(R.id.register_archive_factory_img).performClick();
        popupList().performItemClick(null, 0, 0);
        // Picking row 0 copies that maker's compname into the factory field.
        assertEquals(maker.getString("compname"), text(a, R.id.register_archive_factory));
        a.findViewById(R.id.register_archive_user_img).performClick();
        ListView users = popupList();
        JSONArray userComps = maker.getJSONArray("userComp");
        // The user company list holds exactly that maker's userComp entries, so it can only be
        // filled after a maker is chosen.
        assertEquals(userComps.length(), users.getAdapter().getCount());
        // Row 1 picks the second user company, which shows that the picked index, not just the
        // first entry, is applied.
        users.performItemClick(null, 1, 1);
        assertEquals(userComps.getJSONObject(1).getString("userCompname"), text(a, R.id.register_archive_user));

        // "new" companies: one under a name the list already holds is refused
        create(a, R.id.register_archive_user_add, userComps.getJSONObject(0).getString("userCompname"), "李四", "13900000000");
        fillForm(a);
        a.findViewById(R.id.register_archive_btn_ok).performClick();
        // The duplicate is only rejected at submit, with the form fully filled; the popup's own
        // save accepts it.
        assertEquals("已存在该设备用户厂，请重新填写", ShadowToast.getTextOfLatestToast());
        // New maker and user company names replace the picked ones; the form keeps its other
        // values, so no refill is needed.
        create(a, R.id.register_archive_factory_add, "J13新设备厂");
        create(a, R.id.register_archive_user_add, "J13新用户厂", "李四", "13900000000");
        a.findViewById(R.id.register_archive_btn_ok).performClick();
        TestSupport.waitFor(a::isFinishing);
        JSONObject archive = archive("HNCJ13REG002");
        // compName ends up holding the new user company and macFacInfo the new maker.
        assertEquals("J13新用户厂", archive.getString("compName"));
        assertEquals("J13新设备厂", archive.getString("macFacInfo"));
    }
}
