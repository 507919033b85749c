/*
 * Sets the finish style from a needBook flag, hides input, and sets visibility by view id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface FinishStyleView extends ViewProvider {

    void setFinishStyle(boolean needBook);

    void hideInput();

    void setVisibility(int viewId, int visibility);
}
