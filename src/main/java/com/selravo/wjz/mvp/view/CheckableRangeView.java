/*
 * Range screen contract: set a position and titles, set or show a left and right range, and toggle
 * loading.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface CheckableRangeView extends ViewProvider {

    void initPrepare();

    void setPosition(int value, int setPoint);

    void setTitle(int viewId, String title);

    void setRange(int l, int r);

    /**
     * Unlike setRange, this also passes lMin, rRange and a units string for display.
     */
    void showRange(int l, int r, int lMin, int rRange, String units);

    void showLoading(boolean flag);

    void hideLoading(boolean flag);
}
