package com.selravo.wjz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanrovan.wjz.cookie.CookieManager2;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.testing.StandinServer;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A session that the server has ended is renewed by the app's own auto-login, a stored
 * login that no longer holds asks the user to log in again, and logout drops the session.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    /** Receives the app's events. */
    public static class Events {
        /**
         * Stays null until a type 25 message arrives, then holds that message's data, which the
         * test expects to be 2.
         */
        Integer relogin;

        @Subscribe
        public void onEvent(EventMessage message) {
            if (message.getType() == 25) {
                relogin = (Integer) message.getData();
            }
        }
    }

    /**
     * Returns the value of the first cookie named token, or null when there are no cookies or none
     * has that name.
     */
    private static String token() {
        if (ApiClient.getCookies() != null) {
            for (Cookie cookie : ApiClient.getCookies()) {
                if ("token".equals(cookie.name())) {
                    return cookie.value();
                }
            }
        }
        return null;
    }

    /**
     * Needs a live session: the tests read 0000 as accepted and 0097 as refused because the server
     * has ended the session.
     */
    private static String settingsStatus() throws InterruptedException {
        RespBase settings = StandinServer.call(l -> ApiRequests.getUserSettings(l, 1));
        return settings.getStatus();
    }

    @Test
    public void endedSessionIsRenewedAndLogoutDropsIt() throws Exception {
        String account = StandinServer.signUp("secret1");
        String first = token();
        assertNotNull(first);
        assertEquals("0000", settingsStatus());

        // the server ends the session: the next call is refused and the app logs in again by itself
        StandinServer.call(l -> ApiRequests.logout(l, 1));
        assertEquals("0097", settingsStatus());
        // Polls until the app's own re-login has replaced the token cookie with a different one;
        // the refused call alone does not show the renewal.
        StandinServer.await(() -> token() != null && !first.equals(token()));
        assertEquals("0000", settingsStatus());
        assertEquals(account, UserSession.getInstance().getUserPassport().getPhone());

        final boolean[] done = new boolean[1];
        // Unlike the server-side logout above, this is the app's own logout, and its callback ends
        // the wait.
        UserSession.getInstance().logout(() -> done[0] = true);
        StandinServer.await(() -> done[0]);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(token());
    }

    @Test
    public void cookiesKeptFromALoginAnswerAreDroppedAtLogout() throws Exception {
        StandinServer.signUp("secret1");
        CookieManager2 cookies = MyApplication.getComponent().getUserCache();
        HttpUrl login = HttpUrl.parse(ApiUrls.wjzHost + "/user/login");
        // the login answer's cookies, as OkHttp hands them to the app's cookie jar
        cookies.getCookieJar().saveFromResponse(login, Cookie.parseAll(login, Headers.of("Set-Cookie", "token=t1")));
        assertEquals("token=t1", cookies.cookieHeader());

        final boolean[] done = new boolean[1];
        UserSession.getInstance().logout(() -> done[0] = true);
        StandinServer.await(() -> done[0]);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // After logout the jar yields an empty header, so the cookie saved above is gone.
        assertEquals("", cookies.cookieHeader());
    }

    @Test
    public void storedLoginThatNoLongerHoldsAsksToLogInAgain() throws Exception {
        String account = StandinServer.signUp("secret1");
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // the password is changed elsewhere, and the session ends
            StandinServer.call(l -> ApiRequests.sendValidCode(account, l, 1));
            // signUp has already printed one code for this account. Waiting for the second line
            // keeps issuedCode, which scans the newest lines first, from returning the old code
            // before the new one is printed.
            StandinServer.await(() -> StandinServer.output().stream().filter(
                    line -> line.startsWith("valid-code " + account)).count() == 2);
            String code = StandinServer.issuedCode(account);
            RespBase changed = StandinServer.call(l -> ApiRequests.changePassword(account, code, "secret2", null,
                    "code", l, 1));
            assertEquals(changed.getMessage(), "0000", changed.getStatus());
            // Ending the session makes the app log in again with its stored password, which no
            // longer matches.
            StandinServer.call(l -> ApiRequests.logout(l, 1));

            assertEquals("0097", settingsStatus());
            StandinServer.await(() -> events.relogin != null);
            // The failed re-login posts type 25 with data 2 instead of renewing the token.
            assertEquals(Integer.valueOf(2), events.relogin);
        } finally {
            // Unregistered in finally so the subscriber is not left on the default EventBus when
            // an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
