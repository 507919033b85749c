/*
 * Two dialog calls: one shows a titled list with a checked index, and one shows a bounded numeric
 * picker for a view id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface ItemsDialogView extends ViewProvider {

    void showItemsDialog(String title,
                         String[] arrays,
                         int checkedIndex);

    /**
     * Here the argument order is minValue then maxValue, then the selected index.
     */
    void showDialog(final int viewId,
                    final String title,
                    final int minValue,
                    final int maxValue,
                    final int selectedIndex);
}
