package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 124, the app's side: the finance route asks the server for the user's finance authorisation before the SDK's
 * page opens; the server stand-in refuses it, so the user is told and no finance page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LanrovanFinanceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void refusedAuthorisationIsShownAndOpensNoPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanrovanFinanceActivity.class).putExtra("uid", 7L);
        LanrovanFinanceActivity activity = Robolectric.buildActivity(LanrovanFinanceActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals("暂不支持该授权", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
