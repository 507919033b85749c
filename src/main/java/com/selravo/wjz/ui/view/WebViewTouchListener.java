/*
 * Singleton touch listener that calls X5WebView.makeLongAvailable on every touch without consuming
 * it.
 */
package com.selravo.wjz.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener{
    private static final WebViewTouchListener instance=new WebViewTouchListener();
    private WebViewTouchListener(){}

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        X5WebView.makeLongAvailable();

        // Returning false lets the view still handle the touch normally.
        return false;
    }
}
