/*
 * Supplies a NewBillPageContract.View2 for injection by passing the Context from its provider to
 * AppModule.provideNewBillView and refusing a null result.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.newbillpage.NewBillPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NewBillModelFactory implements Factory<NewBillPageContract.View2> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public NewBillModelFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewBillPageContract.View2 get() {
    // Each get() asks the module again, so any single shared View2 has to come from the module or
    // from wrapping this factory. A null return throws NullPointerException.
    return Preconditions.checkNotNull(module.provideNewBillView(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NewBillModelFactory create(AppModule module, Provider<Context> contextProvider) {
    return new NewBillModelFactory(module, contextProvider);
  }
}
