/*
 * Opens SettingPriceMainActivity the way the settings row does and edits product prices through
 * each row's popup. row(i) reads a row as its name plus its price text, and edit(i, price) types
 * into the newest window and saves. output() asks the server for the WeekOutput values of
 * HNCJ15A0001. The first test doubles K1501's price, checks the list and that every day's output
 * value doubles, and then restores the old price. The second shows that a non-numeric price is
 * refused and leaves both the screen and the server unchanged.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;
import com.it.hnc.cloud.activity.operaActivity.operaSettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unit prices of company 15 (user 13800001501); its machine HNCJ15A0001 makes only K1501,
 * so that machine's output values follow K1501's price.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPriceMainActivityTest {

    /**
     * Set up fresh before every test, together with list.
     */
    private SettingPriceMainActivity activity;
    private ListView list;

    /** Opens the screen as the settings row does, after the server's permission check. */
    @Before
    public void open() {
        TestSupport.startServer();
        TestSupport.login("13800001501", -2, 3, 15);
        operaSettingActivity settings = Robolectric.buildActivity(operaSettingActivity.class).setup().get();
        settings.findViewById(R.id.opera_setting_tablerow_price).performClick();
        // The settings row starts the price screen only after the server's permission answer, so
        // the test waits for the started intent.
        TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        activity = Robolectric.buildActivity(SettingPriceMainActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.pull_down_price);
        // At least two rows must be laid out, because the tests read rows 0 and 1.
        TestSupport.waitFor(() -> list.getChildCount() >= 2);
    }

    private String row(int i) {
        // Draining the main looper first lets pending adapter updates reach the visible rows
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View v = list.getChildAt(i);
        // The two texts are joined without a separator, so row 1 reads "K1502   ¥0.0".
        return ((TextView) v.findViewById(R.id.price_name)).getText() + ((TextView) v.findViewById(R.id.price_num)).getText().toString();
    }

    /** Taps a row and saves the typed price in the popup. */
    private void edit(int i, String price) {
        list.performItemClick(list.getChildAt(i), i, i);
        // The price popup is the last view added to the activity's window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        ((EditText) popup.findViewById(R.id.text_num)).setText(price);
        popup.findViewById(R.id.btn_save_pop).performClick();
    }

    /** The week's output values of HNCJ15A0001 as the efficiency screen asks for them. */
    private static double[] output() throws Exception {
        JSONArray days = new JSONObject(TestSupport.call("WeekOutput", "MacSN", "HNCJ15A0001", "UserName", "13800001501")).getJSONArray("Data");
        double[] out = new double[days.length()];
        for (int i = 0; i < out.length; i++) out[i] = days.getJSONObject(i).getDouble("sum");
        return out;
    }

    @Test
    public void newPriceShowsInTheListAndTheOutputValues() throws Exception {
        String k1501 = row(0);
        // The current price is parsed from whatever follows the ¥ sign.
        float old = Float.parseFloat(k1501.substring(k1501.indexOf('¥') + 1));
        assertEquals("K1502   ¥0.0", row(1));
        double[] before = output();
        assertTrue(java.util.Arrays.stream(before).sum() > 0);

        // Doubling makes the effect easy to check. For example, an old price of 12.5 is saved as
        // 25.0 and shown as "¥25.00".
        edit(0, String.valueOf(old * 2));
        TestSupport.waitFor(() -> "工件价格上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.format("K1501   ¥%.2f", old * 2), row(0));
        double[] after = output();
        // The machine makes only K1501, so each day's value scales with the price and must exactly
        // double, within 0.0002.
        for (int i = 0; i < before.length; i++) assertEquals(before[i] * 2, after[i], 0.0002);
        // The old price is put back on the server. The wait confirms the row text matches its
        // first reading again.
        edit(0, String.valueOf(old));
        TestSupport.waitFor(() -> row(0).equals(k1501));
    }

    @Test
    public void textIsNotAPrice() {
        String k1502 = row(1);
        // "十元" ("ten yuan") is text, not a number, so the popup rejects it.
        edit(1, "十元");
        assertEquals("价格输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(k1502, row(1));
        // The server still holds 0.0 for K1502, so the refused input was never sent.
        assertTrue(TestSupport.call("SelCompProPrice", "username", "13800001501").contains("{\"producename\":\"K1502\",\"price\":0.0}"));
    }
}
