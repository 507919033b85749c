/*
 * Adds nothing to LinearLayoutManager; this constructor gives its default vertical, top-to-bottom
 * layout.
 */
package com.selravo.wjz.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The card home's vertical layout manager.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
