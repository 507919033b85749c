/*
 * Supplies a SheetBudgetStatusCache for injection by handing the Context from its provider to
 * AppModule.provideSheetBudgetStatusCache and rejecting a null result.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BudgetManagerFactory implements Factory<SheetBudgetStatusCache> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public BudgetManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SheetBudgetStatusCache get() {
    // The Context is fetched again on every get(), so reuse of the cache depends on the module and
    // provider. A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideSheetBudgetStatusCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BudgetManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new BudgetManagerFactory(module, contextProvider);
  }
}
