/*
 * Sets visibility by view id, shows and hides loading with a flag each, and finishes the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface LoadingOverlayView extends ViewProvider {
    void setVisibility(int viewId, int visibility);

    void showLoading(boolean flag);

    void hideLoading(boolean flag);

    void finishActivity();
}
