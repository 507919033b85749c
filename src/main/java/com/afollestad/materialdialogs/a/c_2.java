package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class c_2 {
  // Typefaces already loaded from assets/fonts, keyed by file name
  private static final SimpleArrayMap<String, Typeface> a = new SimpleArrayMap<>();

  /**
   * Returns the typeface for assets/fonts/<name>, or null if it cannot be created. A failed load
   * is not cached, so the next call for that name tries the asset again.
   */
  public static Typeface a(Context context, String name) {
    // One lock covers both the lookup and the insert, so callers on different threads do not load
    // the same file at once.
    synchronized (a) {
      Typeface t;
      if (!a.containsKey(name)) {
        try {
          t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
          a.put(name, t);
        } catch (RuntimeException r) {
          return null;
        }
      } else {
        t = a.get(name);
      }
      return t;
    }
  }
}
