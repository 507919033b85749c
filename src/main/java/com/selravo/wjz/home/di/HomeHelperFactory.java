/*
 * Builds a DemoListSource on demand. It holds the module and a Context provider from construction,
 * and each get() fetches a Context and asks HomeModule.provideHelper for the object.
 */
package com.selravo.wjz.home.di;

import android.content.Context;

import com.selravo.wjz.home.card.api.DemoListSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeHelperFactory implements Factory<DemoListSource> {
  private final HomeModule module;

  private final Provider<Context> contextProvider;

  public HomeHelperFactory(HomeModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DemoListSource get() {
    return createHelper();
  }

  public DemoListSource createHelper() {
    HomeModule instance = module;
    Context contextInstance = contextProvider.get();
    DemoListSource provided = instance.provideHelper(contextInstance);
    // provideHelper builds a new SampleDataRepository on each call, so repeated get() calls return
    // distinct objects unless the caller caches them. A null result throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeHelperFactory create(HomeModule module,
      Provider<Context> contextProvider) {
    return new HomeHelperFactory(module, contextProvider);
  }
}
