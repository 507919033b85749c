/*
 * Presenter for the spending trend card. start reads the current sheet, works out its latest bill
 * month key and asks the model for trend data, which is then shown on the view. A flag set by
 * loadTrend is passed along with that query.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.contract.card.ConsumeTrendContract;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;

/**
 * 消费趋势
*/

public class ConsumeTrendPresenter implements ConsumeTrendContract.ConsumeTrendPresenter {

    private ConsumeTrendContract.ConsumeTrendModel model;

    private ConsumeTrendContract.ConsumeTrendView view;

    //查询趋势时传给 model 的标志
    private boolean enabled;

    public ConsumeTrendPresenter(ConsumeTrendContract.ConsumeTrendModel model, ConsumeTrendContract.ConsumeTrendView view) {
        this.model = model;
        if (this.model != null) {
            this.model.run();
        }
        this.view = view;
        if (this.view != null) {
            this.view.attachPresenter(this);
        }
    }

    @Override
    public void start() {
        UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
        // Without a current sheet nothing is queried.
        if(null!=sheet){
            long sheetId = sheet.getId();
            String monthKey = DateHelper.getLatestBillMonthKey(sheet);
            loadConsumeTrendByParams(sheetId, monthKey, enabled);
        }
    }

    public void loadConsumeTrendByParams(long sheetId, String monthKey, boolean enabled) {
        if (model != null) {
            model.queryTrend(sheetId, monthKey, enabled, new ConsumeTrendContract.ConsumeTrendCallback() {
                @Override
                public void onTrendLoaded(ConsumeTredDATA data) {
                    if (view != null) view.showTrend(data);
                }
            });
        }
    }

    /**
     * Only stores the flag, which takes effect on the next start. For example, loadTrend(true)
     * followed by start passes true to queryTrend, while before any call the flag is false.
     */
    @Override
    public void loadTrend(boolean enabled) {
        this.enabled = enabled;
    }
}
