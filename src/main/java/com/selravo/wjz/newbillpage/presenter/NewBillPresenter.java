/*
 * Relays head-data requests from the screen to the model and routes each model callback back to
 * the view. Each load method hands the model one of three callback fields. When the model answers,
 * that callback calls the matching show method on view, which fills the view model. view is
 * package-visible so that LatestTimeBinder can reach it.
 */
package com.selravo.wjz.newbillpage.presenter;

import android.content.Context;

import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;

public class NewBillPresenter implements NewBillPageContract.Presenter {
    private Context context;
    private NewBillPageContract.Model model;
    NewBillPageContract.View2 view;

    public NewBillPresenter(Context context, NewBillPageContract.Model model, NewBillPageContract.View2 view) {
        this.context = context;
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadBudgetHead(Context context, long userSheetId, long sheetTempId, String month, long startDate, long endDate) {
        model.fetchBudgetHead(context, userSheetId, startDate, endDate, sheetTempId, month, budgetCallback);
    }

    @Override
    public void loadBillHead(Context context, long userSheetId, long time, String month) {
        model.fetchBillHead(context, userSheetId, time, month, headCallback);
    }

    @Override
    public void loadId(long id) {
        model.fetchId(id, latestTimeCallback);
    }

    /**
     * The callback fields are created during field initialisation, before the constructor assigns
     * view. They read view only when invoked, so results must not arrive before construction
     * finishes.
     */
    private NewBillPageContract.BudgetHeadCallback budgetCallback = new NewBillPageContract.BudgetHeadCallback() {
        @Override
        public void onBudgetHeadLoaded(String month, NewBillBudgetHeadEntity entity) {
            view.showBudgetHead(month, entity);
        }
    };

    private NewBillPageContract.BillHeadCallback headCallback = new NewBillPageContract.BillHeadCallback() {
        @Override
        public void onBillHeadLoaded(String month, NewBillHeadEntity entity) {
            view.showBillHead(month, entity);
        }
    };

    private NewBillPageContract.IdCallback latestTimeCallback = LatestTimeBinder.create(this);
}
