/*
 * Supplies CookieStorage by wrapping the CookieStore from localStorageProvider through
 * ApiModule.provideCookieStorage.
 */
package com.lanrovan.wjz.di;

import com.lanrovan.wjz.cookie2.CookieStore;
import com.lanrovan.wjz.cookie.CookieStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkConfigFactory implements Factory<CookieStorage> {
  private final ApiModule module;

  /**
   * Fetched on every get(), so each CookieStorage wraps whatever CookieStore this provider returns
   * at that moment; if the provider hands out one instance, every wrapper shares it.
   */
  private final Provider<CookieStore> localStorageProvider;

  public NetworkConfigFactory(ApiModule module, Provider<CookieStore> localStorageProvider) {
    this.module = module;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public CookieStorage get() {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideCookieStorage(localStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkConfigFactory create(ApiModule module,
                                            Provider<CookieStore> localStorageProvider) {
    return new NetworkConfigFactory(module, localStorageProvider);
  }
}
