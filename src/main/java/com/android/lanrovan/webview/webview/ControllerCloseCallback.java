/*
 * Adapts a WebViewController to a PendingTaskManager task: running the task calls closeWindow on
 * the wrapped controller, so the controller can queue its own closing for a lifecycle event.
 */
package com.android.lanrovan.webview.webview;

import com.android.wacai.webview.PendingTaskManager;

final class ControllerCloseCallback implements PendingTaskManager.Task {

    private final WebViewController controller;

    private ControllerCloseCallback(WebViewController controller) {
        this.controller = controller;
    }

    public static PendingTaskManager.Task create(WebViewController controller) {
        return new ControllerCloseCallback(controller);
    }

    @Override
    public void run() {
        controller.closeWindow();
    }
}
