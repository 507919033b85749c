package com.selravo.wjz.task;

import java.io.Serializable;

/**
 * 抽象任务对象
 *
 */
public interface Task extends Serializable {


    /**
     * set callback
     *
     * @param callback
     */
    public void setCallback(TaskCallback<Task> callback);

    /**
     * 任务执行对象
     */
    public void run();

}
