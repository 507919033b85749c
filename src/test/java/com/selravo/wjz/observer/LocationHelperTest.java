/*
 * Signs up a new phone account, then feeds LocationClient a position in China and one in Japan,
 * registering a type-1 observer after each. The observer must receive both positions in order, and
 * LocationHelper must then report Japan. StandinServer's output must contain a push-country line
 * for this account with Japan and none with China. The first service started from the application
 * must be TaskService, carrying a CacheClearTask. All waiting goes through await, which keeps the
 * main looper running while it polls.
 */
package com.selravo.wjz.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.CacheClearTask;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.testing.StandinServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A position that the location stand-in reports reaches the observers of type 1; a
 * position abroad has its country pushed to the server (one at home does not), and the cache
 * clean-up task goes to TaskService.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @After
    public void forgetPosition() {
        // Clears the fed position so that a later test does not start with this one.
        LocationClient.feed(null);
    }

    @Test
    public void fixesReachObserversAndACountryAbroadIsPushed() throws Exception {
        String account = signIn();
        final List<Object> seen = new ArrayList<>();
        // Records only the delivered object and ignores the type, so the list keeps the order of
        // delivery.
        DataObserver observer = (info, type) -> seen.add(info);

        BDLocation home = fix("China", "Beijing");
        LocationClient.feed(home);
        ObserverRegistry.register(observer, 1);
        // Runs the posted work for the first position before the second is fed, so home is
        // delivered before abroad.
        ShadowLooper.idleMainLooper();
        BDLocation abroad = fix("Japan", "Tokyo");
        LocationClient.feed(abroad);
        // The later check for exactly two entries means that each position reaches the observer
        // once, even though the observer is registered twice.
        ObserverRegistry.register(observer, 1);
        await(() -> StandinServer.output().contains("push-country " + account + " Japan"));

        assertEquals(2, seen.size());
        assertSame(home, seen.get(0));
        assertSame(abroad, seen.get(1));
        assertEquals("Japan", LocationHelper.getDefaultInstance().getCountry());
        // Each output line is checked on its own, so a China push for this account anywhere in the
        // output fails the test and shows that line.
        for (String line : StandinServer.output()) {
            assertFalse(line, line.startsWith("push-country " + account + " China"));
        }
        Intent cleanUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskService.class.getName(), cleanUp.getComponent().getClassName());
        assertTrue(cleanUp.getExtras().get("task_type") instanceof CacheClearTask);
        // The registry is used through static calls, so the observer is removed to keep it from
        // receiving positions in later tests.
        ObserverRegistry.unregister(observer, 1);
    }

    /**
     * Both positions share these coordinates; only the country, the city and the address string
     * differ between them.
     */
    private static BDLocation fix(String country, String city) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(35.68);
        fix.setLongitude(139.76);
        fix.setCountry(country);
        fix.setCity(city);
        fix.setAddrStr(city + " 1-1");
        return fix;
    }

    /** Registers a new phone account with the code the server issued; the session cookie stays. */
    private static String signIn() throws InterruptedException {
        // Builds an 11-digit number starting with 139 when nanoTime is not negative: for example,
        // a remainder of 12345 gives 10012345 and the account "13910012345". The value changes
        // from run to run.
        final String account = "139" + (10000000 + (System.nanoTime() % 89999999));
        // A one-element array is a holder the anonymous listener can write to, because it may only
        // capture effectively final locals.
        final Object[] answer = new Object[1];
        ApiRequests.resendValidCode(account, listener(answer), 1);
        await(() -> answer[0] != null);
        ReqReg reg = new ReqReg();
        reg.setAccount(account);
        reg.setPasswd("secret12");
        reg.setCode(StandinServer.issuedCode(account));
        // The holder is reset so that the next wait is for the register reply and not the earlier
        // code reply.
        answer[0] = null;
        ApiRequests.register(reg, listener(answer), 1);
        await(() -> answer[0] != null);
        // Status "0000" is the one accepted as a successful registration.
        assertEquals("0000", ((RespTBase<?>) answer[0]).getStatus());
        return account;
    }

    private static ApiRequest<Object> listener(final Object[] answer) {
        return new ApiRequest<Object>() {
            @Override
            public void finish(Object result) {
                answer[0] = result;
            }
        };
    }

    /**
     * Polls for up to 15 s, running the main looper and sleeping 20 ms each round so that replies
     * arriving from other threads can be posted and handled. The final assert fails with "timed
     * out" when the deadline passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
