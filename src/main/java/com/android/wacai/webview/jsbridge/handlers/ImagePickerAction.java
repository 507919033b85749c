/*
 * Wraps a PickerOptions as a PendingTaskManager task, so the picker work can be queued and later
 * run through JsActions.executePickerTask with the options given at creation.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.PendingTaskManager;
import com.lanrovan.lib.imagepicker.PickerOptions;

final class ImagePickerAction implements PendingTaskManager.Task {

    private final PickerOptions picker;

    private ImagePickerAction(PickerOptions picker) {
        this.picker = picker;
    }

    public static PendingTaskManager.Task create(PickerOptions picker) {
        return new ImagePickerAction(picker);
    }

    @Override
    public void run() {
        JsActions.executePickerTask(picker);
    }
}
