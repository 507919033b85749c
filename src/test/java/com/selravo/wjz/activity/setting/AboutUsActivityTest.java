/*
 * Robolectric test of the about screens that needs no server. clicked idles the main looper,
 * clicks a view and returns the intent that click started. assertPage checks that an intent opens
 * CommonActivity with a given "URL". The test walks from AboutUsActivity to the help page and to
 * AboutActivity. It checks AboutActivity's version line, then opens the privacy policy and the
 * terms pages from there.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "About us" leads to the about page (with the app's version) and to the help page; the
 * about page opens the privacy policy and the terms of service.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Returns the intent started by the click, or null when the click started nothing.
     */
    private static Intent clicked(Activity screen, int id) {
        // ButterKnife's click listeners take one click per main-looper turn
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertPage(Intent page, String url) {
        assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("URL"));
    }

    @Test
    public void aboutHelpPrivacyAndTermsOpen() {
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The help row leads straight to a web page, while the about row leads to AboutActivity.
        assertPage(clicked(aboutUs, R.id.web_question_html_layout), ApiUrls.helpUrl);
        Intent about = clicked(aboutUs, R.id.about_app_layout);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // Built from the captured intent, so any extras the about row set reach the page.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The shown version is the version string resource formatted with
        // DeviceUtils.getAppVersionName().
        assertEquals(String.format(page.getString(R.string.version), DeviceUtils.getAppVersionName()),
                ((TextView) page.findViewById(R.id.version_app_number)).getText().toString());
        assertPage(clicked(page, R.id.yinsi_app_layout), ApiUrls.privacyPolicyUrl);
        assertPage(clicked(page, R.id.xieyi_app_layout), ApiUrls.serviceTermsUrl);
    }
}
