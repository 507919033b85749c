/*
 * Shows a notice screen titled by R.string.announcement as the view for AccountBindPresenter. The
 * presenter's initWxApi runs once the decor view is posted, and the presenter receives every
 * activity result. Swipe-back is off, the back key is swallowed, and the screen enters from the
 * bottom.
 */
package com.selravo.wjz.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.AccountBindPresenter;
import com.selravo.wjz.mvp.view.VisibilityTextView;
import com.selravo.wjz.ui.ToolbarController;

public class AccountNoticeActivity extends BaseSwipeBackActivity
        implements VisibilityTextView {

    private AccountBindPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPresenter is assigned before super.onCreate, while setPresenter is only called after
        // it.
        mPresenter = new AccountBindPresenter(this);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setPresenter(mPresenter);
    }

    @Override
    protected void initAfterDecorViewPost() {
        mPresenter.initWxApi();
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void setVisibility(int res, int visibility) {
        View element = getView(res);
        if (null == element) {
            return;
        }
        // Visibility is written only when it differs, and ids missing from the layout are ignored.
        int state = element.getVisibility();
        if (state != visibility) {
            element.setVisibility(visibility);
        }
    }

    @Override
    public void setText(int res, String str) {
        TextView textView = getView(res);
        if (null != textView) {
            textView.setText(str);
        }
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int mTransformSource) {
        navigationBar.setTitleRes(R.string.announcement);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_account_notice;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and does nothing, while other keys keep the base handling.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to the presenter without calling super.onActivityResult.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }
}
