/*
 * Dialog click listener for the OK button of the two-button dialog; it keeps the page's
 * WebViewCallback and forwards the click to DialogHandler.confirm, which answers onPageStarted.
 */
package com.android.wacai.webview.handlers;

import android.content.DialogInterface;

import com.android.wacai.webview.WebViewCallback;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final WebViewCallback handler;

    private PositiveClickListener(WebViewCallback handler) {
        this.handler = handler;
    }

    public static DialogInterface.OnClickListener create(WebViewCallback handler) {
        return new PositiveClickListener(handler);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHandler.confirm(handler, dialog, which);
    }
}
