/*
 * Shows or hides a loading dialog and shows a toast with the given text.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface LoadingToastView extends ViewProvider {

    void showLoadingDialog();


    void hideLoadingDialog();

    void showToast(final String s);
}
