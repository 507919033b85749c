/*
 * Answers page dialog requests by showing native dialogs on the host activity: one button, OK and
 * cancel, or a text input. Each method shows its dialog, invokes the preload Completion at once
 * and returns true to mark the request as handled. The user's later answer reaches the page
 * through the WebViewCallback, via small listener classes that call back into the static confirm,
 * cancel, confirmWithText and cancelWithText methods.
 */
package com.android.wacai.webview.handlers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.wacai.webview.PageHost;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewCallback;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.widget.AlertDialogBuilder;

public class DialogHandler extends DefaultMiddleware {
    /**
     * Shows the message with a single button that has no listener, so pressing it only closes the
     * dialog.
     */
    @Override
    public boolean shouldOverrideUrl(
            final WebViewContext webViewContext,
            String startUrl,
            String alert,
            final WebViewCallback currentHandler,
            final Completion preload) {
        AlertDialogBuilder builder = new AlertDialogBuilder(webViewContext.getHost().getHostActivity());
        builder.setTitle(R.string.webv_txtAlertTitleInfo);
        builder.setMessage(alert);
        builder.setPositiveButton(R.string.webv_txtSure, null);
        builder.show();

        // Signalled before the user answers, so the page is released at once and preload then
        // continues the chain.
        currentHandler.onPageStarted();
        preload.invoke();
        return true;
    }

    /**
     * Unlike shouldOverrideUrl, the page is not released here; the callback waits for the dialog's
     * answer.
     */
    @Override
    public boolean shouldInterceptUrl(
            WebViewContext webViewContext,
            String startUrl,
            String alert,
            final WebViewCallback currentHandler,
            final Completion preload) {
        AlertDialogBuilder builder = new AlertDialogBuilder(webViewContext.getHost().getHostActivity());
        builder.setTitle(R.string.webv_txtAlertTitleInfo);
        builder.setMessage(alert);
        builder.setPositiveButton(R.string.webv_txtSure, PositiveClickListener.create(currentHandler));
        builder.setNegativeButton(R.string.webv_txtCancel, NegativeClickListener.create(currentHandler));
        builder.setOnCancelListener(dialog -> currentHandler.onPageFinished());
        builder.show();

        // The answer arrives later: PositiveClickListener calls onPageStarted,
        // NegativeClickListener or closing the dialog with back or outside calls onPageFinished.
        preload.invoke();
        return true;
    }

    /**
     * Reached from PositiveClickListener; only the callback is used, and the dialog and button
     * index are there to match the listener's signature.
     */
    static void confirm(WebViewCallback currentHandler, DialogInterface dialogInterface, int i) {
        currentHandler.onPageStarted();
    }

    /**
     * Reached from NegativeClickListener; gives the same onPageFinished answer as cancelling the
     * dialog.
     */
    static void cancel(WebViewCallback currentHandler, DialogInterface dialogInterface, int i) {
        currentHandler.onPageFinished();
    }

    @Override
    public boolean shouldHandlePrompt(
            WebViewContext webViewContext,
            String startUrl,
            String message,
            String defaultValue,
            final WebViewCallback currentHandler,
            final Completion preload) {
        // The input starts with defaultValue. Confirm returns its text through onUrlChanged;
        // cancel, back or a tap outside calls onPageFinished.
        PageHost host = webViewContext.getHost();
        AlertDialogBuilder builder = new AlertDialogBuilder(host.getHostActivity());
        builder.setTitle(R.string.webv_txtAlertTitleInfo);
        builder.setMessage(message);
        EditText et = new EditText(host.getHostActivity());
        // A single-line field means Enter adds no newline to the text that is returned.
        et.setSingleLine();
        et.setText(defaultValue);
        // The same EditText is held by InputConfirmListener, which reads it when the user
        // confirms.
        builder.setView(et);
        builder.setPositiveButton(R.string.webv_txtSure, InputConfirmListener.create(currentHandler, et));
        builder.setNegativeButton(R.string.webv_txtCancel, InputCancelListener.create(currentHandler));
        builder.setOnCancelListener(dialog -> currentHandler.onPageFinished());
        builder.show();

        preload.invoke();

        return true;
    }

    /**
     * The text is read at click time, so the page gets what the user typed, or defaultValue if the
     * field was left alone; an emptied field gives an empty string.
     */
    static void confirmWithText(WebViewCallback currentHandler, EditText et, DialogInterface dialogInterface, int i) {
        currentHandler.onUrlChanged(et.getText().toString());
    }

    /**
     * Reached from InputCancelListener; any typed text is discarded.
     */
    static void cancelWithText(WebViewCallback currentHandler, DialogInterface dialogInterface, int i) {
        currentHandler.onPageFinished();
    }
}
