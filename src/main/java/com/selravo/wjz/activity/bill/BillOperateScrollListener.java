/*
 * Scroll listener for MyScrollView that holds a BillEditPresenter rather than the activity. On
 * each scroll it passes the presenter, with the new and previous scroll offsets, to the static
 * BillDetailsActivity._lambda$initBillOperateStyle$2.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.mvp.presenter2.BillEditPresenter;
import com.selravo.wjz.ui.MyScrollView;

final class BillOperateScrollListener implements MyScrollView.OnScrollListener {
    private final BillEditPresenter presenter;

    private BillOperateScrollListener(BillEditPresenter presenter) {
        this.presenter = presenter;
    }

    public static MyScrollView.OnScrollListener create(BillEditPresenter presenter) {
        return new BillOperateScrollListener(presenter);
    }

    @Override
    public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        BillDetailsActivity._lambda$initBillOperateStyle$2(presenter, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
