package com.lanrovan.wjz.di;

import okhttp3.CookieJar;

import com.lanrovan.wjz.cookie.CookieManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the CookieJar from the CookieManager2's getCookieJar. The CookieManager2 is fetched from the
 * provider on each get(), so sharing depends on that provider's scope.
 */
public final class CallFactoryFactory implements Factory<CookieJar> {
  private final ApiModule module;

  private final Provider<CookieManager2> apiClientProvider;

  public CallFactoryFactory(ApiModule module, Provider<CookieManager2> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public CookieJar get() {
    return Preconditions.checkNotNull(module.provideCallFactory(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallFactoryFactory create(ApiModule module,
                                          Provider<CookieManager2> apiClientProvider) {
    return new CallFactoryFactory(module, apiClientProvider);
  }
}
