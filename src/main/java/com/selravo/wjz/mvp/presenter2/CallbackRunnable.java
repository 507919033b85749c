/*
 * Wraps an AvatarCompressTask as a Runnable whose run calls the task's callbackReal, so that call
 * can be handed to anything that takes a Runnable.
 */
package com.selravo.wjz.mvp.presenter2;

final class CallbackRunnable implements Runnable {

    private final AvatarCompressTask task;

    private CallbackRunnable(AvatarCompressTask task) {
        this.task = task;
    }

    public static Runnable create(AvatarCompressTask task) {
        return new CallbackRunnable(task);
    }

    @Override
    public void run() {
        task.callbackReal();
    }
}
