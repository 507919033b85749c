/*
 * Dagger factory for the SaveContract.View2 binding: each get passes the Context from its provider
 * to the module's provideSaveView and returns a new view. A null result makes
 * Preconditions.checkNotNull throw a NullPointerException. The factory keeps no instance, so any
 * singleton caching happens in whatever wraps it.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.core.SaveContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BudgetCalcFactory implements Factory<SaveContract.View2> {
    private final AppModule module;
    private final Provider<Context> context;

    public BudgetCalcFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public SaveContract.View2 get() {
        return provideSaveView();
    }

    public SaveContract.View2 provideSaveView() {
        return Preconditions.checkNotNull(module.provideSaveView(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BudgetCalcFactory create(AppModule module, Provider<Context> context) {
        return new BudgetCalcFactory(module, context);
    }
}
