/*
 * Declares no methods; WebViewHost.addListener takes instances of it.
 */
package com.android.wacai.webview;

public interface WebEventListener {
}
