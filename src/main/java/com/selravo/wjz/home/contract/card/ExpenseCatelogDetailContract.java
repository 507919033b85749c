/*
 * Defines the view, model and presenter for an expense category detail card. The model queries by
 * category id and reuses ExpenseCategoryContract's callback, so detail results arrive as the same
 * ExpenseCatelogDATA that showDetail takes.
 */
package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.home.base.HomeModel;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.HomeView;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;

public interface ExpenseCatelogDetailContract {

    interface ExpenseCatelogDetailView extends HomeView<ExpenseCatelogDetailPresenter> {

        void showDetail(ExpenseCatelogDATA detailData);
    }

    interface ExpenseCatelogDetailModel extends HomeModel {

        void queryDetail(long categoryId, ExpenseCategoryContract.ExpenseCategoryCallback callback);
    }

    /**
     * It adds nothing to HomePresenter, so start is still required.
     */
    interface ExpenseCatelogDetailPresenter extends HomePresenter<ExpenseCatelogDetailView, ExpenseCatelogDetailModel> {

    }
}
