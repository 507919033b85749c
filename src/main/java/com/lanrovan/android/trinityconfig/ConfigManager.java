/*
 * Eagerly created singleton that reports which environment name to use. getEnvironmentName first
 * asks ModuleManager's payload whether this is a debug build. Outside debug it always answers
 * "production". In debug it maps the environment field to its lowercase name, with "production" as
 * the fallback.
 */
package com.lanrovan.android.trinityconfig;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.lib.common.init.ModuleManager;

@Public(sdkName = "ConfigSDK")
public class ConfigManager {
    private static ConfigManager INSTANCE = new ConfigManager();
    private Environment2 environment = Environment2.production;

    public enum Environment2 {
        production, staging, test
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }


    private ConfigManager() {

    }

    public String getEnvironmentName() {
        if (!ModuleManager.getInstance().getPayload().isDebug()) {
            return "production";
        }
        if (environment == Environment2.staging) {
            return "staging";
        } else if (environment == Environment2.test) {
            return "test";
        } else {
            return "production";
        }
    }
}
