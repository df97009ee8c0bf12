/*
 * Drives the registration screen opened from the login screen's register button. fill builds the
 * screen from that intent, enters phone, name and company and taps commit. Three attempts run
 * against one server: first a missing name, then a new number, then the same number again. Each is
 * judged by the toast shown and by whether the screen closes, and the saved user is read back from
 * the server.
 */
package com.it.hnc.cloud.wxapi;

import android.content.Intent;
import android.widget.EditText;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a new account from the login screen (AppRegister); the server then knows it. */
@RunWith(RobolectricTestRunner.class)
public class registerUserActivityTest {

    /**
     * A new screen is built for every attempt from the same intent, so no text typed in an earlier
     * attempt stays in the fields.
     */
    private static registerUserActivity fill(Intent intent, String phone, String name, String company) {
        registerUserActivity screen = Robolectric.buildActivity(registerUserActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.register_phone_et)).setText(phone);
        ((EditText) screen.findViewById(R.id.register_name_et)).setText(name);
        ((EditText) screen.findViewById(R.id.register_company_et)).setText(company);
        screen.findViewById(R.id.register_commit_btn).performClick();
        return screen;
    }

    @Test
    public void aNewNumberIsRegisteredOnceIntoTheNamedCompany() throws Exception {
        TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();

        // An empty name is refused on the spot with a toast, with no server call, and the screen
        // stays open.
        registerUserActivity screen = fill(intent, "13911000011", "", "精工汽车零部件有限公司");
        assertEquals("请填写姓名和公司名称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen = fill(intent, "13911000011", "刘明", "精工汽车零部件有限公司");
        // The server call is asynchronous, so the success toast is polled for, and the screen
        // closes after success.
        TestSupport.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // Reads the account back through SelectUPermission to prove the server stored the name and
        // matched the company name to its id.
        JSONObject user = new JSONObject(TestSupport.call("SelectUPermission", "phoneNumber", "13911000011")).getJSONObject("Data");
        assertEquals("刘明", user.getString("name"));
        assertEquals(4, user.getInt("compid")); // data.json: 精工汽车零部件有限公司 is company 4

        // The same number a second time is refused by the server, and the screen stays open.
        screen = fill(intent, "13911000011", "刘明", "精工汽车零部件有限公司");
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
