/*
 * Finds views by id with a cast to the caller's type, and shows or hides a view.
 */
package com.lanrovan.lib.common.util;

import android.app.Activity;
import android.view.View;

@SuppressWarnings("unused")
public class ViewUtils {

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
     * result is assigned; a null parent gives null.
     */
    public static <T> T findView(Activity parent, int viewId) {
        //noinspection unchecked
        return (T) (parent == null ? null : parent.findViewById(viewId));
    }

    public static <T> T findView(View v, int viewId) {
        //noinspection unchecked
        return (T) (v == null ? null : v.findViewById(viewId));
    }

    private static void setVisibilityInternal(View view, int targetVisibility) {
        // Null views are ignored, and setVisibility is skipped when the view already has the
        // target value.
        if (view != null && view.getVisibility() != targetVisibility) {
            view.setVisibility(targetVisibility);
        }
    }

    public static void hide(View view) {
        setVisibilityInternal(view, View.GONE);
    }

    public static void show(View view) {
        setVisibilityInternal(view, View.VISIBLE);
    }

}
