/*
 * Null-tolerant view helpers. Every background setter forwards to setBackground, which skips a
 * null view. Every id lookup forwards to getResourceId, which asks the application context for a
 * drawable id by name and yields 0 when there is none.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selravo.wjz.activity.MyApplication;

/**
 * Sets view backgrounds and images, and finds drawables by name.
 */
public class ViewUtils {

    /**
     * All the other background methods end here, so a change of behaviour here reaches every one
     * of them.
     */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setTintBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applyBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applySelector(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applyStateDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applyTint(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    /** The drawable id called name, or 0 when the app has none. */
    public static int getResourceId(String name) {
        // The context comes from MyApplication; when it gives null the lookup returns 0 instead of
        // failing.
        Context context = MyApplication.getAppContext();
        if (StringUtil.isEmpty(name) || context == null) {
            return 0;
        }
        // getIdentifier searches only the drawable type in the app's own package and returns 0 for
        // an unknown name, so callers test for 0 whether the name was empty or simply not found.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Same lookup as getResourceId, as are the two methods below.
     */
    public static int getDrawableIdByName(String name) {
        return getResourceId(name);
    }

    public static int getResourceIdByName(String name) {
        return getResourceId(name);
    }

    public static int getThemeImageResId(String name) {
        return getResourceId(name);
    }
}
