/*
 * Holds shared public helpers that other tests also use: portal, js, web, url and next. portal
 * opens the main page from the login intent with a stored login. js pulls the registered bridge
 * off article_wv, so tests call bridge methods directly, as the page's script would. article opens
 * one failure page as ShowArticleActivity. The tests then drive that page's file chooser through
 * its dialog and activity results, its back key through a script callback, tel links, and a scan
 * whose text is written back into the page as a javascript: URL.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.MeMainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.utils.ImageUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content pages opened from the portal's JS and from the personal centre, what the page host
 * does for the page (file input, back, tel links), and a QR scan asked for by the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowArticleActivityTest {

    /** The portal as the login screen opens it, for a stored login (storage permission given). */
    public static Html5MainActivity portal(String user, int authenId, int roleId, int companyId) {
        // The login is stored before the portal is built, because the portal reads it on creation.
        TestSupport.login(user, authenId, roleId, companyId);
        // Storage permission is granted in advance so the portal is built with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        startActivityUtils.startHtml5MainActivityUtils(login, authenId, companyId, startActivityUtils.fromActivity[2]);
        return Robolectric.buildActivity(Html5MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    public static MJavascriptInterface js(Activity page) {
        return (MJavascriptInterface) shadowOf(web(page)).getJavascriptInterface(GlobalInfo.H5AndAndroid);
    }

    public static WebView web(Activity page) {
        return page.findViewById(R.id.article_wv);
    }

    public static String url(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the class before building, so a wrong screen fails here instead of in a later
        // lookup.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private ShowArticleActivity article() {
        Html5MainActivity main = portal("13800000002", -1, 1, 7);
        js(main).showArticle("http://mobile.example/mobile/failure/1001");
        return next(main, ShowArticleActivity.class);
    }

    /** The page's file input; the user picks the dialog's item. */
    private static List<Uri[]> choose(ShowArticleActivity page, int item) {
        List<Uri[]> answers = new ArrayList<>();
        // answers::add stands in for the page's callback, so every answer, null included, is
        // recorded. Params are passed as null.
        shadowOf(web(page)).getWebChromeClient().onShowFileChooser(web(page), answers::add, null);
        // As the tests below use it, item 0 takes a photo, item 1 picks a picture and item 2 picks
        // a file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return answers;
    }

    @After
    public void noCamera() {
        // Cleared after every test so a stubbed camera image cannot reach the next one.
        System.clearProperty("stub.camera.image");
    }

    @Test
    public void portalAndPersonalCentreOpenTheirPages() {
        Html5MainActivity main = portal("13800000002", -1, 1, 7);
        js(main).failureCase("http://mobile.example/mobile/failure/1001");
        ShowArticleActivity page = next(main, ShowArticleActivity.class);
        assertEquals("http://mobile.example/mobile/failure/1001", url(page));
        // Failure pages hide the title bar. The warranty page below shows it with its own title.
        assertEquals(View.GONE, page.findViewById(R.id.user_title).getVisibility());
        js(main).gCodeMobile();
        // gCodeMobile takes no URL. The link ends with 7, the company of the stored login.
        assertEquals("http://mobile.example/mobile/gCode/list/7", url(next(main, ShowArticleActivity.class)));
        js(main).machineWarranty("http://mobile.example/mobile/warranty/SN1");
        page = next(main, ShowArticleActivity.class);
        assertEquals("http://mobile.example/mobile/warranty/SN1", url(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_title).getVisibility());
        assertEquals("质保信息", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());

        // Built without an intent, the centre still takes its user, 13800000002, from the stored
        // login.
        MeMainActivity me = Robolectric.buildActivity(MeMainActivity.class).setup().get();
        me.findViewById(R.id.tableRow_record).performClick();
        assertEquals("http://mobile.app-portal.example/mobile/record/13800000002", url(next(me, ShowArticleActivity.class)));
    }

    @Test
    public void pickedPictureOrFileGoesBackToThePage() throws Exception {
        ShowArticleActivity page = article();
        Uri picked = Uri.parse("content://media/external/images/media/42");
        for (int item : new int[]{1, 2}) {
            // The resolver is given bytes for the picked URI each round. The page copies them to
            // ImageUtils.outPutImageFile, which is checked after the result.
            shadowOf(page.getContentResolver()).registerInputStreamSupplier(picked,
                    () -> new ByteArrayInputStream(("picture " + item).getBytes()));
            List<Uri[]> answers = choose(page, item);
            ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
            // The picture is requested with 5002 and the file with 5004. Each answer is the single
            // picked URI.
            assertEquals(item == 1 ? 5002 : 5004, asked.requestCode);
            shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertArrayEquals(new Uri[]{picked}, answers.get(0));
            assertEquals("picture " + item, new String(Files.readAllBytes(ImageUtils.outPutImageFile.toPath())));
        }
    }

    @Test
    public void photoNeedsTheCameraAndCancelAnswersEmpty() {
        ShowArticleActivity page = article();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        List<Uri[]> answers = choose(page, 0);
        // Without camera permission the chooser answers null at once instead of starting the
        // camera.
        assertNull(answers.get(0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answers = choose(page, 0);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(5001, asked.requestCode);
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The camera returns no data intent. The answer is the EXTRA_OUTPUT URI the page chose
        // before starting it.
        assertArrayEquals(new Uri[]{asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, answers.get(0));

        answers = choose(page, 1);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick answers an empty array, not null.
        assertEquals(0, answers.get(0).length);
    }

    @Test
    public void backAsksThePageAndTelLinksDial() {
        ShowArticleActivity page = article();
        WebView wv = web(page);
        shadowOf(wv).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history, back does not go back directly. It asks the page's
        // phoneBackButtonListener: "true" means the page handled it, "false" closes the screen.
        assertEquals("javascript:phoneBackButtonListener()", shadowOf(wv).getLastEvaluatedJavascript());
        shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(page.isFinishing());
        shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(page.isFinishing());

        WebViewClient client = shadowOf(wv).getWebViewClient();
        client.shouldOverrideUrlLoading(wv, "tel:4001234567");
        Intent dial = shadowOf(page).getNextStartedActivity();
        // tel: links go out as ACTION_VIEW to the dialer, while other URLs load in the same
        // WebView.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        client.shouldOverrideUrlLoading(wv, "http://mobile.example/mobile/failure/1002");
        assertEquals("http://mobile.example/mobile/failure/1002", url(page));
    }

    /** The page asks for a scan of group and item; what the camera sees goes back to the page. */
    private static void scan(ShowArticleActivity page, String groupId, String itemId, String text) throws Exception {
        js(page).toScanning(groupId, itemId);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // The scan is started for a result with scannedRequestCode. groupId travels in the
        // "bundle" extra.
        assertEquals(startActivityUtils.scannedRequestCode, asked.requestCode);
        assertEquals(groupId, asked.intent.getBundleExtra("bundle").getString("groupId"));
        // Runs the capture screen on the given text. It finishes, and its result is handed back to
        // the page as the activity result.
        CaptureActivity capture = TestSupport.scan(asked.intent, page.getComponentName(), text);
        assertTrue(capture.isFinishing());
        shadowOf(page).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Runs the posted write-back before the page's URL is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCodeIsWrittenIntoThePage() throws Exception {
        ShowArticleActivity page = article();
        scan(page, "3", "12", "HNC-818-0001");
        // Arguments are the scanned text, then group, then item, each quoted.
        assertEquals("javascript:afterScannedToWrite('HNC-818-0001','3','12')", url(page));
        scan(page, "4", "13", "it's");
        // A quote in the text is escaped with a backslash so the JS string stays intact: it's
        // becomes 'it\'s'.
        assertEquals("javascript:afterScannedToWrite('it\\'s','4','13')", url(page));
        scan(page, "5", "14", null);
        // A scan with no text loads nothing, so the previous URL remains.
        assertEquals("javascript:afterScannedToWrite('it\\'s','4','13')", url(page));
    }
}
