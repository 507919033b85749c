/*
 * Builds the NewBillPageContract.Presenter by pulling a Context, a View2 and a Model from three
 * providers and passing them to AppModule.provideNewBillPresenter. The View2 provider can be a
 * NewBillModelFactory, because Dagger's Factory is itself a Provider.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.newbillpage.NewBillPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NewBillPresenterFactory implements Factory<NewBillPageContract.Presenter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this provider yields the View2 that the presenter receives as its second
   * argument.
   */
  private final Provider<NewBillPageContract.View2> modelProvider;

  /**
   * Yields the Model that the presenter receives as its third argument.
   */
  private final Provider<NewBillPageContract.Model> repositoryProvider;

  public NewBillPresenterFactory(AppModule module,
      Provider<Context> contextProvider,
      Provider<NewBillPageContract.View2> modelProvider,
      Provider<NewBillPageContract.Model> repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewBillPageContract.Presenter get() {
    // Java evaluates arguments left to right, so the Context is resolved first, then the View2,
    // then the Model, and each provider is asked once per presenter. A null presenter throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNewBillPresenter(contextProvider.get(), modelProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NewBillPresenterFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<NewBillPageContract.View2> modelProvider,
      Provider<NewBillPageContract.Model> repositoryProvider) {
    return new NewBillPresenterFactory(module, contextProvider, modelProvider, repositoryProvider);
  }
}
