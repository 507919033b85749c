/*
 * Common root of every handler type that MiddlewareManager stores and runs.
 */
package com.android.wacai.webview.middleware;

public interface LifeCycleHandler {

}
