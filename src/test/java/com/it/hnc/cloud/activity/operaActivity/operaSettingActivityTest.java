/*
 * Each case opens the settings screen after starting the stub server and logging in a role-4 user
 * of company 4, taps one row, and checks the toast, dialog, started activity or service, or stored
 * data it leaves behind. The update check runs twice on one screen: first with the installed
 * version code, then after the package manager's record is lowered to 46, so the server's release
 * counts as newer. The tip switch case drains the services recorded while the screen started
 * before it toggles, because the stopped and started queues are read strictly in order.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.dbLite.bean.ProtectMessageBean;
import com.it.hnc.cloud.dbLite.dao.CompanyGroupDao;
import com.it.hnc.cloud.dbLite.dao.ProtectMessageDao;
import com.it.hnc.cloud.service.getDayTipService;
import com.it.hnc.cloud.service.getNetDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen of a factory user and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class operaSettingActivityTest {

    /**
     * The server is started and the login stored before the activity is built, so its setup
     * already sees both.
     */
    private operaSettingActivity open(String user, int role, int company) {
        TestSupport.startServer();
        TestSupport.login(user, -2, role, company);
        return Robolectric.buildActivity(operaSettingActivity.class).setup().get();
    }

    @Test
    public void groupAndPriceRowsNeedTheRolesPermission() {
        operaSettingActivity activity = open("13800000004", 4, 4);
        // Role 4 is refused the price row but allowed the group row, so one login covers both
        // branches of the permission check.
        activity.findViewById(R.id.opera_setting_tablerow_price).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您没有该操作的权限", ShadowToast.getTextOfLatestToast());
        // The refusal only shows a toast and launches nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.opera_setting_tablerow_setgroup).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The group editor is matched by its class name as a string literal.
        assertEquals("com.it.hnc.cloud.activity.operaActivity.operaTwo.groupEditActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderInstallDownloadsAndInstallsTheServersRelease() throws Exception {
        operaSettingActivity activity = open("13800000004", 4, 4);
        activity.findViewById(R.id.opera_setting_tablerow_checkver).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // With the installed version code unchanged, the server's release is not newer.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Lowering the recorded version code to 46 makes the server's build 47, named in the file
        // checked below, count as an update.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 46;
        activity.findViewById(R.id.opera_setting_tablerow_checkver).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 游客地图按城市显示设备\n2. 修复已知问题", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent carries the APK MIME type, which is what makes the system installer
        // handle it.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file path comes from the install intent's data URI, so the assertions read the file
        // the screen actually downloaded.
        File apk = new File(install.getData().getPath());
        assertEquals("huazhongcnc_47.apk", apk.getName());
        // The download is opened as a zip, and its release.txt entry must name build 47, so the
        // bytes have to be the server's release.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("release.txt")).readAllBytes(), StandardCharsets.UTF_8).startsWith("huazhongcnc 47"));
        }
    }

    @Test
    public void aboutShowsTheVersionAndTheDownloadImages() {
        operaSettingActivity activity = open("13800000004", 4, 4);
        activity.findViewById(R.id.opera_setting_tablerow_about).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog about = ShadowDialog.getLatestDialog();
        // The first line of the dialog message is the app's version string.
        assertTrue(((TextView) about.findViewById(android.R.id.message)).getText().toString().startsWith("软件版本:V5.20.617\n"));
        ListView images = about.findViewById(android.R.id.list);
        // The download images load asynchronously: the single list row must hold both ImageViews
        // and each must end up with a BitmapDrawable, which it lacks until loading finishes.
        TestSupport.waitFor(() -> images.getChildCount() == 1
                && ((ImageView) images.getChildAt(0).findViewById(R.id.setting_about_android)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) images.getChildAt(0).findViewById(R.id.setting_about_ios)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void clearingEmptiesTheCachesButKeepsTheMessages() {
        operaSettingActivity activity = open("13800000004", 4, 4);
        // A group row and a message row are stored first, so that the clear has something in both
        // tables.
        MacGroupBean group = new MacGroupBean("一号车间");
        group.setId("1-13800000004");
        new CompanyGroupDao(activity).add(group);
        ProtectMessageBean message = new ProtectMessageBean();
        message.setId(1);
        new ProtectMessageDao(activity).add(message);
        // The button with id opera_setting_btn_loginout performs the clear in this screen.
        activity.findViewById(R.id.opera_setting_btn_loginout).performClick();
        // The toast is read without waiting, so the clear finishes synchronously within the click.
        assertEquals("清除完成！", ShadowToast.getTextOfLatestToast());
        assertTrue(new CompanyGroupDao(activity).queryAll().isEmpty());
        // The message table keeps its single row while the group table is emptied.
        assertEquals(1, new ProtectMessageDao(activity).queryAll().size());
    }

    @Test
    public void tipSwitchStopsTheTipServicesAndStartsThemWhenOn() {
        operaSettingActivity activity = open("13800000004", 4, 4);
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Started and stopped services recorded while the screen started are dropped, so the
        // queues hold only what the switch does.
        shadowApp.clearStartedServices();
        while (shadowApp.getNextStoppedService() != null) {
            // the start's own restart of the services is not what this checks
        }
        Switch tips = activity.findViewById(R.id.time_open_close);
        // The switch starts checked, so the first click turns tips off.
        assertTrue(tips.isChecked());
        tips.performClick();
        // The read defaults to true, so false proves the click wrote the preference.
        assertFalse(app.getSharedPreferences("data", 0).getBoolean("tipDayOpenClose", true));
        // Turning off stops getNetDataService first and then getDayTipService, and starts nothing.
        assertEquals(getNetDataService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(getDayTipService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());
        tips.performClick();
        // The read now defaults to false, so true proves the second click wrote the preference
        // back.
        assertTrue(app.getSharedPreferences("data", 0).getBoolean("tipDayOpenClose", false));
        // Turning on starts both services again, in the same order as they were stopped.
        assertEquals(getNetDataService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(getDayTipService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
