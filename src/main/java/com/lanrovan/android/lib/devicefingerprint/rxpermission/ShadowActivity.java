/*
 * Issues the system permission request for the names passed in its intent. When results arrive, it
 * records for each permission whether a rationale should be shown, forwards everything to the
 * RxPermissions instance and finishes itself.
 */
package com.lanrovan.android.lib.devicefingerprint.rxpermission;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.M)
public class ShadowActivity extends EnsureSameProcessActivity {

  private boolean[] shouldShowRequestPermissionRationale;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Skipped on recreation, so a restored activity does not ask again.
    if (savedInstanceState == null) {
      handleIntent(getIntent());
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    // Expects a String array extra named permissions. 42 is the request code, which is later
    // passed unchanged to RxPermissions.
    requestPermissions(intent.getStringArrayExtra("permissions"), 42);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Sized and ordered like permissions and grantResults, matching them index for index.
    shouldShowRequestPermissionRationale = new boolean[permissions.length];
    for (int i = 0; i < permissions.length; i++) {
      shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
    }
    RxPermissions.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults, shouldShowRequestPermissionRationale);
    finish();
  }
}
