/*
 * Phone code form contract: read and set text by view id, get the TimerButton for the code, and
 * switch the phone and password field styles.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.ui.view.TimerButton;

public interface PhoneCodeView extends ViewProvider {

    String getEditText(int viewId);

    TimerButton getCodeTimerButton();

    void setText(int viewId, String text);

    void setPhoneStyle(boolean defaultStyle);

    void setPasswordStyle(boolean defaultStyle);
}
