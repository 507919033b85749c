/*
 * Loads typefaces from the fonts/ asset folder and caches each one by name in a static map; the
 * lock lets concurrent callers share one load.
 */
package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceHelper {
  // Typefaces already loaded from assets/fonts, keyed by file name
  private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

  public static Typeface get(Context context, String name) {
    synchronized (cache) {
      Typeface t;
      if (!cache.containsKey(name)) {
        try {
          t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
          cache.put(name, t);
        } catch (RuntimeException r) {
          // A failed load returns null and caches nothing, so the next call with that name tries
          // the asset again.
          return null;
        }
      } else {
        t = cache.get(name);
      }
      return t;
    }
  }
}
