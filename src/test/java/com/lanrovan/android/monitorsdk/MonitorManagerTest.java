package com.lanrovan.android.monitorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.selravo.wjz.testing.StandinServer;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The monitor that the app starts writes a crash as a report file, then sends it to the log
 * endpoint on the server stand-in, which the host setting points at before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
        System.clearProperty("wjz.host");
    }

    @Test
    public void crashReportIsWrittenThenSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(MonitorManager.initialized);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
        File[] reports = new File(app.getFilesDir(), "monitor-crash").listFiles();
        assertEquals(1, reports.length);

        ACRA.getErrorReporter().notifyNetChanage();
        StandinServer.await(() -> !reports[0].exists());
        assertTrue(StandinServer.output().stream().anyMatch(line -> line.startsWith("report /client/api/logs ")));
    }
}
