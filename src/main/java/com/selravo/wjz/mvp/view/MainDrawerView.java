/*
 * Main screen contract: open or close a drawer, start and stop a refresh animation, and show list,
 * number and custom-view dialogs. It also sets text and visibility by view id, applies two theme
 * colours, toggles the voice view, starts a gesture check and sets a flag that forbids operation
 * events.
 */
package com.selravo.wjz.mvp.view;

import android.support.annotation.ColorInt;
import android.view.View;

import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.ui.view.dialog.CustomDialog;

public interface MainDrawerView extends ViewProvider {

    void startRefreshAnimation();

    void stopRefreshAnimation();

    void showItemsDialog(String header, String[] array, final int checkedIndex) ;

    void operateDrawer(boolean openDrawer);

    void screenOff();

    void puppleVisible(long defaultBookId, int gone);

    void setText(int viewId, String text);

    /**
     * Returns the CustomDialog instance itself, so callers can act on it directly.
     */
    CustomDialog getDialog();

    /**
     * Besides the view and its width, passes a loss flag and a money amount to the dialog.
     */
    void showCustomViewDialog(View view,
                              int width,
                              boolean loss,
                              float money);

    /**
     * Number picker dialog with a title, minimum and maximum bounds and a selected index, for the
     * given view id.
     */
    void showDialog(final int viewId,
                    final String title,
                    final int minValue,
                    final int maxValue,
                    final int selectedIndex);

    void setVisibility(int viewId, int visibility);

    /**
     * Both arguments are packed colour ints, as the ColorInt annotations mark.
     */
    void themeUIChange(@ColorInt int mFirstColor, @ColorInt int mSecondColor);

    void setVoiceView(final boolean voice);

    void toCheckGesture();

    void setForbiddenOpEvent(boolean b);
}
