/*
 * Sets text and visibility on views chosen by resource id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface VisibilityTextView extends ViewProvider {

    void setText(int viewId, String text);

    void setVisibility(int viewId, int visibility);
}
