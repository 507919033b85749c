/*
 * Bridges the expense category presenter to a card callback set through setCallback; showCategory
 * forwards each category data to it. It has no context and ignores toasts.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;

import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.contract.card.ExpenseCategoryContract;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.base.PresenterContract;

public class ExpenseCategoryViewImpl implements ExpenseCategoryContract.ExpenseCategoryView {
    private ExpenseCategoryContract.ExpenseCategoryPresenter presenter;
    private CardDataCallback<ExpenseCatelogDATA> callback;

    @Override
    public void attachPresenter(ExpenseCategoryContract.ExpenseCategoryPresenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    public void setPresenter(ExpenseCategoryContract.ExpenseCategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCategory(ExpenseCatelogDATA expenseCatelogDATA) {
        // Without a callback the data is dropped, not queued.
        if(callback!=null) {
            callback.onCardLoaded(expenseCatelogDATA);
        }
    }

    /**
     * The parameter is the callback itself; a later call replaces it, and null stops delivery.
     */
    public void setCallback(CardDataCallback<ExpenseCatelogDATA> view) {
        this.callback = view;
    }
}
