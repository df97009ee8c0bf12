package com.it.hnc.cloud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.it.hnc.cloud.scanner.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
        // A wall-clock deadline: replies come from real threads, so idling the looper alone would
        // not wait for them.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idle first, so a condition met by pending main-thread work returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // 20 ms between rounds keeps the loop from spinning while replies are on the way.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores a login as the splash and login screens do after the role check. */
    public static void login(String user, int authenId, int roleId, int companyId) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before this returns; the company
        // id is kept as a string.
        app.getSharedPreferences("data", 0).edit().putBoolean("Login", true).putString("User", user)
                .putInt("Authen_ID", authenId).putInt("roleId", roleId)
                .putString("userCompanyID", String.valueOf(companyId)).commit();
    }

    /**
     * Calls an action of the server stand-in directly, with key/value pairs as the query, to set
     * up data that no screen of the job enters, or to read what the server answers.
     */
    public static String call(String action, String... keyValues) {
        // Pairs are key, value; an odd count fails on the missing value. Keys go in as they are,
        // values URL-encoded: call("X", "a", "1 2") asks for .../HncWeb/X.action?a=1+2.
        StringBuilder url = new StringBuilder("https://api.cnc-cloud.example/HncWeb/" + action + ".action?");
        for (int i = 0; i < keyValues.length; i += 2) {
            url.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(java.net.URLEncoder.encode(keyValues[i + 1], java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = new java.net.URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a QR code of the text (UTF-8), or a blank picture when text is null, before the camera stand-in. */
    public static void camera(String text) throws Exception {
        // A blank 300 x 300 matrix gives an all-white picture with no code in it; the UTF-8 hint
        // keeps non-ASCII text intact in the QR code.
        BitMatrix matrix = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 600, 600,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set modules are black, the rest white, the contrast QR readers expect.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // The picture's path is published through a system property; deleteOnExit keeps the file
        // until the JVM ends.
        System.setProperty("stub.camera.image", file.getPath());
    }

    /**
     * Runs the scan screen, started with the intent, on a QR code of the text; caller is the screen
     * waiting for its result (null when none). Returns it once it has handled the frame.
     */
    public static CaptureActivity scan(Intent intent, ComponentName caller, String text) throws Exception {
        camera(text);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).create();
        // Set before start so the result the scan screen sets goes to the caller; null leaves it
        // without one.
        shadowOf(controller.get()).setCallingActivity(caller);
        controller.start().postCreate(null).resume().visible();
        // Runs posted work so the frame has been handled before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
