package com.jalvotra.point;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the analytics SDK that the app starts, the first activity opens a session: the visit is
 * stored, uploaded to the visitor endpoint on the server stand-in and dropped once accepted; the
 * signed-in user is the one it reports.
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

        // Once a user signs in, the SDK reports his id (the app hands its session on).
        assertEquals("", PointSdk.getAppInfo().getUserId());
        StandinServer.signUp("secret1");
        assertEquals(String.valueOf(UserSession.getInstance().getUid()), PointSdk.getAppInfo().getUserId());
    }
}
