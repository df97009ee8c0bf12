/*
 * Opens the licence from both places on the login screen, checks its title, and closes it with its
 * back button. Reading it must leave the agreement box unticked and commit disabled.
 */
package com.it.hnc.cloud.wxapi;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.it.hnc.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The licence opens from the login screen's agreement line and its link; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class agreeProtolActivityTest {

    @Test
    public void bothEntriesOpenTheLicenceAndBackClosesIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // Both the licence text and the agreement row open the same screen, so one loop covers
        // both entries.
        for (int entry : new int[]{R.id.txt_protocol, R.id.linear_agree}) {
            login.findViewById(entry).performClick();
            // Builds the licence from the intent the login screen started, so the check follows
            // the real launch rather than a hand-made intent.
            agreeProtolActivity licence = Robolectric.buildActivity(agreeProtolActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            assertEquals("软件许可及使用协议", ((TextView) licence.findViewById(R.id.title_text)).getText().toString());
            // The back control finishes the licence screen without changing anything on the login
            // screen.
            licence.findViewById(R.id.register_back).performClick();
            assertTrue(licence.isFinishing());
        }
        // reading the licence does not agree to it
        assertFalse(((CheckBox) login.findViewById(R.id.cb_agree)).isChecked());
        assertFalse(login.findViewById(R.id.login_commit_btn).isEnabled());
    }
}
