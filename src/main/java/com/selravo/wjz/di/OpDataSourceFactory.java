/*
 * Supplies the BillCacheManager for injection by passing the provided Context to
 * AppModule.provideUserPrefs, which is the module method that returns that type here.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.billcache.BillCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OpDataSourceFactory implements Factory<BillCacheManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public OpDataSourceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BillCacheManager get() {
    // A new module call happens on every get(). A null result throws NullPointerException instead
    // of reaching the injected class.
    return Preconditions.checkNotNull(module.provideUserPrefs(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OpDataSourceFactory create(AppModule module, Provider<Context> contextProvider) {
    return new OpDataSourceFactory(module, contextProvider);
  }
}
