/*
 * Full-screen web view presenter with the toolbar hidden and no title updates.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.view.X5WebView;

public class X5WebPresenter extends WebViewPresenter {

    public X5WebPresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5webview;
    }

    @Override
    protected X5WebView getWebView() {
        // Relies on the view being a BaseFragment whose root is a RelativeLayout, with the web
        // view as child 0 and the progress bar as child 1; reordering the layout breaks both
        // getters.
        return (X5WebView) ((RelativeLayout)((BaseFragment)getView()).getRootView()).getChildAt(0);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar) ((RelativeLayout) ((BaseFragment) getView()).getRootView()).getChildAt(1);
    }


    @Override
    public boolean isToolbarVisible() {
        return false;
    }
}
