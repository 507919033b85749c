/*
 * Wraps a deferred call to HomeCardPresenter.updateProductCards with a captured list.
 * postUpdateProductCards runs it on the Android main thread when an empty Flowable completes.
 */
package com.selravo.wjz.home.card3;

import io.reactivex.functions.Action;

import java.util.List;

final class RefreshCardsAction implements Action {
    private final HomeCardPresenter presenter;
    private final List cards;

    private RefreshCardsAction(HomeCardPresenter presenter, List cards) {
        this.presenter = presenter;
        this.cards = cards;
    }

    public static Action create(HomeCardPresenter presenter, List cards) {
        return new RefreshCardsAction(presenter, cards);
    }

    @Override
    public void run() throws Exception {
        presenter.updateProductCards(cards);
    }
}
