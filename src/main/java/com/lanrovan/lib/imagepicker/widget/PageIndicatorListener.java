/*
 * Marks page indicators as ViewPager page change listeners, adding no methods.
 */
package com.lanrovan.lib.imagepicker.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicatorListener extends ViewPager.OnPageChangeListener {
}
