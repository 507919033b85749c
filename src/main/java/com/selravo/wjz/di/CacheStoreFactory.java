/*
 * Dagger factory for the AnalyticsManager binding: get reads the Context and ManifestMetaReader
 * providers and passes both to the module's provideAnalyticsManager. The reader is fetched at get
 * time, so a reader provider that builds per call gives each new manager a fresh reader. Nothing
 * is cached here, and a null manager throws NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.analytics2.AnalyticsManager;
import com.selravo.wjz.analytics2.ManifestMetaReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheStoreFactory implements Factory<AnalyticsManager> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<ManifestMetaReader> reader;

    public CacheStoreFactory(AppModule module,
                             Provider<Context> context,
                             Provider<ManifestMetaReader> reader) {
        this.module = module;
        this.context = context;
        this.reader = reader;
    }

    @Override
    public AnalyticsManager get() {
        return provideAnalyticsManager();
    }

    public AnalyticsManager provideAnalyticsManager() {
        return Preconditions.checkNotNull(module.provideAnalyticsManager(context.get(), reader.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CacheStoreFactory create(AppModule module,
                                           Provider<Context> context,
                                           Provider<ManifestMetaReader> reader) {
        return new CacheStoreFactory(module, context, reader);
    }
}
