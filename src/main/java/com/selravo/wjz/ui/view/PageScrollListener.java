/*
 * Page-change listener that also lets its owner trigger a refresh.
 */
package com.selravo.wjz.ui.view;

import android.support.v4.view.ViewPager;

/**
 * 页面滑动状态监听
 */
public interface PageScrollListener extends ViewPager.OnPageChangeListener {
    public void refresh();
}
