/*
 * Keeps one process-wide instance holding the application context and a map from each permission
 * name to the subject waiting for its result. requestEach registers a subject per permission,
 * starts ShadowActivity with the names and merges the subjects. onRequestPermissionsResult removes
 * each matching subject, emits one Permission to it and completes it.
 */
package com.lanrovan.android.lib.devicefingerprint.rxpermission;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Hands the results that ShadowActivity receives to whoever waits for each permission.
 */
public class RxPermissions {
  /**
   * Created lazily under the class lock by getInstance.
   */
  private static RxPermissions instance;

  private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

  private Context context;

  public static synchronized RxPermissions getInstance(Context context) {
    if (instance == null) {
      instance = new RxPermissions();
      // Only the first caller's context is used, and its application context is kept so the
      // singleton holds no activity.
      instance.context = context.getApplicationContext();
    }
    return instance;
  }

  /**
   * Asks for the permissions through ShadowActivity; each one's result comes once, then the
   * observable completes.
   */
  public Observable<Permission> requestEach(String... permissions) {
    List<Observable<Permission>> results = new ArrayList<>();
    for (String permission : permissions) {
      PublishSubject<Permission> subject = PublishSubject.create();
      // A repeated name replaces the subject waiting for it, and only the latest subject receives
      // the result.
      subjects.put(permission, subject);
      results.add(subject);
    }
    // FLAG_ACTIVITY_NEW_TASK is required because an application context is not an activity.
    context.startActivity(new Intent(context, ShadowActivity.class).putExtra("permissions", permissions)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    // The merged observable completes only after every per-permission subject has completed.
    return Observable.merge(results);
  }

  /**
   * permissions, grantResults and rationale must have the same length, and their indexes must line
   * up.
   */
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean[] rationale) {
    for (int i = 0; i < permissions.length; i++) {
      // remove ensures each result is delivered once; names with no waiting subject are skipped.
      PublishSubject<Permission> subject = subjects.remove(permissions[i]);
      if (subject != null) {
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; any other value counts as
        // denied.
        subject.onNext(new Permission(permissions[i], grantResults[i] == 0, rationale[i]));
        subject.onCompleted();
      }
    }
  }
}
