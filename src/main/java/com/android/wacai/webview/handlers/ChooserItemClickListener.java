/*
 * Carries the state that a click in the file chooser needs and passes it, with the click's own
 * arguments, to the owning FileChooserHandler's handleItemClick. The flag array is the same object
 * given to ChooserDismissListener, so a value written during the click is visible to the dismiss
 * listener.
 */
package com.android.wacai.webview.handlers;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.AdapterView;

import com.android.wacai.webview.WebViewContext;

final class ChooserItemClickListener implements AdapterView.OnItemClickListener {
    private final FileChooserHandler owner;
    /**
     * Shared one-element array that acts as a mutable box, so both listeners read and write the
     * same flag.
     */
    private final boolean[] flag;
    private final WebViewContext webView;
    private final ValueCallback callback;
    private final Context context;

    private ChooserItemClickListener(
            FileChooserHandler owner,
            boolean[] flag,
            WebViewContext webView,
            ValueCallback callback,
            Context context) {
        this.owner = owner;
        this.flag = flag;
        this.webView = webView;
        this.callback = callback;
        this.context = context;
    }

    public static AdapterView.OnItemClickListener create(
            FileChooserHandler owner,
            boolean[] flag,
            WebViewContext webView,
            ValueCallback callback,
            Context context) {
        return new ChooserItemClickListener(owner, flag, webView, callback, context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.handleItemClick(flag, webView, callback, context, parent, view, position, id);
    }
}
