/*
 * Supplies a CookieManager2 by taking a CookieStorage from its provider and handing it to
 * ApiModule.provideApiClient, which registers the three user endpoints on it.
 */
package com.lanrovan.wjz.di;

import com.lanrovan.wjz.cookie.CookieManager2;
import com.lanrovan.wjz.cookie.CookieStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory<CookieManager2> {
  private final ApiModule module;

  private final Provider<CookieStorage> networkConfigProvider;

  public ApiClientFactory(ApiModule module, Provider<CookieStorage> networkConfigProvider) {
    this.module = module;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public CookieManager2 get() {
    // Nothing is kept between calls, so every get() fetches a storage and builds a fresh manager;
    // a null result from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideApiClient(networkConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiClientFactory create(ApiModule module,
                                        Provider<CookieStorage> networkConfigProvider) {
    return new ApiClientFactory(module, networkConfigProvider);
  }
}
