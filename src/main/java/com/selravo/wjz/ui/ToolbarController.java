/*
 * Wraps the activity's common toolbar and its AppBarLayout, looks both up by id and fixes the app
 * bar at the default height. Menu-item and navigation clicks go by id to one ItemSelectListener.
 * Custom views can be centered or end-aligned in the toolbar, or attached to the app bar, which
 * then grows by a given height with or without animation. resetToolbar clears menus, title and
 * custom views and restores the theme color.
 */
package com.selravo.wjz.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.task.ItemSelectListener;
import com.selravo.wjz.ui.tint.TintHelper;

/**
 * 公共的toolbar控制器, 并且集成客户端的集体颜色系统
 */
public class ToolbarController implements Toolbar.OnMenuItemClickListener,
        MenuItem.OnMenuItemClickListener, View.OnClickListener {

    private AppBarLayout appBar;
    private Toolbar toolbar;
    /**
     * Last view added by addCenterView; removeCustomViews removes only this one.
     */
    View centerView;
    private Menu menu;
    private Context context;
    private ItemSelectListener listener;
    /**
     * Kept so that starting a new height animation can cancel one that is still running.
     */
    private ValueAnimator heightAnimator;
    private int defaultHeight;

    //******************* 构造方法 ***************************************
    public ToolbarController(Context context) {
        this.context = context;
        // The context must be a Base activity, or the cast throws. Views missing from its layout
        // leave these fields null, and most methods then skip their work.
        toolbar = (Toolbar) ((Base) context).findViewById(R.id
                .common_toolbar);
        appBar = (AppBarLayout) ((Base) context).findViewById(R.id.appbarlayout_toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            menu = toolbar.getMenu();
        }
        applyDefaultHeight();
    }

    private void applyDefaultHeight() {
        // Default height comes from the fifty_six_dp dimension in pixels; attachToAppBar adds its
        // extra height to this value.
        defaultHeight = context.getResources().getDimensionPixelOffset(R.dimen.fifty_six_dp);
        if (appBar != null){
            ViewGroup.LayoutParams lp = appBar.getLayoutParams();
            lp.height = defaultHeight;
            appBar.setLayoutParams(lp);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public MenuItem findMenuItem(int menuId) {
        return menu.findItem(menuId);
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int titleRes) {
        if (toolbar != null) {
            toolbar.setTitle(titleRes);
        }
    }

    public void setTitleText(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void addMenuItems(int[] menuId) {
        if (toolbar != null && menuId != null && menuId.length > 0) {
            for (int i = 0; i < menuId.length; i++) {
                toolbar.inflateMenu(menuId[i]);
                // Every inflated menu adds items to the same menu, and this controller forwards
                // each clicked item's id.
                toolbar.setOnMenuItemClickListener(this);
            }
        }
    }

    /**
     * 设置导航图标及其点击监听
     */
    public void setNavigationIcon(int drawId) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawId);
            toolbar.setNavigationOnClickListener(this);
        }
    }

    /**
     * 重置toolbar
     */
    public void resetToolbar() {
        clearMenu();
        clearTitle();
        removeCustomViews();
        if (this.appBar != null){
            // The theme color replaces any background color or image that was set on the app bar.
            this.appBar.setBackgroundColor(TintHelper.getThemeColor());
        }
    }

    public void clearMenu() {
        menu.clear();
    }

    public void clearTitle() {
        setTitleText("");
    }

    ///////////////////////////////////////////////////////////////////////////
    // getter && setter
    ///////////////////////////////////////////////////////////////////////////

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Navigation clicks report the clicked view's id, and the listener's return value is
            // ignored.
            listener.onItemSelectListener(v.getId());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false when no listener is set, so the toolbar treats the click as unhandled.
        return listener != null && listener.onItemSelectListener(item.getItemId());
    }

    public void addCenterView(View w) {
        if (toolbar != null) {
            // Existing params must be Toolbar.LayoutParams or the cast throws; when there are
            // none, a wrap-content set is made.
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) w.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.CENTER;
            centerView = w;
            centerView.setLayoutParams(layoutParams);
            toolbar.addView(centerView);
        }
    }

    public void addEndView(View w) {

        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) w.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // End views are not tracked, so removeCustomViews leaves them in place.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        w.setLayoutParams(layoutParams);
        toolbar.addView(w);
    }

    public void removeCustomViews() {
        if (toolbar != null && this.appBar != null) {
            // Only the app bar child at index 1 is removed. When the app bar starts with one
            // child, that is the first view attachToAppBar added, and later ones stay.
            View cview = this.appBar.getChildAt(1);
            if (cview != null) {
                this.appBar.removeView(cview);
            }
            if (centerView != null) {
                toolbar.removeView(centerView);
            }
        }
    }

    public void animateAppBarHeight(int fromValue, final int toValue) {

        // Cancelling first stops a running animation from fighting the new one. With equal from
        // and to values, the height then stays wherever the cancel stopped it.
        if (this.heightAnimator != null && this.heightAnimator.isRunning()) {
            this.heightAnimator.cancel();
        }

        if (fromValue == toValue) {
            return;
        }
        this.heightAnimator = ValueAnimator.ofInt(fromValue, toValue);

        long defaultDur = 300;
        long dur = 0;
        // Duration is 100 ms per unit of the ratio between the heights, clamped to 300..500 ms.
        // For example, 168 to 56 gives 3 and 300 ms, and 56 to 336 gives 6, so 600 clamps to 500.
        // 100 to 120 gives 1.2, so 120 rises to 300. A zero height makes the ratio infinite, which
        // casts to Long.MAX_VALUE and clamps to 500.
        if (fromValue > toValue) {
            float f = (float) fromValue / toValue;
            dur = (long) (100 * f);
        } else {
            float f = (float) toValue / fromValue;
            dur = (long) (100 * f);
        }

        this.heightAnimator.setDuration(dur > defaultDur ? (dur > 500 ? 500 : dur) : defaultDur);
        this.heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ToolbarController.this.appBar != null) {
                    // Each frame writes the animated height back through setLayoutParams so the
                    // app bar lays itself out again.
                    int h = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = appBar.getLayoutParams();
                    lp.height = h;
                    appBar.setLayoutParams(lp);
                }
            }
        });
        this.heightAnimator.start();
    }

    /**
     * 设置 appbar 背景图
     */
    public void setAppBarBackgroundResource(int res) {
        if (this.appBar != null) {
            this.appBar.setBackgroundResource(res);
        }
    }

    /**
     * 设置 appbar 背景颜色
     */
    public void setAppBarBackgroundColor(@ColorInt int color) {
        if (this.appBar != null) {
            this.appBar.setBackgroundColor(color);
        }
    }

    public int getCurrentHeight(){
        // Reads the layout height, which animations and attachToAppBar change, not the measured
        // height.
        return this.appBar != null ?
               this.appBar.getLayoutParams().height
                :
                defaultHeight;
    }

    public int getDefaultHeight(){
        return defaultHeight;
    }

    public void attachToAppBar(View v, int appBarHeight, boolean animate){
        if (this.appBar != null){
            this.appBar.addView(v);
            if (animate){
                // For example, a default of 168 px plus 120 gives a target of 288 px, animated
                // from the current layout height.
                this.animateAppBarHeight(getCurrentHeight(), getDefaultHeight() + appBarHeight);
            } else {
                this.appBar.getLayoutParams().height = getDefaultHeight() + appBarHeight;
            }
        }
    }
}
