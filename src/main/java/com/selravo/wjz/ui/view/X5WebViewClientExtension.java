/*
 * Implements the X5 client-extension interface as a pure forwarder: each touch, scroll and
 * over-scroll callback goes to the matching method of the X5WebView given at construction, with
 * the same arguments. For boolean callbacks the web view's result is returned unchanged, so all
 * the behaviour is decided by that web view.
 */
package com.selravo.wjz.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;

/**
 * Routes the touch and scroll calls of the page view back into X5WebView's compat methods.
 */
public class X5WebViewClientExtension implements IX5WebViewClientExtension {
    /**
     * Fixed at construction; every callback goes to this one instance.
     */
    private final X5WebView webView;

    public X5WebViewClientExtension(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return webView.onTouchEventCompat(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        return webView.interceptTouch(ev, view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        return webView.dispatchTouchEventWithLog(ev, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        webView.onScrollChangedCompat(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        webView.onOverScrolledCompat(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void computeScroll(View view) {
        webView.computeScrollCompat(view);
    }

    /**
     * The over-scroll callback passes all ten arguments through in the same order, including the
     * page view the call came from.
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return webView.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }
}
