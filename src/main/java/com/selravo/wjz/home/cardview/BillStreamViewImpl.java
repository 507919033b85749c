/*
 * Bridges the bill stream presenter to a card callback: loadStream registers the callback, and
 * showStream passes each loaded stream data to it. It has no context and ignores toasts.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;

import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.contract.card.BillStreamContract;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.mvp.base.PresenterContract;

public class BillStreamViewImpl implements BillStreamContract.BillStreamView {
    private BillStreamContract.BillStreamPresenter presenter;
    private CardDataCallback<BillStreamDATA> callback;

    @Override
    public void attachPresenter(BillStreamContract.BillStreamPresenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    public void setPresenter(BillStreamContract.BillStreamPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showStream(BillStreamDATA streamDATA) {
        // Data shown before loadStream registers a callback is dropped, not queued.
        if(callback!=null) {
            callback.onCardLoaded(streamDATA);
        }
    }

    @Override
    public void loadStream(CardDataCallback<BillStreamDATA> callback) {
        // A later call replaces the callback; passing null stops delivery.
        this.callback = callback;
    }
}
