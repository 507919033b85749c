/*
 * Dagger factory that returns the module's Context, which is the MyApplication given to AppModule,
 * so repeated get calls yield the same object even without scoping; a null application throws
 * NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext();
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }
}
