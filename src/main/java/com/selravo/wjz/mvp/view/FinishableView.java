/*
 * Single call that asks the implementing screen to finish its activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface FinishableView extends ViewProvider {
    void finishActivity();
}
