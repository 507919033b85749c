/*
 * Merge prompt that cannot be left by going back: swipe-back is disabled and the back key is
 * swallowed. The user has to act through the screen's own two buttons, with
 * MergeUserSheetPresenter attached in onCreate. The activity themes those buttons, sets the
 * toolbar title without a back icon, and posts a splash-ad click event when created.
 */
package com.selravo.wjz.activity.sheet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.logic.SplashAdManager;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter2.MergeUserSheetPresenter;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ViewUtils;

/**
 * 合并账本
 */
public class MergeUserSheetActivity extends BaseSwipeBackActivity implements ViewProvider{


    private MergeUserSheetPresenter mPresenter;

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it is already set if the base class calls back into the
        // activity during its own onCreate.
        mPresenter = new MergeUserSheetPresenter(this);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setPresenter(mPresenter);
        initView();
        new SplashAdManager.SplashAdClickEvent.Builder().withAction(2).build().post();
    }

    private void initView() {
        TextView unMergeView = getView(R.id.tv_un_merge);
        TextView mergeView = getView(R.id.tv_merge);

        unMergeView.setTextColor(TintHelper.getThemeColor());
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
        // The un-merge button gets a press selector built from the theme color, the 1dp size and
        // 4dp corners, and also uses the theme color for its text. The merge button gets a state
        // drawable from the dark and normal theme colors with the same corners.
        TintHelper.PressSelectorDrawable pressSelectorDrawable = TintHelper.createPressedSelector(TintHelper.getThemeColor(), size, radius);
        Drawable drawable = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius);

        ViewUtils.applyBackground(unMergeView, pressSelectorDrawable);
        ViewUtils.applyBackground(mergeView, drawable);
    }


    @Override
    public <T extends View> T getView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int themeType) {
        toolbarController.setTitleRes(R.string.merge_bill_date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back press, so the back key never closes this screen; other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
