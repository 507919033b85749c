/*
 * Supplies the body interceptor by passing the HeaderStore from its provider to
 * ApiModule.provideBodyInterceptor.
 */
package com.lanrovan.wjz.di;

import okhttp3.Interceptor;

import com.lanrovan.wjz.http.HeaderStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BodyInterceptorFactory implements Factory<Interceptor> {
  private final ApiModule module;

  private final Provider<HeaderStore> commonParamsProvider;

  public BodyInterceptorFactory(ApiModule module, Provider<HeaderStore> commonParamsProvider) {
    this.module = module;
    this.commonParamsProvider = commonParamsProvider;
  }

  @Override
  public Interceptor get() {
    // Each call fetches the store from commonParamsProvider and builds a new
    // ExtraHeaderInterceptor, because nothing is cached here; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideBodyInterceptor(commonParamsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BodyInterceptorFactory create(ApiModule module,
                                              Provider<HeaderStore> commonParamsProvider) {
    return new BodyInterceptorFactory(module, commonParamsProvider);
  }
}
