/*
 * Dagger factory for SaveContract.Controller that resolves three providers on each get, in order
 * the Context, the save View2 and the save Presenter, and hands them to the module's
 * provideSaveController. Because it asks the providers at get time rather than at construction,
 * the factory can be wired before any of its dependencies exist. A null controller from the module
 * throws NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.core.SaveContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BudgetHelperFactory implements Factory<SaveContract.Controller> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<SaveContract.View2> view;
    private final Provider<SaveContract.Presenter> presenter;

    public BudgetHelperFactory(AppModule module, Provider<Context> context, Provider<SaveContract.View2> view, Provider<SaveContract.Presenter> presenter) {
        this.module = module;
        this.context = context;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public SaveContract.Controller get() {
        return provideSaveController();
    }

    public SaveContract.Controller provideSaveController() {
        return Preconditions.checkNotNull(module.provideSaveController(context.get(), view.get(), presenter.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BudgetHelperFactory create(AppModule module, Provider<Context> context, Provider<SaveContract.View2> view, Provider<SaveContract.Presenter> presenter) {
        return new BudgetHelperFactory(module, context, view, presenter);
    }
}
