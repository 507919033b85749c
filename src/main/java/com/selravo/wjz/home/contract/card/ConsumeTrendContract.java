/*
 * Defines the view, model and presenter for a consumption trend card. The model queries a trend
 * for a sheet id, a statsType string and a currency flag, and returns ConsumeTredDATA through
 * ConsumeTrendCallback. The presenter's loadTrend takes only a refresh flag, so its callers pass
 * no sheet or stats type.
 */
package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.base.HomeModel;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.HomeView;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;

public interface ConsumeTrendContract {

    interface ConsumeTrendCallback {

        void onTrendLoaded(ConsumeTredDATA trendData);
    }

    interface ConsumeTrendView extends HomeView<ConsumeTrendPresenter> {

        void showTrend(ConsumeTredDATA trendData);

        void showTrendCards(CardDataCallback<ConsumeTredDATA> callback);
    }

    interface ConsumeTrendModel extends HomeModel {

        void queryTrend(long sheetId, String statsType, boolean showInCurrency, ConsumeTrendCallback callback);

    }

    interface ConsumeTrendPresenter extends HomePresenter<ConsumeTrendView, ConsumeTrendModel> {

        void loadTrend(boolean refresh);
    }
}
