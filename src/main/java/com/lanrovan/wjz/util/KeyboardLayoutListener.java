/*
 * Detects the soft keyboard on each global layout pass by comparing the root view's height with
 * the visible window frame of the watched view. The results are written straight into the
 * KeyboardWatcher's package-private fields. A gap larger than the status bar plus the navigation
 * bar counts as the keyboard being shown. Listeners are notified only on changes between shown and
 * hidden.
 */
package com.lanrovan.wjz.util;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final KeyboardWatcher watcher;

    private KeyboardLayoutListener(KeyboardWatcher keyboardWatcher) {
        this.watcher = keyboardWatcher;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(KeyboardWatcher keyboardWatcher) {
        return new KeyboardLayoutListener(keyboardWatcher);
    }

    @Override
    public void onGlobalLayout() {
        Rect windowRect = new Rect();
        watcher.view.getWindowVisibleDisplayFrame(windowRect);
        // 根视图高度与可见区域高度之差，超过状态栏与虚拟键高度之和即视为键盘弹出
        int heightDifference = watcher.view.getRootView().getHeight() - (windowRect.bottom - windowRect.top);
        // The keyboard height is measured once, on the first pass with a large enough gap, and
        // then kept. Example: root 2000, visible 1100, status bar 60 and navigation bar 0 give a
        // gap of 900 and a height of 840.
        if (watcher.keyboardHeight == 0 && heightDifference > watcher.statusBarHeight + watcher.softButtonsHeight) {
            watcher.keyboardHeight = heightDifference - watcher.statusBarHeight - watcher.softButtonsHeight;
        }
        // Comparing with the previous state means one event per show or hide, not one per layout
        // pass.
        if (watcher.keyboardShowing) {
            if (heightDifference <= watcher.statusBarHeight + watcher.softButtonsHeight) {
                watcher.keyboardShowing = false;
                watcher.notifyKeyboardHidden();
            }
        } else {
            if (heightDifference > watcher.statusBarHeight + watcher.softButtonsHeight) {
                watcher.keyboardShowing = true;
                watcher.notifyKeyboardShow(watcher.keyboardHeight);
            }
        }
    }

}
