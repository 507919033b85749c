/*
 * Dialog click listener for the cancel button of the two-button dialog; it keeps the page's
 * WebViewCallback and forwards the click to DialogHandler.cancel, which answers onPageFinished.
 */
package com.android.wacai.webview.handlers;

import android.content.DialogInterface;

import com.android.wacai.webview.WebViewCallback;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    private final WebViewCallback handler;

    private NegativeClickListener(WebViewCallback handler) {
        this.handler = handler;
    }

    public static DialogInterface.OnClickListener create(WebViewCallback handler) {
        return new NegativeClickListener(handler);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHandler.cancel(handler, dialog, which);
    }
}
