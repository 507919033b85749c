package com.android.wacai.webview.app.nav;

/**
 * A nav bar that holds the options bound before the page is created and draws them once it is.
 */
public interface NavBarView {
    void applyPendingOption();
}
