/*
 * Looks up this app's own PackageInfo with no extra flags, turning any lookup failure into null,
 * so callers need only a null check.
 */
package com.lanrovan.android.monitorsdk.crash.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own PackageInfo, or null when the package manager cannot give it.
 */
public class PackageManagerWrapper {
    private final Context context;

    public PackageManagerWrapper(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
