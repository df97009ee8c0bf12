package com.it.hnc.cloud;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the cloud server stand-in, a stored login, and a wait for replies that
 * the HTTP clients deliver to the main looper from their own threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() {
        stubs.server.CloudServer.start();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores a login as the splash and login screens do after the role check. */
    public static void login(String user, int authenId, int roleId, int companyId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("data", 0).edit().putBoolean("Login", true).putString("User", user)
                .putInt("Authen_ID", authenId).putInt("roleId", roleId)
                .putString("userCompanyID", String.valueOf(companyId)).commit();
    }
}
