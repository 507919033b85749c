/*
 * Supplies the cache interceptor by passing the Context from its provider to
 * ApiModule.provideHttpCacheInterceptor.
 */
package com.lanrovan.wjz.di;

import android.content.Context;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpCacheInterceptorFactory implements Factory<Interceptor> {
  private final ApiModule module;

  /**
   * The Context is fetched on each get() rather than at construction, so the provider is not
   * resolved until an interceptor is requested.
   */
  private final Provider<Context> contextProvider;

  public HttpCacheInterceptorFactory(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Interceptor get() {
    // Each call builds a new CacheInterceptor; a null from the module throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(module.provideHttpCacheInterceptor(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpCacheInterceptorFactory create(ApiModule module,
                                                   Provider<Context> contextProvider) {
    return new HttpCacheInterceptorFactory(module, contextProvider);
  }
}
