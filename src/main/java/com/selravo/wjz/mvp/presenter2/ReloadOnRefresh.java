/*
 * Adapts a BillListPresenter to LoadMoreListener, so that each load-more callback is answered by
 * calling the presenter's refresh().
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.ui.recycleview.LoadMoreListener;

final class ReloadOnRefresh implements LoadMoreListener {
    private final BillListPresenter presenter;

    private ReloadOnRefresh(BillListPresenter presenter) {
        this.presenter = presenter;
    }

    public static LoadMoreListener create(BillListPresenter presenter) {
        return new ReloadOnRefresh(presenter);
    }

    @Override
    public void onLoadMore() {
        presenter.refresh();
    }
}
