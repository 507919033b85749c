/*
 * Produces the BudgetAdviceModel by pulling a Context and a CardDataSource from two held providers
 * and passing both to HomeModule.provideRepository. Each get() asks both providers again, so the
 * model it returns is new and wraps whatever CardDataSource the second provider hands out at that
 * moment.
 */
package com.selravo.wjz.home.di;

import android.content.Context;

import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.home.card.api.CardDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeRepoFactory implements Factory<BudgetAdviceContract.BudgetAdviceModel> {
  private final HomeModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CardDataSource> dependencyProvider;

  public HomeRepoFactory(HomeModule module, Provider<Context> contextProvider,
      Provider<CardDataSource> dependencyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public BudgetAdviceContract.BudgetAdviceModel get() {
    return createRepo();
  }

  public BudgetAdviceContract.BudgetAdviceModel createRepo() {
    HomeModule instance = module;
    Context contextInstance = contextProvider.get();
    // When this provider is a plain HomeProviderFactory, every call here also builds a new
    // CardParser and a new cache.
    CardDataSource dependencyInstance = dependencyProvider.get();
    BudgetAdviceContract.BudgetAdviceModel provided = instance.provideRepository(contextInstance, dependencyInstance);
    // A null model throws NullPointerException with this message instead of reaching the caller.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeRepoFactory create(
      HomeModule module, Provider<Context> contextProvider,
      Provider<CardDataSource> dependencyProvider) {
    return new HomeRepoFactory(module, contextProvider, dependencyProvider);
  }
}
