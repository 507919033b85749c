/*
 * Implements the expense category detail view by forwarding each detail data from showDetail to a
 * card callback set through setCallback. It has no context and ignores toasts.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;

import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.contract.card.ExpenseCatelogDetailContract;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.base.PresenterContract;

public class ExpenseSummaryViewImpl implements ExpenseCatelogDetailContract.ExpenseCatelogDetailView {
    private ExpenseCatelogDetailContract.ExpenseCatelogDetailPresenter presenter;
    private CardDataCallback<ExpenseCatelogDATA> callback;

    @Override
    public void attachPresenter(ExpenseCatelogDetailContract.ExpenseCatelogDetailPresenter presenter) {
        // attachPresenter only stores the presenter through setPresenter.
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    public void setPresenter(ExpenseCatelogDetailContract.ExpenseCatelogDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDetail(ExpenseCatelogDATA expenseCatelogDATA) {
        // Details arriving before setCallback are dropped, not queued.
        if(callback!=null) {
            callback.onCardLoaded(expenseCatelogDATA);
        }
    }

    public void setCallback(CardDataCallback<ExpenseCatelogDATA> view) {
        // Each call replaces the previous callback; null stops delivery.
        this.callback = view;
    }
}
