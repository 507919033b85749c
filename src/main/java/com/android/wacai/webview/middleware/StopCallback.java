/*
 * Completion tied to one StopSignal. Invoking it marks that signal stopped, and runUntilStop
 * checks the signal after the handler returns.
 */
package com.android.wacai.webview.middleware;

final class StopCallback implements Completion {

    private final MiddlewareManager.StopSignal stop;

    private StopCallback(MiddlewareManager.StopSignal stop) {
        this.stop = stop;
    }

    public static Completion create(MiddlewareManager.StopSignal stop) {
        return new StopCallback(stop);
    }

    @Override
    public void invoke() {
        stop.stop();
    }
}
