/*
 * Supplies the BudgetAdviceView: each get() fetches a Context from the held provider and passes it
 * to HomeModule.provideStore.
 */
package com.selravo.wjz.home.di;

import android.content.Context;

import com.selravo.wjz.home.contract.card.BudgetAdviceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeStoreFactory implements Factory<BudgetAdviceContract.BudgetAdviceView> {
  private final HomeModule module;

  private final Provider<Context> contextProvider;

  public HomeStoreFactory(HomeModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BudgetAdviceContract.BudgetAdviceView get() {
    return createStore();
  }

  public BudgetAdviceContract.BudgetAdviceView createStore() {
    HomeModule instance = module;
    Context contextInstance = contextProvider.get();
    BudgetAdviceContract.BudgetAdviceView provided = instance.provideStore(contextInstance);
    // provideStore returns a new BudgetAdviceViewImpl on each call, so two get() calls give two
    // views unless the caller caches the result. A null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeStoreFactory create(HomeModule module,
      Provider<Context> contextProvider) {
    return new HomeStoreFactory(module, contextProvider);
  }
}
