package com.lanrovan.android.lib.devicefingerprint.rxpermission;

import android.app.Activity;

/**
 * Base of the permission activity; it runs in the app's own process (the manifest gives it no
 * process of its own), so RxPermissions' single instance is the one that asked.
 */
public class EnsureSameProcessActivity extends Activity {
}
