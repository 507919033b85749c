/*
 * Dialog click listener for the confirm button of the text-input dialog; it keeps the page's
 * WebViewCallback and the EditText, and forwards the click to DialogHandler.confirmWithText, which
 * reads the field and returns its text.
 */
package com.android.wacai.webview.handlers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.wacai.webview.WebViewCallback;

final class InputConfirmListener implements DialogInterface.OnClickListener {
    private final WebViewCallback handler;
    private final EditText input;

    private InputConfirmListener(WebViewCallback handler, EditText input) {
        this.handler = handler;
        this.input = input;
    }

    public static DialogInterface.OnClickListener create(WebViewCallback handler, EditText input) {
        return new InputConfirmListener(handler, input);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHandler.confirmWithText(handler, input, dialog, which);
    }
}
