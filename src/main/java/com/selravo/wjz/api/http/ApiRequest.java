/*
 * Holds per-request state for subclasses that also implement TaskCallback: a count starting at 3,
 * an execute count, and record and offline flags. Each has a plain getter and setter, and nothing
 * here compares or changes them by itself.
 */
package com.selravo.wjz.api.http;

import com.selravo.wjz.task.TaskCallback;

/**
 * 接口请求抽象实体
 */

public abstract class ApiRequest<T> implements TaskCallback<T> {

    private int mCount = 3;
    private boolean isRecord;
    private int mExecuteCount;
    private boolean isOffLine;

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public int getExecuteCount() {
        return mExecuteCount;
    }

    public void setExecuteCount(int exceuteCount) {
        this.mExecuteCount = exceuteCount;
    }

    public boolean isOffLine() {
        return isOffLine;
    }

    public void setOffLine(boolean offLine) {
        isOffLine = offLine;
    }
}
