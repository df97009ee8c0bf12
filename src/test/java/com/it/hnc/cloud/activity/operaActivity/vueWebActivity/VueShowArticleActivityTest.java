/*
 * Checks which Vue page each entry opens through VueShowArticleActivity and what those pages can
 * ask of the app. The helpers imported from ShowArticleActivityTest log in and open the portal
 * (portal), call the portal's JavaScript interface (js), take the next activity started (next),
 * and read the web view and its last URL (web, url). The tests cover the address built for each
 * login, both JavaScript bridges, the file chooser, and what is pushed into a page once it
 * finishes loading.
 */
package com.it.hnc.cloud.activity.operaActivity.vueWebActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.MeMainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.factoryMainActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailTodayActivity;
import com.it.hnc.cloud.activity.operaActivity.vueWebActivity.dsbridge.VueJavascriptInterface;
import com.it.hnc.cloud.constant.appconfig;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

import static com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivityTest.js;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivityTest.next;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivityTest.portal;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivityTest.url;
import static com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivityTest.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a Vue page asks of the app through its two bridges and its file input, the Vue plan,
 * machine-entry and calendar pages, and the location and PDF handed to the page that loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VueShowArticleActivityTest {

    /**
     * Takes the next activity started for a result, so each call checks one scan request:
     * CaptureActivity, the app's scan request code and a bundle whose groupId and itemId are both
     * "0".
     */
    private static void assertScanAsked(Activity page) {
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(startActivityUtils.scannedRequestCode, asked.requestCode);
        assertEquals("0", asked.intent.getBundleExtra("bundle").getString("groupId"));
        assertEquals("0", asked.intent.getBundleExtra("bundle").getString("itemId"));
    }

    @Test
    public void portalOpensPlanAndMachineEntryByRole() {
        // For this login both entries open a Vue page whose URL carries fromTag, company id and
        // user name; only the machine-entry address also carries the authority number.
        Html5MainActivity main = portal("13800000005", -2, 5, 9);
        js(main).macProtect();
        assertEquals("http://maintenance.example/index.html#/plan?fromTag=2&companyId=9&username=13800000005",
                url(next(main, VueShowArticleActivity.class)));
        js(main).machineFitTogether();
        assertEquals("http://maintenance.example/#/entry_mac?fromTag=4&companyId=9&username=13800000005&authorityNum=5",
                url(next(main, VueShowArticleActivity.class)));

        // For this login the plan entry opens the company picker instead, and the machine entry
        // starts nothing and only shows the no-permission toast.
        main = portal("13800000003", -1, 1, 7);
        js(main).macProtect();
        Intent pickCompany = shadowOf(main).getNextStartedActivity();
        assertEquals(factoryMainActivity.class.getName(), pickCompany.getComponent().getClassName());
        assertEquals("protect", pickCompany.getBundleExtra("bundle").getString("fromMenu"));
        assertEquals(7, pickCompany.getBundleExtra("bundle").getInt("factoryId"));
        js(main).machineFitTogether();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("您没有该权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void machineDayOpensItsMaintenanceCalendar() {
        TestSupport.login("13800000005", -2, 5, 9);
        Context app = RuntimeEnvironment.getApplication();
        // Network is off before the today page opens, so the calendar address must be built from
        // the login and the serial alone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        startActivityUtils.startDetailTodayActivityUtils(list, false, 0, "SN-2001", false);
        DetailTodayActivity day = next(list, DetailTodayActivity.class);
        day.findViewById(R.id.today_protect).performClick();
        assertEquals("http://maintenance.cloudhost.example/index.html#/calendarShow?fromTag=1&companyId=9&macSN=SN-2001&username=13800000005",
                url(next(day, VueShowArticleActivity.class)));
    }

    @Test
    public void pageCallsTheAppThroughBothBridges() throws Exception {
        Html5MainActivity main = portal("13800000005", -2, 5, 9);
        js(main).macProtect();
        VueShowArticleActivity vue = next(main, VueShowArticleActivity.class);
        // The app's own interface, registered under GlobalInfo.VueAndAndroid; its showToast shows
        // the given text as is.
        VueJavascriptInterface bridge = (VueJavascriptInterface) shadowOf(web(vue)).getJavascriptInterface(GlobalInfo.VueAndAndroid);
        bridge.showToast("计划已保存");
        assertEquals("计划已保存", ShadowToast.getTextOfLatestToast());
        bridge.toScanQrcode();
        assertScanAsked(vue);

        DWebView dsbridge = (DWebView) shadowOf(web(vue)).getJavascriptInterface("_dsbridge");
        // A synchronous dsbridge call returns JSON whose data field holds the answer; showToast
        // shows the whole data object as a JSON string.
        assertEquals("［syn call］", new JSONObject(dsbridge.call("showToast", "{\"data\":{\"msg\":\"hi\"}}")).getString("data"));
        assertEquals("{\"msg\":\"hi\"}", ShadowToast.getTextOfLatestToast());
        // An async call names its callback stub in _dscbstub; the answer comes later as a
        // javascript: URL calling that stub, so the main looper is idled before the check.
        dsbridge.call("getTemperature", "{\"data\":{},\"_dscbstub\":\"dscb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:dscb1(\"37\")", url(vue));
        dsbridge.call("toScanQrcode", "{\"data\":{}}");
        assertScanAsked(vue);
        // A getHumidity call whose data is null answers with code -1.
        assertEquals(-1, new JSONObject(dsbridge.call("getHumidity", "{\"data\":null}")).getInt("code"));

        // over() from the page finishes the activity.
        bridge.over();
        assertTrue(vue.isFinishing());
    }

    @Test
    public void pickedPictureGoesBackToTheVuePage() {
        Html5MainActivity main = portal("13800000005", -2, 5, 9);
        js(main).macProtect();
        VueShowArticleActivity vue = next(main, VueShowArticleActivity.class);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            List<Uri[]> answers = new ArrayList<>();
            // The second item of the chooser dialog starts a picker for a result; its result is
            // fed back to the activity.
            shadowOf(web(vue)).getWebChromeClient().onShowFileChooser(web(vue), answers::add, null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult asked = shadowOf(vue).getNextStartedActivityForResult();
            shadowOf(vue).receiveResult(asked.intent, result, new Intent().setData(picked));
            // The callback is answered in both cases: with the picked uri on RESULT_OK and with an
            // empty array on cancel.
            assertArrayEquals(result == Activity.RESULT_OK ? new Uri[]{picked} : new Uri[0], answers.get(0));
        }
    }

    @Test
    public void signInPageGetsTheLocationAndUpdatePageThePdf() {
        TestSupport.login("13800000006", -1, 6, 7);
        MeMainActivity me = Robolectric.buildActivity(MeMainActivity.class).setup().get();
        me.findViewById(R.id.tableRow_clock).performClick();
        VueShowArticleActivity vue = next(me, VueShowArticleActivity.class);
        String signIn = url(vue);
        assertTrue(signIn, signIn.startsWith("https://signin.app-portal.example/#/signIn?fromTag=7&username=13800000006&authorityNum=6&companyId=7"));

        // the page has loaded (Robolectric's WebView stays at progress 0)
        WebView loaded = new WebView(vue) {
            // Forced to 100 so the client treats the page as fully loaded.
            @Override
            public int getProgress() {
                return 100;
            }
        };
        ((ViewGroup) web(vue).getParent()).addView(loaded);
        WebViewClient client = shadowOf(web(vue)).getWebViewClient();
        client.onPageFinished(loaded, signIn);
        // With no stored location the page gets nothing and the user sees a toast.
        assertEquals("没有位置信息", ShadowToast.getTextOfLatestToast());
        // commit writes at once, so the next onPageFinished reads the location stored in the data
        // preferences.
        vue.getSharedPreferences("data", 0).edit().putString("locationLongitudeLatitude", "114.31,30.52,湖北省,武汉市").commit();
        client.onPageFinished(loaded, signIn);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored string is handed to the page's GPSResult function unchanged, quoted as a
        // JavaScript string.
        assertEquals("javascript:GPSResult('114.31,30.52,湖北省,武汉市')", shadowOf(loaded).getLastLoadedUrl());
        // the update notice page, on the Vue pages' own host: nothing is loaded from its address
        client.onPageFinished(loaded, appconfig.VUE_URL + "#/showFromOutsidePackagePdf");
        shadowOf(Looper.getMainLooper()).idle();
        // The PDF address passed to pdfUrlResult is a fixed one and is not taken from the page's
        // own address.
        assertEquals("javascript:pdfUrlResult('http://assets.example/web/group1/M00/27/36/CgEUdl9SDhiAQjwWAAM_XOvHKIY965.pdf')",
                shadowOf(loaded).getLastLoadedUrl());
    }
}
