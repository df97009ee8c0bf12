/*
 * Throws an uncaught exception on a worker thread and checks that CrashApplication's handler
 * writes a copy under files/crash, headed by the logged-in phone number and a createTime line, and
 * that it reports the exception to the stub CloudServer. Reflection reads the server's private
 * static store and swaps in the application's defaultHandler. Each test starts the server and logs
 * in before crashing.
 */
package com.it.hnc.cloud.utils.crhandler;

import android.content.Context;
import android.net.ConnectivityManager;

import com.it.hnc.cloud.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An exception nothing catches reaches the application's crash handler, which keeps a copy
 * under files/crash and reports it to the server (AddAppException).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {

    /**
     * join returns only after the uncaught handler has run on the dying thread, so the handler's
     * file and report work has started by then.
     */
    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    /**
     * Returns the text of the first crash file that contains the message, or null; listFiles gives
     * null when the directory is missing.
     */
    private static String saved(String message) throws Exception {
        File[] files = new File(x.app().getFilesDir(), "crash").listFiles();
        for (File file : files == null ? new File[0] : files) {
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            if (text.contains(message)) return text;
        }
        return null;
    }

    /** What the server stand-in has received. */
    @SuppressWarnings("unchecked")
    private static long reported(String message) throws Exception {
        // The count is read under the store object's monitor, and only entries carrying both the
        // message and the logged-in phone number are counted.
        Field store = stubs.server.CloudServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(null);
        Field exceptions = data.getClass().getDeclaredField("exceptions");
        exceptions.setAccessible(true);
        synchronized (data) {
            return ((List<Map<String, String>>) exceptions.get(data)).stream()
                    .filter(e -> e.get("value").contains(message) && e.get("phoneNumber").equals("13800001801")).count();
        }
    }

    @Test
    public void uncaughtExceptionIsSavedAndReported() throws Exception {
        TestSupport.startServer();
        TestSupport.login("13800001801", -1, 14, 1);
        // What the server holds when the default handler, which ends the process, is called.
        long[] reportedFirst = {-1};
        Field defaultHandler = CrashApplication.class.getDeclaredField("defaultHandler");
        defaultHandler.setAccessible(true);
        // The substitute handler keeps the test process running and samples the server at the
        // moment the crash handler delegates to it.
        defaultHandler.set(RuntimeEnvironment.getApplication(), (Thread.UncaughtExceptionHandler) (thread, ex) -> {
            try {
                reportedFirst[0] = reported("java.lang.IllegalStateException: uncaught report");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        crash("uncaught report");
        String copy = saved("uncaught report");
        assertTrue(copy.contains("phoneNumber=13800001801\n"));
        // The (?s) flag lets .* cross the newlines that follow the createTime line at the start of
        // the file.
        assertTrue(copy.matches("(?s)createTime=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
        // Exactly one report had arrived before delegation.
        assertEquals(1, reportedFirst[0]);
    }

    @Test
    public void withoutNetworkOnlyTheCopyIsKept() throws Exception {
        TestSupport.startServer();
        TestSupport.login("13800001801", -1, 14, 1);
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network the device counts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        crash("uncaught offline");
        assertTrue(saved("uncaught offline").contains("uncaught offline"));
        // The pause gives any late upload time to arrive, so the zero below does not just come
        // from checking too early.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        assertEquals(0, reported("uncaught offline"));
    }
}
