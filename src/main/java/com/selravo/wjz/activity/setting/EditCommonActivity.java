/*
 * Generic single-field edit screen whose behaviour comes from an EditCommonPresenter chosen by the
 * presenter_type extra, which defaults to 0 when absent. The presenter handles the toolbar and
 * menu items. This class exposes the LimitEditText and keyboard hiding through LimitInputView. On
 * creation the input is tinted with the theme colour and given focus.
 */
package com.selravo.wjz.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.EditCommonPresenter;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.LimitEditText;

@Router(value = "app-wjz/outputBill", intParams = "presenter_type")
public class EditCommonActivity extends BaseSwipeBackActivity implements LimitInputView {


    private EditCommonPresenter mPresenter;

    private InputMethodManager mImm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onCreate, so mPresenter is already set during the base class's setup.
        mPresenter = EditCommonPresenter.create(getPresenterType(), this);
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        getEditText().setPrimaryColor(TintHelper.getThemeColor());
        requestFource();
        setPresenter(mPresenter);
    }

    private void requestFource() {
        LimitEditText let_input = getEditText();
        // Makes the field focusable and requests focus, so it is active as soon as the screen
        // opens.
        let_input.setFocusable(true);
        let_input.requestFocus();
        let_input.setFocusableInTouchMode(true);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_common;
    }

    private int getPresenterType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("presenter_type", 0);
        } else {
            return 0;
        }
    }

    @Override
    public void hideInput() {
        // With HIDE_NOT_ALWAYS, the keyboard is not hidden if the user opened it explicitly.
        mImm.hideSoftInputFromWindow(getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public LimitEditText getEditText() {
        return getView(R.id.let_input);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // For any menu id other than -1, the answer is whether the presenter supports that item;
        // -1 falls through to the base handling.
        return itemId != -1 ? mPresenter.isSupported(itemId) : super.onItemSelectListener(itemId);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int navigationBarChange) {
        mPresenter.onResult(toolbar, navigationBarChange);
    }
}
