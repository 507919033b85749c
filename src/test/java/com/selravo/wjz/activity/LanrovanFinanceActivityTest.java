/*
 * Checks the app's finance route against StandinServer, which is started once for the class and
 * stopped after it. The route's screen is built, and await blocks until the server's answer has
 * made that screen finish. For a signed-up user the answer leads on to the SDK's finance activity,
 * whose WebView is checked for the token headers. For a guest it leads to a toast, and no activity
 * is started.
 */
package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotra.tdfinancesdk.R;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.LanrovanAuthInfo;
import com.selravo.wjz.model.api.request.ReqGetLanrovanAuthInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's side: the finance route asks the server for the user's finance authorisation before the SDK's
 * page opens. A signed-in user reaches the page with the token the server issued; a guest is refused and told so.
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
    public void signedInUserReachesTheFinancePageWithTheIssuedToken() throws Exception {
        // Signing up first gives the server a user for whom it can issue the authorisation.
        StandinServer.signUp("secret1");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new UrlNavigator(app).navigate(false, "nt://app-wjz/financeSDK"));
        // The first started intent is the route's own screen; await builds it from that intent and
        // waits until it finishes.
        LanrovanFinanceActivity auth = await(shadowOf(app).getNextStartedActivity());

        // The next started intent, queued while the route's screen ran, must name the SDK's
        // activity of the same simple name, not the app's.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(com.jalvotra.tdfinancesdk.app.LanrovanFinanceActivity.class.getName(), page.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(com.jalvotra.tdfinancesdk.app.LanrovanFinanceActivity.class, page)
                .setup().get().findViewById(R.id.webView);
        // the server keeps the user's token: asking again gives the one the page carries
        RespTBase<LanrovanAuthInfo> issued = StandinServer.call(l -> ApiRequests.getLanrovanAuthInfo(
                new ReqGetLanrovanAuthInfo(), l, 1));
        // Both headers of the page's last load must equal the matching fields of that second
        // answer.
        assertEquals(issued.getData().getAccessToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-AppAccessToken"));
        assertEquals(issued.getData().getOpenId(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-OpenId"));
    }

    @Test
    public void guestIsRefusedAndOpensNoPage() throws Exception {
        // The intent is built directly rather than through the route, and no sign-up comes before
        // it for this uid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanrovanFinanceActivity.class).putExtra("uid", 7L);
        LanrovanFinanceActivity activity = await(intent);
        assertEquals("请重新登录", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Neither the screen nor the application may have started anything, so no page opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the route's screen and waits until the server's answer has closed it. */
    private static LanrovanFinanceActivity await(Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume before the wait begins.
        LanrovanFinanceActivity activity = Robolectric.buildActivity(LanrovanFinanceActivity.class, intent).setup().get();
        // The activity finishing is the only sign the test has that the server's answer has
        // arrived and been handled.
        StandinServer.await(activity::isFinishing);
        return activity;
    }
}
