/*
 * Hides input and hands out the LimitEditText field itself for direct use.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.ui.view.LimitEditText;

public interface LimitInputView extends ViewProvider {

    void hideInput();
    LimitEditText getEditText();
}
