/*
 * Adds, on top of the show and dismiss callbacks, the calls a caller uses to drive such a view:
 * overlay and tip display, visibility, enabled and active state, and reset.
 */
package com.selravo.wjz.op.action;

import android.view.View;

/**
 * 运营型内容展示区
 * 可以给内容打印badge, 设置开启时间和结束时间
 */

public interface OpPresenterView extends PopupLifecycle {

    void setBadge(int badge, boolean animation);

    void setTimeRange(long startTime, long endTime);

    void showOverlay(View parentView);

    void setVisible(boolean visible);

    boolean isActive();

    void reset();

    void showTip(View parentView);

    void setEnabled(boolean enabled);

}
