/*
 * Adapts ViewTreeObserver's global-layout callback to KeyboardResizer.onLayoutChanged, so the
 * resizer re-measures the visible window after every layout pass of the content frame.
 */
package com.android.wacai.webview.support;

import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KeyboardResizer resizer;

    private KeyboardLayoutListener(KeyboardResizer resizer) {
        this.resizer = resizer;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(KeyboardResizer keyboardResizer) {
        return new KeyboardLayoutListener(keyboardResizer);
    }

    @Override
    public void onGlobalLayout() {
        resizer.onLayoutChanged();
    }
}
