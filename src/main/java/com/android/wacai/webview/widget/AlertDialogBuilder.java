package com.android.wacai.webview.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog builder for the page's alert, confirm and prompt dialogs.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
