/*
 * Observable, serializable base for the screen models, giving them a data-loading hook and the
 * current sheet id.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.BaseObservable;

import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.TaskCallback;

import java.io.Serializable;

public class BaseModel2 extends BaseObservable implements Serializable {
    /**
     * Does nothing here; models that load data override it and report through callback.
     */
    public void initDataFinish(TaskCallback callback, int resultNum) {
    }

    protected long getSheetId() {
        return PresenterController.getInstance().getCurrentSheetId();
    }
}
