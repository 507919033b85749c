/*
 * Two callbacks without arguments, one for a confirmed outcome and one for a cancelled outcome.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface ConfirmActionView extends ViewProvider {
    void onConfirm();

    void onCancel();
}
