/*
 * Plugs the device fingerprint library into the shared module init framework without doing any
 * setup work.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.app.Application;

import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.Payload;
import com.lanrovan.lib.common.init.ModuleLoader;
import com.lanrovan.lib.common.init.ModuleProvider;

public class DeviceFingerprintModule implements ModuleProvider {

    @Override
    public ModuleLoader getLoader() {
        // Each call builds a new loader whose setup and initApp hooks are both empty.
        return new ModuleLoader() {
            @Override public void setup(Application app, Payload config, ExceptionHandler exceptionHandler) {}

            @Override public void initApp(Application app) {}
        };
    }
}
