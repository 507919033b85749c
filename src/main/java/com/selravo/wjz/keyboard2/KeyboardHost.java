/*
 * Contract for a showable on-screen keyboard tied to a KeyboardContract presenter: its layout
 * resource, key lookup and redraw, and key-press handling.
 */
package com.selravo.wjz.keyboard2;

import com.selravo.wjz.keyboard.KeyboardContract;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.ui.MyKeyboardView;

public interface KeyboardHost<T extends KeyboardContract> extends Showable {
    void invalidateKey(int keyCode);
    Object[] findKey(int keyCode);
    MyKeyboardView getKeyboardView();
    void onKeyPress(int keyCode);
    int getKeyboardXmlRes();
}
