package com.lanrovan.android.configsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrovan.android.neutron.NeutronRouter;
import com.selravo.wjz.testing.StandinServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The router's remote config, which the app registers at its start, is fetched from the server
 * stand-in when the app comes to the foreground, cached and put in force.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
        File folder = StandinServer.filesFolder();
        folder.mkdirs();
        // Maps the ping URN to target remote-ping with type "0". Writing it before the foreground
        // is what lets the fetch find it.
        Files.write(new File(folder, "neutron_router_config.json").toPath(),
                "[{\"source\":\"nt://remote-sdk/ping\",\"target\":\"remote-ping\",\"type\":\"0\"}]".getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
        // Clears the host property so later test classes do not pick up this class's server
        // address.
        System.clearProperty("wjz.host");
    }

    @Test
    public void foregroundFetchesCachesAndAppliesTheRouterConfig() throws Exception {
        // Fully qualified because a different class named ConfigManager, from this package, is
        // used further down.
        assertEquals("production", com.lanrovan.android.trinityconfig.ConfigManager.getInstance().getEnvironmentName());
        assertFalse(NeutronRouter.getInstance().canHandle("nt://remote-sdk/ping"));

        // Bringing an activity up is the foreground event that starts the fetch.
        Robolectric.buildActivity(Activity.class).setup();
        // Blocks until the fetched config is cached under Neutron; only then is the router
        // expected to know the URN.
        StandinServer.await(() -> ConfigManager.getCacheData("Neutron") != null);
        assertTrue(NeutronRouter.getInstance().canHandle("nt://remote-sdk/ping"));
    }
}
