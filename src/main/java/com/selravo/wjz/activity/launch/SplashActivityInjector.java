/*
 * Writes the given AnalyticsManager into SplashActivity's package-private mBuildConfigHolder
 * field.
 */
package com.selravo.wjz.activity.launch;

import com.selravo.wjz.analytics2.AnalyticsManager;

public final class SplashActivityInjector {
  public static void injectBuildConfigHolder(SplashActivity target, AnalyticsManager buildConfigHolder) {
    target.mBuildConfigHolder = buildConfigHolder;
  }
}
