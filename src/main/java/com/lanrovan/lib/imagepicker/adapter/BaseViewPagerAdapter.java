/*
 * Base for ViewPager adapters whose pages are plain views: subclasses only build a page view, and
 * this class adds it to the pager on instantiate and removes it on destroy.
 */
package com.lanrovan.lib.imagepicker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewPagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the view itself, so identity is enough.
        return view == o;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        View view = createPageView(position, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // the pages follow new data.
        return POSITION_NONE;
    }

    public abstract View createPageView(int position, ViewGroup parent);


}
