package com.selravo.wjz.mvp.presenter.webview.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrovan.lib.common.init.ModuleManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start sets up the device fingerprint SDK: the id that pages ask for is the device's,
 * and it is reported once, 20 seconds after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFingerprintManagerTest {

    @Test
    public void startRegistersTheFingerprintAndReportsTheIdLater() {
        DeviceFingerprintPrefs prefs = new DeviceFingerprintPrefs(RuntimeEnvironment.getApplication());
        assertEquals(ModuleManager.getInstance().getDeviceId(), DeviceFingerprintManager.getInstance().getUdid());
        assertTrue(prefs.isExecuted());
        assertFalse(prefs.isReported());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(prefs.isReported());
    }
}
