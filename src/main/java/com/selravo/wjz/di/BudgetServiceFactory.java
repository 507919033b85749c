/*
 * Dagger factory for BudgetContract.Controller: each get pulls the Context, the budget View2 and
 * the budget Presenter from their providers and passes them to the module's
 * provideBudgetController, which wraps them in a BudgetQueryPresenter. Since dependencies are
 * fetched at get time, the providers passed in decide whether the view and presenter are shared or
 * built anew. The factory stores no result, and a null controller throws NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.core.BudgetContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BudgetServiceFactory implements Factory<BudgetContract.Controller> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<BudgetContract.View2> view;
    private final Provider<BudgetContract.Presenter> presenter;

    public BudgetServiceFactory(AppModule module, Provider<Context> context, Provider<BudgetContract.View2> view, Provider<BudgetContract.Presenter> presenter) {
        this.module = module;
        this.context = context;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public BudgetContract.Controller get() {
        return provideBudgetController();
    }

    public BudgetContract.Controller provideBudgetController() {
        return Preconditions.checkNotNull(module.provideBudgetController(context.get(), view.get(), presenter.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BudgetServiceFactory create(AppModule module, Provider<Context> context, Provider<BudgetContract.View2> view, Provider<BudgetContract.Presenter> presenter) {
        return new BudgetServiceFactory(module, context, view, presenter);
    }
}
