/*
 * Single-method contract: show a dialog from a label array, with one entry marked by checkedIndex.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface BeginOfMonthView extends ViewProvider {

    void showBeginOfMonthDialog(String[] array,
                                       int checkedIndex);
}
