/*
 * Web view presenter that puts its title text in the toolbar when that text is non-empty and
 * otherwise leaves the toolbar alone, without calling the parent's onResult.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.StringUtil;

public class TitleBindPresenter extends WebViewPresenter {


    public TitleBindPresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onResult(ToolbarController toolbarController, int requestCode) {
        if (StringUtil.isNotEmpty(title)) {
            toolbarController.setTitleText(title);
        }
    }
}
