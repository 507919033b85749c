/*
 * Implemented by ManagerCompletion, which ends a chain, and StopCallback, which ends runUntilStop.
 */
package com.android.wacai.webview.middleware;

/**
 * 完成并跳出整个中间件的执行
 */
public interface Completion {
    void invoke();
}
