/*
 * Dagger factory for BudgetContract.Presenter; the module method needs no arguments, so the
 * factory holds only the module. Each get returns a new BudgetStatsLoader, and a null result
 * throws NullPointerException via Preconditions.checkNotNull.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.budget.core.BudgetContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BudgetRecordDaoFactory implements Factory<BudgetContract.Presenter> {
    private final AppModule module;

    public BudgetRecordDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public BudgetContract.Presenter get() {
        return provideBudgetPresenter();
    }

    public BudgetContract.Presenter provideBudgetPresenter() {
        return Preconditions.checkNotNull(module.provideBudgetPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BudgetRecordDaoFactory create(AppModule module) {
        return new BudgetRecordDaoFactory(module);
    }
}
