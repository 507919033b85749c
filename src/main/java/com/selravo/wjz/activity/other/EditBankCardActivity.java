/*
 * Shows bank card details with a toolbar that switches between view and edit modes.
 * EditBankCardPresenter does the editing and reports back through the PromptView methods. The edit
 * menu item swaps the toolbar to a finish item and tells the presenter to enter edit mode. The
 * finish item asks the presenter to confirm, and it swaps the edit item back only when confirmEdit
 * returns true.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.EditBankCardPresenter;
import com.selravo.wjz.mvp.view.PromptView;
import com.selravo.wjz.ui.ToolbarController;

public class EditBankCardActivity extends BaseSwipeBackActivity implements PromptView {

    EditBankCardPresenter mPresenter;
    /**
     * Kept from updateNavigationBarStyle so the menu can be swapped later; null until that call.
     */
    ToolbarController mNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new EditBankCardPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_bank_card;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController mNavigationBar, int tag) {
        this.mNavigationBar = mNavigationBar;
        mNavigationBar.setTitleText(getString(R.string.card_detail));
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        int[] menuList = {R.menu.menu_edit};
        mNavigationBar.addMenuItems(menuList);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        switch (itemId) {
            // An id of -1 is handled as back navigation and closes the screen.
            case -1:
                finish();
                break;
            case R.id.action_finish://完成编辑模式
                if (mPresenter != null) {
                    // A false result keeps the finish item, so the user stays in edit mode.
                    if (mPresenter.confirmEdit()) {
                        mNavigationBar.clearMenu();
                        mNavigationBar.addMenuItems(new int[]{R.menu.menu_edit});
                    }
                }
                break;
            case R.id.action_edit://进入编辑模式
                // The menu is swapped before the presenter switches mode.
                mNavigationBar.clearMenu();
                mNavigationBar.addMenuItems(new int[]{R.menu.menu_finish});
                if (mPresenter != null) {
                    mPresenter.enterEditMode();
                }
                break;
            default:
                break;
        }
        // Every id, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public void showPrompt(String text) {
        // Presenter prompts appear as toasts.
        showToast(text);
    }

    /**
     * The loading helpers forward to the base class's loading view.
     */
    public void showLoading(boolean isShow) {
        showLoadingView(isShow);
    }

    public void hideLoading(boolean isEcho) {
        hideLoadingView(isEcho);
    }

    @Override
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
