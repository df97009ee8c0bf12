package com.it.hnc.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (not part of the test run): plays the host's part. It starts the cloud server
 * stand-in, launches the manifest's launcher activity, delivers the connectivity broadcast the
 * system would, runs the main looper through the splash screen, then opens the screen that comes
 * next and prints its class and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        stubs.server.CloudServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the manifest rather than named, so the example follows
        // whichever activity is the entry point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(first).setup().get();
        System.out.println("Started " + first.getName());
        // Sent after setup, so receivers registered while the activity was created and resumed get
        // it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent next = null;
        // Up to 120 rounds, about 12 s: each sleeps in real time for worker threads and moves the
        // looper clock 100 ms so delayed posts of the splash fire.
        for (int i = 0; i < 120 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("The splash screen opened no other screen.");
            return;
        }
        // Built with the captured intent so the screen sees the extras the splash passed.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 30 rounds, about 3 s, for replies from worker threads to be posted and run on the main
        // looper before the texts are read.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Next screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first; Buttons and EditTexts are TextViews too, so their texts print as well.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
