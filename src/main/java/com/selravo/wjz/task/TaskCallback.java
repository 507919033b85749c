/*
 * Receives the finished object, such as a task passing itself.
 */
package com.selravo.wjz.task;

import java.io.Serializable;

/**
 * 任务完成回调接口
 * 
 * 
 * @param <T>
 */
public interface TaskCallback<T> extends Serializable {

    public void finish(T result);
}
