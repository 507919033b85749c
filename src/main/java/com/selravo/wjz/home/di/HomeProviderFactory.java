/*
 * Supplies a CardDataSource: each get() fetches a Context from the held provider and passes it to
 * HomeModule.provideProvider.
 */
package com.selravo.wjz.home.di;

import android.content.Context;

import com.selravo.wjz.home.card.api.CardDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeProviderFactory implements Factory<CardDataSource> {
  private final HomeModule module;

  private final Provider<Context> contextProvider;

  public HomeProviderFactory(HomeModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CardDataSource get() {
    return createProvider();
  }

  public CardDataSource createProvider() {
    HomeModule instance = module;
    // The Context is requested anew for every creation and is never stored.
    Context contextInstance = contextProvider.get();
    CardDataSource provided = instance.provideProvider(contextInstance);
    // Each call builds a new CardParser with its own new CardListCache. A null result throws
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeProviderFactory create(HomeModule module,
      Provider<Context> contextProvider) {
    return new HomeProviderFactory(module, contextProvider);
  }
}
