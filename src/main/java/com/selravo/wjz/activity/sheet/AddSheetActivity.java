/*
 * Template-picking screen reached through the router path app-wjz/addSheet. Its boolean
 * is_can_back flag decides whether the user may leave the screen. When the flag is false,
 * swipe-back is off, no back icon is drawn in the toolbar and the hardware back key is swallowed;
 * when the flag is absent it defaults to true and all three stay on. On creation the screen also
 * posts a splash-ad click event and passes the launching intent to AppUtils.handleNavIntent.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.logic.SplashAdManager;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter2.AddSheetPresenter;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;

@Router(value = "app-wjz/addSheet", booleanParams = "is_can_back")
public class AddSheetActivity extends BaseSwipeBackActivity implements View.OnClickListener, ViewProvider {

    private AddSheetPresenter mPresenter;
    private boolean isCanBack = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_templete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so updateNavigationBarStyle sees the real value if the base
        // class styles the toolbar during onCreate.
        isCanBack = getIntent().getBooleanExtra("is_can_back", true);
        super.onCreate(savedInstanceState);

        mPresenter = new AddSheetPresenter(this);

        setSwipeBackEnable(isCanBack);
        new SplashAdManager.SplashAdClickEvent.Builder().withAction(4).build().post();
        AppUtils.handleNavIntent(this, getIntent());
    }

    @Override
    protected void initAfterDecorViewPost() {
        if (mPresenter != null) {

            setPresenter(mPresenter);
        }
    }

    @Override
    public <T extends View> T getView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(this, LoginActivity.class);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int themeType) {
        if (isCanBack) {
            toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        }
        toolbarController.setTitleRes(R.string.select_template);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does nothing while leaving is blocked. Every
        // other key, and back when leaving is allowed, goes to the base class.
        if (!isCanBack && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
