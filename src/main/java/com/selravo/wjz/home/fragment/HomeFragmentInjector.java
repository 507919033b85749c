/*
 * Static setters that each write one collaborator straight into a package-visible field of
 * NewCardHomeFragment. The pairings are as the code has them, e.g. setHeaderView fills cardManager
 * and setOperationBanner fills mainViewAttacher.
 */
package com.selravo.wjz.home.fragment;

import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.op.action.OpPresenterView;

public final class HomeFragmentInjector {

    public static void setCardView(NewCardHomeFragment fragment, BudgetAdviceContract.BudgetAdvicePresenter presenter) {
        fragment.cardPresenter = presenter;
    }

    public static void setHeaderView(NewCardHomeFragment fragment, BudgetAdviceContract.BudgetAdviceView view) {
        fragment.cardManager = view;
    }

    public static void setBudgetModel(NewCardHomeFragment fragment, SheetBudgetStatusCache cache) {
        fragment.budgetManager = cache;
    }

    public static void setOperationBanner(NewCardHomeFragment fragment, OpPresenterView op) {
        fragment.mainViewAttacher = op;
    }
}
