/*
 * Presenter for the bill stream card that asks its model for a sheet's stream data and forwards
 * the loaded result to the view. The constructor starts the model with run and then attaches
 * itself to the view. Either may be null, and every method checks for that before use.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.home.contract.card.BillStreamContract;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.mvp.PresenterController;

/**
 * 账单num
 */

public class BillStreamPresenter implements BillStreamContract.BillStreamPresenter{

    private BillStreamContract.BillStreamModel model;

    private BillStreamContract.BillStreamView view;

    public BillStreamPresenter(BillStreamContract.BillStreamModel model, BillStreamContract.BillStreamView view) {
        this.model = model;
        if (this.model != null) {
            this.model.run();
        }
        this.view = view;
        if (this.view != null) {
            this.view.attachPresenter(this);
        }
    }

    @Override
    public void start() {
        long sheetId = PresenterController.getInstance().getCurrentSheetId();
        // Uses the current sheet from PresenterController and passes 4 as the yearOffset.
        loadBillStream(sheetId, 4);
    }

    public void loadBillStream(long sheetId, int yearOffset) {
        if (model != null) {
            model.loadStreamPageWithCallback(sheetId, yearOffset, new BillStreamContract.BillStreamCallback() {
                @Override
                public void onStreamLoaded(BillStreamDATA data) {
                    if (view != null) view.showStream(data);
                }
            });
        }
    }

    /**
     * Unlike loadBillStream, the two refresh methods pass no callback, so nothing here forwards
     * their results to the view.
     */
    @Override
    public void refreshStreams(long sheetId) {
        if (model != null) {
            model.loadStreams(sheetId);
        }
    }

    @Override
    public void refreshStreamPage(long sheetId, int page) {
        if (model != null) {
            model.loadStreamPage(sheetId, page);
        }
    }
}
