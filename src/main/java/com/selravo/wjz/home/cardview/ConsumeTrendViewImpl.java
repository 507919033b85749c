/*
 * Bridges the consumption trend presenter to a card callback: showTrendCards registers the
 * callback, and showTrend hands each trend data to it. It has no context and ignores toasts.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;

import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.contract.card.ConsumeTrendContract;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.mvp.base.PresenterContract;

public class ConsumeTrendViewImpl implements ConsumeTrendContract.ConsumeTrendView {
    private ConsumeTrendContract.ConsumeTrendPresenter presenter;
    private CardDataCallback<ConsumeTredDATA> callback;

    @Override
    public void attachPresenter(ConsumeTrendContract.ConsumeTrendPresenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    public void setPresenter(ConsumeTrendContract.ConsumeTrendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTrend(ConsumeTredDATA dataSource) {
        // Trend data shown before a callback is registered is dropped.
        if(callback!=null){
            callback.onCardLoaded(dataSource);
        }
    }


    @Override
    public void showTrendCards(CardDataCallback<ConsumeTredDATA> callback) {
        // Despite its name, this only stores the callback; a later call replaces it.
        this.callback = callback;
    }
}
