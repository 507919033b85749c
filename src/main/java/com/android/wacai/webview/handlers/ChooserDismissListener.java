/*
 * Forwards the file chooser's dismissal to FileChooserHandler.onChooserDismiss, along with a
 * one-element boolean array shared with the item-click listener. That flag tells the handler
 * whether an item was picked; if none was, the page's ValueCallback gets null.
 */
package com.android.wacai.webview.handlers;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

final class ChooserDismissListener implements DialogInterface.OnDismissListener {
    private final boolean[] flag;
    private final ValueCallback callback;

    private ChooserDismissListener(boolean[] flag, ValueCallback callback) {
        this.flag = flag;
        this.callback = callback;
    }

    public static DialogInterface.OnDismissListener create(boolean[] flag, ValueCallback callback) {
        return new ChooserDismissListener(flag, callback);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FileChooserHandler.onChooserDismiss(flag, callback, dialog);
    }
}
