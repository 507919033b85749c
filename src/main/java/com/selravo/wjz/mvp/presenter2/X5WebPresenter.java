/*
 * Configures a web screen on top of WebViewPresenter: its own layout, a URL with the user's phone
 * number added, and a web view and progress bar found by their position in the layout. The title
 * is not updated from the page and the toolbar is hidden.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter.webview.WebViewPresenter;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

public class X5WebPresenter extends WebViewPresenter {

    public X5WebPresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5webview;
    }

    @Override
    protected String getUrl() {
        // With no passport, or an empty phone, the base URL is returned unchanged.
        UserPassport userPassport = UserSession.getInstance().getUserPassport();
        String phone = null;
        if (userPassport != null) {
            phone = userPassport.getPhone();
        }
        if (StringUtil.isNotEmpty(phone)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("phone", phone);
            String url = super.getUrl();
            // For phone "123" the result is the base URL plus "?" plus the query built from
            // {phone=123}, so the base URL is expected to have no query of its own.
            return url + "?" + buildQuery(param);
        }
        return super.getUrl();
    }

    @Override
    protected X5WebView getWebView() {
        // The root is cast to RelativeLayout and child 0 is taken as the web view. The x5webview
        // layout must keep this order or the cast fails.
        return (X5WebView) ((RelativeLayout) ((BaseFragment) getView()).getRootView()).getChildAt(0);
    }

    @Override
    protected ProgressBar getProgressBar() {
        // Child 1 of the same root is taken as the progress bar, so it must stay second in the
        // layout.
        return (ProgressBar) ((RelativeLayout) ((BaseFragment) getView()).getRootView()).getChildAt(1);
    }

    @Override
    public void onResult(ToolbarController toolbarController, int largeId) {
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }
}
