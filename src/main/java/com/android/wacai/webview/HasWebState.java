/*
 * Marks a type that exposes its WebViewState; PageHost extends it.
 */
package com.android.wacai.webview;

public interface HasWebState {
    WebViewState getState();
}
