package com.android.wacai.webview;

/**
 * The page lifecycle points at which PendingTaskManager runs its queued tasks.
 */
public enum LifecycleEvent {
    RESUME,
    DESTROY
}
