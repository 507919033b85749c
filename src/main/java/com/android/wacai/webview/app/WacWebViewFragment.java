/*
 * Builds the web page screen. It inflates the layout, finds the nav bar view, and creates a web
 * view through the provider configured in WebViewInitializer, inserting it into the container. The
 * web view then goes to a WebViewController together with the namespace and URL from the fragment
 * arguments. Lifecycle calls and activity results are forwarded to the controller. As the
 * PageHost, the fragment gives the controller the host activity, the nav bar state and the root
 * view. handleBack lets the owning activity ask whether the page consumed a back press.
 */
package com.android.wacai.webview.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.wacai.webview.PageHost;
import com.android.wacai.webview.ProgressListener;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewInitializer;
import com.android.wacai.webview.WebViewState;
import com.android.lanrovan.webview.webview.WebViewController;
import com.lanrovan.lib.common.util.ViewUtils;

import rx.functions.Func0;
import rx.internal.util.SubscriptionList;

public final class WacWebViewFragment extends Fragment implements PageHost {

    private boolean loading;
    private boolean refreshEnabled = false;

    private SubscriptionList subscriptions = new SubscriptionList();

    private ViewGroup webViewContainer;

    private Activity activity;

    private View rootView;

    private View overlayView;

    private rx.functions.Action0 onBackAction;
    private Func0<Boolean> backPredicate;

    private ProgressListener statusBarStyle;

    private WebViewController webViewPresenter;

    private WebViewHost webView;

    private WebViewState navBar;

    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the configuration read in initWebView is
        // initialised by then.
        WebViewInitializer.init();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webv_webview, container, false);
        webViewContainer = (ViewGroup) ViewUtils.findView(rootView, R.id.webview_container);
        // The nav bar is looked up before the controller is created, so getNavBar returns the real
        // view rather than WebViewState.EMPTY if the controller asks for it during onCreate.
        initNavBar();
        initWebView();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached so that setResult and finish still reach the activity; getHostActivity falls back to
        // getActivity() while this is null.
        this.activity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This refreshes the cached activity once it is fully created.
        this.activity =getActivity();
    }

    private void initWebView() {
        refreshLayout = (SwipeRefreshLayout) ViewUtils.findView(rootView, R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light);

        webView = WebViewInitializer.getConfig().getProvider().createWebView(rootView.getContext());

        // Index 1 places the web view after the container's first child. The layout must give
        // webview_container at least one child, or addView throws IndexOutOfBoundsException.
        webViewContainer.addView(webView.getView(), 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webViewPresenter = new WebViewController(webView);
        // getArguments() must be non-null; WacWebViewActivity always supplies both keys when it
        // creates this fragment.
        webViewPresenter.onCreate(this, getArguments().getString(WacWebViewActivity.FROM_NAME_SPACE), getArguments().getString(WacWebViewActivity.FROM_URL));

        // refreshEnabled starts false, so pull-to-refresh stays off unless that flag changes
        // first.
        refreshLayout.setEnabled(refreshEnabled);
    }

    private void initNavBar() {
        navBar = (WebViewState) ViewUtils.findView(rootView, R.id.navbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // webViewPresenter exists only after onCreateView has run.
        if (webViewPresenter != null) webViewPresenter.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewPresenter != null) webViewPresenter.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewPresenter != null) webViewPresenter.onDestroy(this);
        // The controller is told first, then the fragment's own Rx subscriptions are released.
        subscriptions.unsubscribe();
    }

    /**
     * Returns true when the press was consumed. The checks are tried in order and the first match
     * wins, so a legacy listener set through setLegacyListener overrides every other case. A
     * visible overlay is hidden rather than leaving the page.
     */
    public boolean handleBack() {
        if (onBackAction != null) {
            onBackAction.call();
            return true;
        } else if (backPredicate != null && backPredicate.call()) {
            return true;
        } else if (webView != null && webView.isDestroyed()) {
            webView.destroy();
            return true;
        } else if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        // This clears the loading flag together with hiding the overlay.
        loading = false;
        ViewUtils.hide(overlayView);
    }

    /**
     * Without a cached activity, the page counts as finishing.
     */
    private boolean isActive() {
        return activity != null && !activity.isFinishing();
    }

    @Override
    public boolean isFinishing() {
        return !isActive();
    }

    @Override
    public void show() {
        if (isActive()) activity.finish();
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        // setResult does nothing until onAttach has cached the activity.
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (getActivity() != null && !isDetached()) {
            // Dial intents are started plainly. All others use request code 10000, so their
            // results come back to onActivityResult and on to the controller.
            if (Intent.ACTION_DIAL.equals(intent.getAction())) {
                super.startActivity(intent);
            } else {
                startActivityForResult(intent, 10000);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() != null && !isDetached()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (getActivity() != null && !isDetached()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webViewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getHostActivity() {
        // Prefers the cached activity and falls back to the live one.
        return activity != null ? activity : getActivity();
    }

    @Override
    public WebViewState getNavBar() {
        // WebViewState.EMPTY stands in when the layout has no navbar view, so callers never
        // receive null.
        return navBar != null ? navBar : WebViewState.EMPTY;
    }

    @Override
    public WebViewState getState() {
        return getNavBar();
    }

    @Override
    public View getRootView() {
        // This returns the top of the whole window's view tree, not the fragment's inflated
        // layout.
        return rootView.getRootView();
    }

    @Override
    public ProgressListener getHandler() {
        return statusBarStyle;
    }

    @Override
    public void setLegacyListener(rx.functions.Action0 onBackAction) {
        // A non-null action makes handleBack call it and consume every back press; null restores
        // the normal chain.
        this.onBackAction = onBackAction;
    }

}
