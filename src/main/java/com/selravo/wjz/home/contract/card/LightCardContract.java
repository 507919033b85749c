/*
 * Defines the view, model and presenter for light cards. The model queries cards for a user id and
 * reports each card separately, with onLoaded as its own signal. It also takes a BudgetAdviceDb
 * list and signals completion through LightCardRefreshCallback. The presenter loads cards by a
 * long show flag or by an advice list, and can refresh, reload or clear them. The view shows one
 * card, an action listener or an empty state, hides the card, or pulls card data through
 * CardDataCallback.
 */
package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.base.HomeModel;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.HomeView;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.home.lightcard.LightCardListener;

import java.util.List;

public interface LightCardContract {

    interface LightCardCallback {

        void onLoaded();

        void onCardLoaded(LightCardDATA lightCardData);

    }

    interface LightCardRefreshCallback {

        /**
         * 卡片刷新完成
         */
        void onRefreshed();

    }

    interface LightCardView extends HomeView<LightCardPresenter> {

        void showCard(LightCardDATA lightCardData);

        void hideCard();

        void showCardAction(LightCardListener actionListener);

        void showCards(CardDataCallback<LightCardDATA> callback);

        void showEmpty();
    }

    interface LightCardModel extends HomeModel {

        void queryCard(long userId, LightCardCallback callback);

        void queryCardAdvice(List<BudgetAdviceDb> adviceList,LightCardRefreshCallback callback);

    }

    interface LightCardPresenter extends HomePresenter<LightCardView, LightCardModel> {

        void loadCard(long showFlag);

        void loadCards(List<BudgetAdviceDb> adviceList);

        void refreshCards();

        void reloadCards();

        void clearCards();

    }
}
