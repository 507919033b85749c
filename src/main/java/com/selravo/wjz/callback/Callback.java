package com.selravo.wjz.callback;

/**
 * 任务回调
 */
public interface Callback {

    /**
     * Told when the dispatching view's visibility changes.
     */
    interface Target2 {

        void onVisibilityChanged(android.view.View view, int visibility);
    }
    /**
     * 分发
     *
     * @param target 回传参数
     */
    void dispatch(Target2 target);
}
