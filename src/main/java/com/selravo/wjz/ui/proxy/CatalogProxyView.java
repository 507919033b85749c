package com.selravo.wjz.ui.proxy;

import android.view.View;

import com.selravo.wjz.ui.view.PageScrollListener;

/**
 * A paged view of category items that a page indicator can follow and a drag container can
 * stand in front of.
 */
public interface CatalogProxyView<T> {

    void setItems(T data);

    View getItemAt(int page, int position);

    View getChildAt(int index);

    int getCurrentPageIndex();

    void setCurrentItem(int item);

    int getPageCount();

    void addPageListener(PageScrollListener listener);

    void removePageListener(PageScrollListener listener);
}
