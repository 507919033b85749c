/*
 * Presenter that loads expense category details by the current sheet's template id and shows them
 * on the view through showDetail. The constructor runs the model and attaches itself to the view,
 * each only when non-null.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.contract.card.ExpenseCatelogDetailContract;
import com.selravo.wjz.home.contract.card.ExpenseCategoryContract;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.PresenterController;

/**
 * 按当前 sheet 的模板 id 加载消费类别明细
 */

public class SheetExpensePresenter implements ExpenseCatelogDetailContract.ExpenseCatelogDetailPresenter{

    private ExpenseCatelogDetailContract.ExpenseCatelogDetailModel model;

    private ExpenseCatelogDetailContract.ExpenseCatelogDetailView view;

    public SheetExpensePresenter(ExpenseCatelogDetailContract.ExpenseCatelogDetailModel model, ExpenseCatelogDetailContract.ExpenseCatelogDetailView view) {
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
        if(null!= sheet){
            // The template id, not the sheet id, is the query key, so the model sees only the
            // template and not which sheet asked.
            long templeteId = sheet.getSheet_templete_id();
            loadExpenseByTemplate(templeteId);
        }
    }

    public void loadExpenseByTemplate(long templeteId) {
        if (model != null) {
            // The detail query reuses the ExpenseCategoryCallback type from the category contract.
            model.queryDetail(templeteId, new ExpenseCategoryContract.ExpenseCategoryCallback() {
                @Override
                public void onCategoryLoaded(ExpenseCatelogDATA data) {
                    if (view != null) view.showDetail(data);
                }
            });
        }
    }
}
