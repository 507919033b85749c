/*
 * Account binding screen contract: refresh from a UserPassport, set text by view id, show a
 * bounded value dialog, show the QQ or WeiXin view, and finish the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.ViewProvider;

public interface BindAccountView extends ViewProvider {

    void refreshBindInfo(UserPassport userPassport);

    void finishActivity();

    void setText(int viewId, String text);

    /**
     * Takes the minimum, maximum, current and reset values together for one view id.
     */
    void showDialog(final int viewId,
                           final int minValue,
                           final int maxValue,
                           final int currentValue,
                           final int resetValue);

    void showQQView();

    void showWeiXinView();
}
