/*
 * Amount entry screen contract: gives its Base activity and the minimum and maximum amounts as
 * strings. It can also reset the amount, show a toast, and colour a background view's round stroke
 * from a base colour.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewProvider;

public interface AmountInputView extends ViewProvider {

    Base getThisActivity();

    String getMinAmount();

    String getMaxAmount();

    void resetAmount();

    void showToast(final String s);

    void setRoundBackgroundStroke(View background,
                                         int baseColor);

}
