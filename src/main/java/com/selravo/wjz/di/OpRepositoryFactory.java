/*
 * Builds the KeyCache by giving AppModule.provideKeyCache a Context and a BillCacheManager, each
 * taken from its own provider.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.action.KeyCache;
import com.selravo.wjz.op.billcache.BillCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OpRepositoryFactory implements Factory<KeyCache> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the BillCacheManager. An OpDataSourceFactory fits here, because a Dagger Factory is
   * also a Provider.
   */
  private final Provider<BillCacheManager> dataSourceProvider;

  public OpRepositoryFactory(AppModule module,
      Provider<Context> contextProvider,
      Provider<BillCacheManager> dataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public KeyCache get() {
    // Context is resolved before the BillCacheManager because of left-to-right argument
    // evaluation. A null KeyCache throws NullPointerException.
    return Preconditions.checkNotNull(module.provideKeyCache(contextProvider.get(), dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OpRepositoryFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<BillCacheManager> dataSourceProvider) {
    return new OpRepositoryFactory(module, contextProvider, dataSourceProvider);
  }
}
