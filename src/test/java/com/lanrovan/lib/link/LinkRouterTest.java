package com.lanrovan.lib.link;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.wacai.webview.support.WebViewHelper;
import com.selravo.wjz.testing.BookFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A web page's link in a scheme of its own goes to the link router through the app's web
 * host. The app registers no link processor, so the router leaves it unhandled and nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {

    @Test
    public void appLinkOnAPageIsLeftUnhandled() {
        WacWebViewActivity activity = Robolectric.buildActivity(WacWebViewActivity.class, WebViewHelper
                .createWebViewIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8089/page.html")).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = BookFixture.find(activity.getWindow().getDecorView(), WebView.class);

        assertFalse(WebViewHelper.canOpen("lanrovan://login"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "lanrovan://login"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(LinkLauncher.launch(activity, "lanrovan://login", null) >= 0);
        assertNull(LinkLauncher.resolveObservable(activity, "get://refreshToken", null));
    }
}
