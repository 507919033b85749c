package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.launch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 100: a deep link opened while the app is not running starts the splash screen with the
 * link's url, and the router screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomRouterActivityTest {

    @Test
    public void deepLinkStartsTheAppWithItsUrl() {
        // Not running: no screen of the app is alive (earlier tests leave theirs in the stack).
        ActivityStack.getInstance().getActivities().clear();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wjz://router?url=" + Uri.encode("nt://app-wjz/aboutUs")));
        CustomRouterActivity router = Robolectric.buildActivity(CustomRouterActivity.class, link).setup().get();

        Intent started = shadowOf(router).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("nt://app-wjz/aboutUs", started.getStringExtra("wjznt_nav_url"));
        assertTrue(router.isFinishing());
    }
}
