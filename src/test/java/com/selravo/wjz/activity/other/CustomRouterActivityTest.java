package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.setting.AboutUsActivity;
import com.selravo.wjz.api.imp.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 100: a deep link opened while the app is not running starts the splash screen with the
 * link's url, and the router screen closes; while it runs, the link opens its screen or web page.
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

    /** Opens a deep link to the url; gives the screen it started. */
    private static Intent open(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wjz://router?url=" + Uri.encode(url)));
        Robolectric.buildActivity(CustomRouterActivity.class, link).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deepLinkOfARunningAppOpensItsScreen() {
        // Running: one screen of the app is alive.
        ActivityStack.getInstance().getActivities().clear();
        ActivityStack.getInstance().addActivity(Robolectric.buildActivity(Activity.class).setup().get());
        String page = ApiUrls.wjzHost + "/html/help.html";
        assertEquals(AboutUsActivity.class.getName(), open("nt://app-wjz/aboutUs").getComponent().getClassName());
        Intent web = open(page);
        assertEquals(CommonActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("URL"));
    }
}
