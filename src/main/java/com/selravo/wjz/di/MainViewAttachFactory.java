/*
 * Dagger factory for the OpPresenterView bound as main_view_attach: get passes the Context from
 * its provider to provideMainViewAttach, which builds an OpPresenterImpl. The qualifier appears
 * only on the module method, not here. Every call builds a new instance, and a null one throws
 * NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.action.OpPresenterView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainViewAttachFactory implements Factory<OpPresenterView> {
    private final AppModule module;
    private final Provider<Context> context;

    public MainViewAttachFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public OpPresenterView get() {
        return provideMainViewAttach();
    }

    public OpPresenterView provideMainViewAttach() {
        return Preconditions.checkNotNull(module.provideMainViewAttach(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MainViewAttachFactory create(AppModule module, Provider<Context> context) {
        return new MainViewAttachFactory(module, context);
    }
}
