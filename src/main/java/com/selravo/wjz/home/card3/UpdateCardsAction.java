/*
 * Wraps a deferred call to HomeCardPresenter.updateCards with a captured list. postUpdateCards
 * schedules it through an empty Flowable observed on the main thread, so the update runs there on
 * completion.
 */
package com.selravo.wjz.home.card3;

import io.reactivex.functions.Action;

import java.util.List;

/**
 * Description:更新卡片Action
 */

final class UpdateCardsAction implements Action {
    private final HomeCardPresenter presenter;
    private final List cards;

    private UpdateCardsAction(HomeCardPresenter presenter, List cards) {
        this.presenter = presenter;
        this.cards = cards;
    }

    public static Action create(HomeCardPresenter presenter, List cards) {
        return new UpdateCardsAction(presenter, cards);
    }

    @Override
    public void run() throws Exception {
        presenter.updateCards(cards);
    }
}
