/*
 * Presenter for the light card that combines model queries with the shared CountdownManager
 * singleton. loadCard installs a listener that shows the empty state when the countdown finishes.
 * refreshCards restarts the countdown, reloadCards cancels it, and clearCards cancels it and
 * detaches the listener. The constructor only stores the view and model.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.contract.card.LightCardContract;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.logic.CountdownManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserSession;

import java.util.List;

public class LightCardPresenter implements LightCardContract.LightCardPresenter {

    private LightCardContract.LightCardModel model;
    /**
     * Package-visible so LightCardCallbackAdapter can reach the view.
     */
    LightCardContract.LightCardView view;

    public LightCardPresenter(LightCardContract.LightCardView view, LightCardContract.LightCardModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void start() {
        long sheetId = PresenterController.getInstance().getCurrentSheetId();
        loadLightCard(sheetId);
    }

    public void loadLightCard(long sheetId) {
        model.queryCard(sheetId, new LightCardContract.LightCardCallback() {
            @Override
            public void onCardLoaded(LightCardDATA data) {
                view.showCard(data);
            }

            @Override
            public void onLoaded() {
                view.hideCard();
            }
        });
    }

    @Override
    public void loadCard(long sheetId) {
        // The listener is set on a singleton, so it replaces whatever listener was registered
        // before.
        CountdownManager.getInstance().setListener(new CountdownManager.CountdownListener() {
            @Override
            public void onTick(long millis) {
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.showEmpty();
                }
            }
        });
        // In lock-screen mode the countdown is not started, and only the remaining time for the
        // sheet is set.
        if (!UserSession.getInstance().isLockScreen()) {
            CountdownManager.getInstance().start(sheetId);
        } else {
            CountdownManager.getInstance().setRemainingMillis(sheetId);
        }
    }

    @Override
    public void refreshCards() {
        CountdownManager.getInstance().restart();
    }

    @Override
    public void reloadCards() {
        CountdownManager.getInstance().cancel();
    }

    @Override
    public void clearCards() {
        CountdownManager.getInstance().cancel();
        CountdownManager.getInstance().setListener(null);
    }

    @Override
    public void loadCards(List<BudgetAdviceDb> items) {
        // Cancelling and detaching first means an earlier countdown cannot call showEmpty after
        // this reload.
        clearCards();
        model.queryCardAdvice(items, LightCardCallbackAdapter.of(this));
    }


}
