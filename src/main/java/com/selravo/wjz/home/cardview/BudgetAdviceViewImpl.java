/*
 * Passes budget advice presenter results to an attached HomeCardPresenter: cards go to
 * postUpdateCards, hidden cards to postUpdateProductCards, the visibility flag to
 * updateMarqueeSwitch and advice rows to onQueryResult. Each call does nothing while no receiver
 * is attached, and getContext returns the constructor's context.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.home.card3.HomeCardPresenter;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.mvp.base.PresenterContract;

import java.util.List;

public class BudgetAdviceViewImpl implements BudgetAdviceContract.BudgetAdviceView {
    private BudgetAdviceContract.BudgetAdvicePresenter presenter;
    /**
     * The receiver of all output, set by setView and cleared by clearView; while it is null,
     * results are dropped.
     */
    private HomeCardPresenter view;
    private Context context;

    public BudgetAdviceViewImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachPresenter(BudgetAdviceContract.BudgetAdvicePresenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence message) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setPresenter(BudgetAdviceContract.BudgetAdvicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCards(List<? extends BaseCardEntity> cardEntities) {
        if(view!=null) {
            view.postUpdateCards(cardEntities);
        }
    }

    @Override
    public void setView(HomeCardPresenter view){
        this.view = view;
    }

    @Override
    public void clearView(HomeCardPresenter view){
        // Clearing only when the same instance is passed keeps a stale clear from detaching a
        // newer receiver set since.
        if (this.view == view) {
            this.view = null;
        }
    }

    @Override
    public void showAdviceVisibility(long requestTmId, boolean visible) {
        if(view!=null) {
            view.updateMarqueeSwitch(requestTmId, visible);
        }
    }

    @Override
    public void hideCards(List<? extends BaseCardEntity> cards) {
        if(view!=null) {
            view.postUpdateProductCards(cards);
        }
    }

    @Override
    public void showAdvice(List<BudgetAdviceDb> list) {
        if(view!=null) {
            view.onQueryResult(list);
        }
    }
}
