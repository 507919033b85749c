/*
 * Turns a view click into a call to NavBarImpl.onBackClicked with the clicked view; the
 * constructor is private, so instances come only from the static create factory.
 */
package com.android.wacai.webview.app.nav;

import android.view.View;

final class NavBarClickListener implements View.OnClickListener {
    private final NavBarImpl impl;

    private NavBarClickListener(NavBarImpl impl) {
        this.impl = impl;
    }

    public static View.OnClickListener create(NavBarImpl impl) {
        return new NavBarClickListener(impl);
    }

    @Override
    public void onClick(View view) {
        impl.onBackClicked(view);
    }
}
