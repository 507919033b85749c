/*
 * Marker handler type that declares no methods of its own.
 */
package com.android.wacai.webview.middleware;

public interface SimpleMiddleware extends LifeCycleHandler {

}
