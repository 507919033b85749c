/*
 * Refresh callback that hides the card on its LightCardPresenter's view once the model reports a
 * refresh, and skips this when that view is null.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.home.contract.card.LightCardContract;

final class LightCardCallbackAdapter implements LightCardContract.LightCardRefreshCallback {
    private final LightCardPresenter presenter;

    private LightCardCallbackAdapter(LightCardPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    public static LightCardContract.LightCardRefreshCallback of(LightCardPresenter presenter) {
        return new LightCardCallbackAdapter(presenter);
    }

    @Override
    public void onRefreshed() {
        if(presenter.view != null) {
            presenter.view.hideCard();
        }
    }

}
