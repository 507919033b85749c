/*
 * Dagger factory for ManifestMetaReader: get reads the Context provider and passes it to the
 * module's provideSettingsStore, which constructs a new reader on each call. The analytics manager
 * provider takes this binding as a dependency, and a null reader throws NullPointerException via
 * Preconditions.checkNotNull.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.analytics2.ManifestMetaReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<ManifestMetaReader> {
    private final AppModule module;
    private final Provider<Context> context;

    public SettingsStoreFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public ManifestMetaReader get() {
        return provideSettingsStore();
    }

    public ManifestMetaReader provideSettingsStore() {
        return Preconditions.checkNotNull(module.provideSettingsStore(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SettingsStoreFactory create(AppModule module, Provider<Context> context) {
        return new SettingsStoreFactory(module, context);
    }

}
