package com.selravo.wjz.callback;

/**
 * 任务回调
 */
public interface Callback {

    /**
     * Marker interface with no members; any implementing type can be passed to dispatch.
     */
    interface Target2 {

    }
    /**
     * 分发
     *
     * @param target 回传参数
     */
    void dispatch(Target2 target);
}
