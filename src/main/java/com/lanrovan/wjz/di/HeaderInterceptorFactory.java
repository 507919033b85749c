package com.lanrovan.wjz.di;

import okhttp3.Interceptor;

import com.lanrovan.wjz.cookie.CookieManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the CookieInterceptor bound to the CookieManager2 from the provider. It shares cookies
 * with the CookieJar from CallFactoryFactory only if both providers return the same CookieManager2.
 */
public final class HeaderInterceptorFactory implements Factory<Interceptor> {
  private final ApiModule module;

  private final Provider<CookieManager2> apiClientProvider;

  public HeaderInterceptorFactory(ApiModule module, Provider<CookieManager2> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public Interceptor get() {
    return Preconditions.checkNotNull(module.provideHeaderInterceptor(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HeaderInterceptorFactory create(ApiModule module,
                                                Provider<CookieManager2> apiClientProvider) {
    return new HeaderInterceptorFactory(module, apiClientProvider);
  }
}
