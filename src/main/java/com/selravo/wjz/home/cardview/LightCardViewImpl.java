/*
 * Connects the light card presenter to two receivers. A data callback registered by showCards gets
 * each showCard result. A LightCardListener registered by showCardAction is asked to refresh by
 * showEmpty and to report exposure by hideCard.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;

import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.contract.card.LightCardContract;
import com.selravo.wjz.home.lightcard.LightCardListener;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.mvp.base.PresenterContract;

public class LightCardViewImpl implements LightCardContract.LightCardView {
    private CardDataCallback<LightCardDATA> callback;
    private LightCardListener delegate;
    @Override
    public void attachPresenter(LightCardContract.LightCardPresenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    public void setPresenter(LightCardContract.LightCardPresenter presenter) {

    }

    @Override
    public void showCard(LightCardDATA lightCardDATA) {
        // Data shown before showCards is called is dropped.
        if(callback!=null){
            callback.onCardLoaded(lightCardDATA);
        }
    }

    @Override
    public void showCards(CardDataCallback<LightCardDATA> callback) {
        this.callback = callback;

    }

    @Override
    public void showEmpty() {
        // Both delegate calls are skipped while no listener is set.
        if(delegate!=null)
        delegate.refresh();
    }

    @Override
    public void hideCard() {
        if(delegate!=null)
            delegate.reportExposure();
    }

    @Override
    public void showCardAction(LightCardListener listener) {
        // A later call replaces the listener; null turns off both refresh and exposure reporting.
        delegate = listener;
    }
}
