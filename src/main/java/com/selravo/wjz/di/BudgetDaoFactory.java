/*
 * Dagger factory that supplies SaveContract.Presenter by calling the module's provideSavePresenter
 * with the current Context on every get, which yields a new BudgetRepository each time. A null
 * from the module fails Preconditions.checkNotNull with a NullPointerException carrying the
 * message shown.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.core.SaveContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BudgetDaoFactory implements Factory<SaveContract.Presenter> {
    private final AppModule module;
    private final Provider<Context> context;

    public BudgetDaoFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public SaveContract.Presenter get() {
        return provideSavePresenter();
    }

    public SaveContract.Presenter provideSavePresenter() {
        return Preconditions.checkNotNull(module.provideSavePresenter(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BudgetDaoFactory create(AppModule module, Provider<Context> context) {
        return new BudgetDaoFactory(module, context);
    }
}
