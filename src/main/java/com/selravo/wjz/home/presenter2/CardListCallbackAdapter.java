/*
 * Callback that forwards advice loaded by the model to the view of the CardListPresenter it was
 * made for.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.home.contract.card.BudgetAdviceContract;

import java.util.List;

final class CardListCallbackAdapter implements BudgetAdviceContract.AdviceLoadCallback {

    private final CardListPresenter presenter;

    private CardListCallbackAdapter(CardListPresenter presenter) {
        this.presenter = presenter;
    }

    public static BudgetAdviceContract.AdviceLoadCallback of(CardListPresenter presenter) {
        return new CardListCallbackAdapter(presenter);
    }

    @Override
    public void onAdviceLoaded(List cardEntities) {
        // Reads presenter.view when the callback fires, not when the adapter was created, and
        // drops the result if the view is null.
        if (presenter.view != null) {
            presenter.view.showAdvice(cardEntities);
        }
    }

}
