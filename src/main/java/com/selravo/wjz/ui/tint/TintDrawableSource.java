/*
 * Exposes a weakly held Drawable that callers can read without pinning it.
 */
package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public interface TintDrawableSource {
    WeakReference<Drawable> getDrawableRef();
}
