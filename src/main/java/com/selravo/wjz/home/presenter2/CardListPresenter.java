/*
 * Presenter for advice cards that queries its model and passes each result to the view through
 * callbacks. Creating it runs the model, attaches the presenter to the view and registers it on
 * the default EventBus, so it stays subscribed until release is called. release unregisters only
 * while still registered. An EventMessage of type 316, received on the main thread, reloads the
 * cards for the current sheet.
 */
package com.selravo.wjz.home.presenter2;

import android.content.Context;

import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.UserSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询的 卡片的 presenter
 */

public class CardListPresenter implements BudgetAdviceContract.BudgetAdvicePresenter {

    private Context context;

    private BudgetAdviceContract.BudgetAdviceModel model;

    /**
     * Package-visible so CardListCallbackAdapter can reach the view.
     */
    BudgetAdviceContract.BudgetAdviceView view;

    public CardListPresenter(Context context, BudgetAdviceContract.BudgetAdviceModel model, BudgetAdviceContract.BudgetAdviceView view) {
        this.context = context;
        this.model = model;
        this.view = view;
        if (this.model != null) {
            this.model.run();
        }

        if (this.view != null) {
            this.view.attachPresenter(this);
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == 316){
            long sheetId = PresenterController.getInstance().getCurrentSheetId();
            loadCards(sheetId);
        }
    }

    @Override
    public void release() {
        if (EventBus.getDefault().isRegistered(CardListPresenter.this)) {
            EventBus.getDefault().unregister(CardListPresenter.this);
        }
        if (view != null) {
            view.attachPresenter(this);
        }
    }

    public void loadCards(long sheetId) {
        if (model != null) {
            // Results arrive through CardListCallbackAdapter, which calls showAdvice on the view.
            model.queryAdvice(sheetId, CardListCallbackAdapter.of(this));
        }
    }

    @Override
    public void loadAdviceByUserAndBook(long userId, long sheetId) {
        // The session's uid is sent alongside the given userId, so the query uses both the
        // argument and the logged-in user.
        long uid = UserSession.getInstance().getUid();
        if (model != null) {
            model.queryAdviceCards(userId, sheetId, uid, new BudgetAdviceContract.AdviceCardsListener() {
                @Override
                public void onCardsChanged(List<? extends BaseCardEntity> items) {
                    if (view != null) {
                        view.showCards(items);
                    }
                }
            });
        }
    }

    @Override
    public void loadAdviceByUser(long userId) {
        if (model != null) {
            // Calls the model's dismissAdvice and passes the user id and flag it returns on to
            // showAdviceVisibility.
            model.dismissAdvice(userId, new BudgetAdviceContract.AdviceDismissCallback() {
                @Override
                public void onAdviceDismissed(long userId, boolean shouldDismiss) {
                    if (view != null) {
                        view.showAdviceVisibility(userId, shouldDismiss);
                    }
                }
            });
        }
    }

    @Override
    public void dismissAdviceByUser(long userId, long sheetId) {
        if (model != null) {
            long uid = UserSession.getInstance().getUid();
            // Runs the same card query as loadAdviceByUserAndBook but through the callback
            // variant, and hands the result to hideCards instead of showCards.
            model.queryAdviceCardsCallback(userId, sheetId, uid, new BudgetAdviceContract.AdviceCardsCallback() {
                @Override
                public void onCardsLoaded(List<? extends BaseCardEntity> items) {
                    if (view != null) {
                        view.hideCards(items);
                    }
                }
            });
        }
    }
}
