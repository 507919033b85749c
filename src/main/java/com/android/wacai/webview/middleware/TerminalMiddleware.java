/*
 * Marker handler type; BaseMiddleware implements it.
 */
package com.android.wacai.webview.middleware;

public interface TerminalMiddleware extends LifeCycleHandler {

}
