package com.jalvotra.point;

import android.app.Activity;

import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the analytics SDK that the app starts, the first activity opens a session: the visit is
 * stored, uploaded to the visitor endpoint on the server stand-in and dropped once accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class PointSdkTest {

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
    public void sessionStartUploadsTheVisit() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        StandinServer.await(() -> StandinServer.output().contains("report /trackUV 1 visitors")
                && PointSdk.getDatabase().queryVisitors().isEmpty());
    }
}
