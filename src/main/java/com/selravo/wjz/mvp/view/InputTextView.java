/*
 * Sets text on a view chosen by id and hides the input.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface InputTextView extends ViewProvider {

    void setText(int id, String text);
    void hideInput();
}
