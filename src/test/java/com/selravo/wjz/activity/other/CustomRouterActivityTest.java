package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.launch.SplashActivityTest;
import com.selravo.wjz.activity.setting.AboutUsActivity;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.testing.BookFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A deep link (resolved by the router screen's manifest filter) opened while the app is not
 * running starts the splash screen with the link's url, the router screen closes and the app opens
 * the url; while it runs, the link opens its screen or web page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomRouterActivityTest {

    @Before
    public void forgetNavigator() {
        // UrlNavigator keeps the first context it is given; an earlier test's screen belongs to a gone app.
        ReflectionHelpers.setStaticField(UrlNavigator.class, "instance", null);
    }

    @Test
    public void deepLinkStartsTheAppWithItsUrl() throws InterruptedException {
        // Not running: no screen of the app is alive (earlier tests leave theirs in the stack).
        ActivityStack.getInstance().getActivities().clear();
        CustomRouterActivity router = Robolectric.buildActivity(CustomRouterActivity.class,
                link("nt://app-wjz/aboutUs")).setup().get();

        Intent started = shadowOf(router).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("nt://app-wjz/aboutUs", started.getStringExtra("wjznt_nav_url"));
        assertTrue(router.isFinishing());

        // a guest with a sheet: the splash hands the url to the main screen, which opens it
        BookFixture.openBillListSheet();
        Robolectric.buildActivity(MainViewActivity.class, SplashActivityTest.startSplashAndRunInit(started, null)).setup();
        assertTrue(BookFixture.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && AboutUsActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    /** The VIEW link to the url, which the system resolves to the router screen by its manifest filter. */
    private static Intent link(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wjz://router?url=" + Uri.encode(url)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(CustomRouterActivity.class.getName(), resolved.activityInfo.name);
        return link;
    }

    /** Opens a deep link to the url; gives the screen it started. */
    private static Intent open(String url) {
        Robolectric.buildActivity(CustomRouterActivity.class, link(url)).setup();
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
