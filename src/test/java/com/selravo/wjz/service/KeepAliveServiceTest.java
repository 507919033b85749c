/*
 * Builds MainService and DeamonService with Robolectric and idles the main looper so posted work
 * runs. It reads each service's package-visible bound flag and connection, and checks the action
 * of each started service intent through ShadowApplication's queue. The timing steps use idleFor
 * on the paused main looper, so no real time passes.
 */
package com.selravo.wjz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * MainService and DeamonService bind and start each other through their action intents,
 * and a lost connection is bound again 5 seconds later.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    /**
     * Each call returns the shadow of the same application, so both tests read one shared
     * started-service queue.
     */
    private ShadowApplication app() {
        Application application = RuntimeEnvironment.getApplication();
        return shadowOf(application);
    }

    @Test
    public void mainServiceBindsTheDaemonAndRebindsAfterADisconnect() {
        // Creates the service and delivers a start command with flags 0 and startId 1; idle then
        // runs what those calls posted.
        MainService service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.bound);
        Intent started = app().getNextStartedService();
        assertEquals("intent.action.wjz.BIND_DEAMON", started.getAction());
        // Clears the queue so the later null check sees only what the reconnect starts.
        app().clearStartedServices();

        // A null component stands in for the lost service.
        service.connection.onServiceDisconnected(null);
        assertFalse(service.bound);
        // After 4 s nothing has been restarted. One more second (5 s in all) must rebind and start
        // BIND_DEAMON again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(app().getNextStartedService());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.bound);
        assertEquals("intent.action.wjz.BIND_DEAMON", app().getNextStartedService().getAction());
    }

    @Test
    public void daemonBindsBackToTheMainServiceWhenBound() {
        // Only created, not bound, so bound starts false.
        DeamonService service = Robolectric.buildService(DeamonService.class).create().get();
        assertFalse(service.bound);

        // Calling onBind directly with the BIND_DEAMON action must make the daemon bind back and
        // start BIND_MAIN.
        service.onBind(new Intent("intent.action.wjz.BIND_DEAMON"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.bound);
        assertEquals("intent.action.wjz.BIND_MAIN", app().getNextStartedService().getAction());
    }
}
