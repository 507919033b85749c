/*
 * Binds one NavBarOptions.NavButton to the WebViewHost it acts on, and on click hands both, plus
 * the clicked view, to the static NavBarImpl.onButtonClicked, so the listener holds no NavBarImpl
 * instance.
 */
package com.android.wacai.webview.app.nav;

import android.view.View;

import com.android.wacai.webview.NavBarOptions;
import com.android.wacai.webview.WebViewHost;

final class NavBarTabClickListener implements View.OnClickListener {
    private final NavBarOptions.NavButton tab;
    private final WebViewHost target;

    private NavBarTabClickListener(NavBarOptions.NavButton tab, WebViewHost target) {
        this.tab = tab;
        this.target = target;
    }

    public static View.OnClickListener create(NavBarOptions.NavButton tab, WebViewHost target) {
        return new NavBarTabClickListener(tab, target);
    }

    @Override
    public void onClick(View view) {
        NavBarImpl.onButtonClicked(tab, target, view);
    }
}
