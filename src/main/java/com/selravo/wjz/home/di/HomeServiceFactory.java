/*
 * Assembles the BudgetAdvicePresenter from three held providers. It fetches a Context, the model
 * and the view, then passes them to HomeModule.provideService, which wraps them in a
 * CardListPresenter. Each get() repeats all three lookups, so the presenter is new on every call,
 * as is any model or view that its provider builds afresh.
 */
package com.selravo.wjz.home.di;

import android.content.Context;

import com.selravo.wjz.home.contract.card.BudgetAdviceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeServiceFactory implements Factory<BudgetAdviceContract.BudgetAdvicePresenter> {
  private final HomeModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BudgetAdviceContract.BudgetAdviceModel> repoProvider;

  private final Provider<BudgetAdviceContract.BudgetAdviceView> storeProvider;

  public HomeServiceFactory(HomeModule module, Provider<Context> contextProvider,
      Provider<BudgetAdviceContract.BudgetAdviceModel> repoProvider,
      Provider<BudgetAdviceContract.BudgetAdviceView> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public BudgetAdviceContract.BudgetAdvicePresenter get() {
    return createService();
  }

  public BudgetAdviceContract.BudgetAdvicePresenter createService() {
    HomeModule instance = module;
    // The Context is fetched first, then the model, then the view, so providers that build objects
    // do so in this order.
    Context contextInstance = contextProvider.get();
    BudgetAdviceContract.BudgetAdviceModel repoInstance = repoProvider.get();
    BudgetAdviceContract.BudgetAdviceView storeInstance = storeProvider.get();
    // The model goes in second place and the view in third, matching provideService(context,
    // model, view).
    BudgetAdviceContract.BudgetAdvicePresenter provided = instance.provideService(contextInstance, repoInstance, storeInstance);
    // A null presenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeServiceFactory create(HomeModule module,
      Provider<Context> contextProvider,
      Provider<BudgetAdviceContract.BudgetAdviceModel> repoProvider,
      Provider<BudgetAdviceContract.BudgetAdviceView> storeProvider) {
    return new HomeServiceFactory(module, contextProvider, repoProvider, storeProvider);
  }
}
