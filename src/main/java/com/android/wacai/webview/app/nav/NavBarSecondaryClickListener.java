/*
 * Turns a view click into a call to NavBarImpl.onCloseClicked, passing the clicked view; the
 * private constructor leaves create as the only way to build one.
 */
package com.android.wacai.webview.app.nav;

import android.view.View;

final class NavBarSecondaryClickListener implements View.OnClickListener {
    private final NavBarImpl impl;

    private NavBarSecondaryClickListener(NavBarImpl impl) {
        this.impl = impl;
    }

    public static View.OnClickListener create(NavBarImpl impl) {
        return new NavBarSecondaryClickListener(impl);
    }

    @Override
    public void onClick(View view) {
        impl.onCloseClicked(view);
    }
}
