/*
 * Sizing contract: set visibility, ask whether the view is expanded, set width and height, set a
 * loading flag, and get a Context from initPrepare.
 */
package com.selravo.wjz.mvp.view;

import android.content.Context;

import com.selravo.wjz.mvp.ViewProvider;

public interface ContextSizeView extends ViewProvider {

    void setVisibleState(boolean visible);

    boolean isExpanded();

    void setSize(int with, int height);

    void setLoading(boolean loading);

    Context initPrepare();
}
