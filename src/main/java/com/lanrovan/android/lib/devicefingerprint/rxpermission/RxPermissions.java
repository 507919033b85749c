package com.lanrovan.android.lib.devicefingerprint.rxpermission;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * Hands the results that ShadowActivity receives to whoever waits for each permission.
 */
public class RxPermissions {
  private static RxPermissions instance;

  private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

  public static synchronized RxPermissions getInstance(Context context) {
    if (instance == null) {
      instance = new RxPermissions();
    }
    return instance;
  }

  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean[] rationale) {
    for (int i = 0; i < permissions.length; i++) {
      PublishSubject<Permission> subject = subjects.remove(permissions[i]);
      if (subject != null) {
        subject.onNext(new Permission(permissions[i], grantResults[i] == 0, rationale[i]));
        subject.onCompleted();
      }
    }
  }
}
