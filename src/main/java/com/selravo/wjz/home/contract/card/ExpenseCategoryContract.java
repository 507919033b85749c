/*
 * Defines the view, model and presenter for an expense category card. The model looks categories
 * up either by book id or by sheet id and name. Both paths report one ExpenseCatelogDATA through
 * ExpenseCategoryCallback, the same type the view's showCategory accepts.
 */
package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.home.base.HomeModel;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.HomeView;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;

public interface ExpenseCategoryContract {

    interface ExpenseCategoryCallback {

        void onCategoryLoaded(ExpenseCatelogDATA catelogList);
    }

    interface ExpenseCategoryView extends HomeView<ExpenseCategoryPresenter> {

        void showCategory(ExpenseCatelogDATA catelogList);
    }

    interface ExpenseCategoryModel extends HomeModel {

        void queryCategories(long bookId, ExpenseCategoryCallback callback);

        void queryCategoriesByName(long sheetId, String name, ExpenseCategoryCallback callback);

    }

    /**
     * It adds nothing to HomePresenter, so start is still required.
     */
    interface ExpenseCategoryPresenter extends HomePresenter<ExpenseCategoryView, ExpenseCategoryModel> {

    }
}
