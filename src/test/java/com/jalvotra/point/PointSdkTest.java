package com.jalvotra.point;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.flurry.android.FlurryAgent;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * With the analytics SDK that the app starts, the first activity opens a session: the visit is
 * stored, uploaded to the visitor endpoint on the server stand-in and dropped once accepted; the
 * signed-in user is the one it reports. The events the app logs reach the Flurry and Lotuseed trackers.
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

        // Events the app logs reach the Flurry and Lotuseed trackers: the home-screen widget's text entry logs two.
        FlurryAgent.events.clear();
        com.lotuseed.android.c_2.events.clear();
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                .putExtra("needShowTitle", false).putExtra("intent_operate_type", 2);
        Robolectric.buildActivity(WidgetActivity.class, widget).setup();
        assertEquals(Arrays.asList("widget_textrecord", "TextEntrance_Click"), FlurryAgent.events.subList(0, 2));
        assertEquals(Arrays.asList("widget_textrecord", "TextEntrance_Click"),
                com.lotuseed.android.c_2.events.subList(0, 2));
    }
}
