/*
 * Defines the callbacks, view, model and presenter for budget advice and its cards. The model
 * queries advice by third user id and dismisses advice by id. It also queries the cards for an
 * advice, third user and book, either through a listener or a callback, and each result returns
 * through the nested callback interfaces. The presenter takes advice requests by user, or by user
 * and book, and dismissals by user and advice id. The view shows advice lists and card lists,
 * hides cards, and is set on or cleared from a HomeCardPresenter.
 */
package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.card3.HomeCardPresenter;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;

import java.util.List;

public interface BudgetAdviceContract {

    interface AdviceLoadCallback {

        void onAdviceLoaded(List<BudgetAdviceDb> adviceList);

    }

    interface AdviceDismissCallback {

        /**
         * Carries the third user id with the outcome, not the id of the dismissed advice.
         */
        void onAdviceDismissed(long thirdUserId, boolean success);
    }

    interface AdviceCardsListener {

        void onCardsChanged(List<? extends BaseCardEntity> cardData);
    }

    interface AdviceCardsCallback {

        void onCardsLoaded(List<? extends BaseCardEntity> cardList);
    }


    interface BudgetAdviceView extends BaseView<BudgetAdvicePresenter> {

        void showAdvice(List<BudgetAdviceDb> adviceList);

        void clearView(HomeCardPresenter cardPresenter);

        void setView(HomeCardPresenter cardPresenter);

        void hideCards(List<? extends BaseCardEntity> cardList);

        void showCards(List<? extends BaseCardEntity> cardList);

        void showAdviceVisibility(long thirdUserId, boolean showClose);


    }

    interface BudgetAdviceModel extends BaseModel2 {


        /**
         * 查询三方用户的建议
         */
        void queryAdvice(long thirdUserId, AdviceLoadCallback callback);

        /**
         * 忽略建议
         */
        void dismissAdvice(long adviceId, AdviceDismissCallback callback);

        /**
         * 查询本地卡片数据
         */
        void queryAdviceCards(long adviceId, long thirdUserId, long bookId, AdviceCardsListener callback);

        /**
         * 查询本地卡片数据
         */
        void queryAdviceCardsCallback(long adviceId, long thirdUserId, long bookId, AdviceCardsCallback callback);
    }

    /**
     * This extends PresenterContract rather than HomePresenter; release unregisters it.
     */
    interface BudgetAdvicePresenter extends PresenterContract<BudgetAdviceView, BudgetAdviceModel> {

        /**
         * 查询三方用户的建议
         * start load data
         */
        void release();

        /**
         * 查询三方用户的建议
         */
        void loadAdviceByUser(long thirdUserId);

        /**
         * Same as loadAdviceByUser, narrowed to one book id.
         */
        void loadAdviceByUserAndBook(long thirdUserId, long bookId);

        /**
         * 忽略建议
         */
        void dismissAdviceByUser(long thirdUserId, long adviceId);

    }
}
