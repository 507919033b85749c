/*
 * Sets a count for a view id, sets an index against a count, and shows a typed items dialog with
 * bounds.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface RangeDialogView  extends ViewProvider {

    void setCount(int viewId, int count);

    void showItemsDialog(int type, String title, int minValue, int maxValue, int currentIndex);

    void setIndex(int index, int count);
}
