/*
 * Singleton cache of drawables keyed by resource id and held through weak references, so unused
 * drawables can be collected. getInstance refreshes the Context from CardManager on each call, and
 * getDrawable loads through it. A CardManager provider must therefore be registered before
 * getDrawable runs.
 */
package com.selravo.wjz.home.card2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class DrawableCache {

    private static DrawableCache instance = new DrawableCache();
    private Context context;
    public ConcurrentHashMap<Integer, WeakReference<Drawable>> drawableRefs = new ConcurrentHashMap<>();

    private DrawableCache(){ }

    public static DrawableCache getInstance() {
        instance.context = CardManager.getInstance().getContext();
        return instance;
    }

    public WeakReference<Drawable> getDrawable(int resId) {
        WeakReference<Drawable> item = drawableRefs.get(resId);
        // A reference whose drawable was collected counts as a miss and is reloaded.
        if (item == null || item.get() == null) {
            Drawable drawable = context.getResources().getDrawable(resId);
            item = new WeakReference<>(drawable);
            drawableRefs.put(resId, item);
        }
        return item;
    }
}
