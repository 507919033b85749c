/*
 * Bridges a finished task to ConfirmFusePresenter: finish casts the task result to an int section
 * number and hands it to showSection, which draws that comparison row.
 */
package com.selravo.wjz.mvp.presenter.fuse;

import com.selravo.wjz.task.TaskCallback;

class ConfirmFuseCallback implements TaskCallback {
    private final ConfirmFusePresenter presenter;

    private ConfirmFuseCallback(ConfirmFusePresenter presenter) {
        this.presenter = presenter;
    }

    public static TaskCallback of(ConfirmFusePresenter presenter) {
        return new ConfirmFuseCallback(presenter);
    }


    @Override
    public void finish(Object result) {
        presenter.showSection((int)result);
    }
}
