/*
 * Dagger factory for BudgetContract.View2: each get reads the Context provider, passes the Context
 * to the module's provideBudgetView and returns the resulting ExpenseListPresenter. Nothing is
 * cached here, and a null from the module throws NullPointerException through
 * Preconditions.checkNotNull.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.core.BudgetContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BudgetFormatterFactory implements Factory<BudgetContract.View2> {
    private final AppModule module;
    /**
     * Read on each get, so the Context is resolved only when a view is built.
     */
    private final Provider<Context> context;

    public BudgetFormatterFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public BudgetContract.View2 get() {
        return provideBudgetView();
    }

    public BudgetContract.View2 provideBudgetView() {
        return Preconditions.checkNotNull(module.provideBudgetView(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BudgetFormatterFactory create(AppModule module, Provider<Context> context) {
        return new BudgetFormatterFactory(module, context);
    }
}
