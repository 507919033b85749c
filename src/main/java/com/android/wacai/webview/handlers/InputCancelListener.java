/*
 * Dialog click listener for the cancel button of the text-input dialog; it keeps the page's
 * WebViewCallback and forwards each click to DialogHandler.cancelWithText, which answers
 * onPageFinished.
 */
package com.android.wacai.webview.handlers;

import android.content.DialogInterface;

import com.android.wacai.webview.WebViewCallback;

final class InputCancelListener implements DialogInterface.OnClickListener {
    private final WebViewCallback handler;

    private InputCancelListener(WebViewCallback handler) {
        this.handler = handler;
    }

    public static DialogInterface.OnClickListener create(WebViewCallback handler) {
        return new InputCancelListener(handler);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHandler.cancelWithText(handler, dialog, which);
    }
}
