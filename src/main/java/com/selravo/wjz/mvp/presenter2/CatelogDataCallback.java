/*
 * Task callback given to the catalog icon load. When the load finishes it refreshes the
 * presenter's icon adapter so the grid shows the loaded icons.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.task.TaskCallback;

final class CatelogDataCallback implements TaskCallback {

    private final AddCatelogPresenter presenter;

    private CatelogDataCallback(AddCatelogPresenter presenter) {
        this.presenter = presenter;
    }

    public static TaskCallback create(AddCatelogPresenter presenter) {
        return new CatelogDataCallback(presenter);
    }

    @Override
    public void finish(Object result) {
        presenter.iconAdapter.notifyDataSetChanged();
    }
}
