/*
 * Lets a ViewPager act as a CatalogProxyView: the page count comes from the pager's adapter, and
 * page listeners are registered as ordinary ViewPager page change listeners.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.ui.proxy.CatalogProxyView;

public class CustomViewPager extends ViewPager implements CatalogProxyView {

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPageCount() {
        // getAdapter() is null until an adapter is set, so this needs setAdapter to have run
        // first.
        return getAdapter().getCount();
    }

    @Override
    public int getCurrentPageIndex() {
        return 0;
    }

    @Override
    public void addPageListener(PageScrollListener onPageScrollListener) {
        // Compiles only because PageScrollListener is an OnPageChangeListener; removal must pass
        // the same instance.
        super.addOnPageChangeListener(onPageScrollListener);
    }

    @Override
    public void removePageListener(PageScrollListener onPageScrollListener) {
        super.removeOnPageChangeListener(onPageScrollListener);
    }

    @Override
    public View getItemAt(int itemPosition, int position) {
        return null;
    }

    @Override
    public void setItems(Object data) {

    }

}
