package com.lanrovan.wjz.di;

import b.m;
import b.u;

import com.lanrovan.wjz.http.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Assembles the post Retrofit from seven providers. Four of them are Provider<u>, so only their
 * position tells cache, body, logger and header apart.
 */
public final class PostRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<RetrofitClient> retrofitBuilderProvider;

  private final Provider<u> httpCacheInterceptorProvider;

  private final Provider<u> bodyInterceptorProvider;

  private final Provider<u> loggerInterceptorProvider;

  private final Provider<u> headerInterceptorProvider;

  private final Provider<Converter.Factory> customConverterProvider;

  private final Provider<m> callFactoryProvider;

  /**
   * The parameter order here is cache, body, logger, header, matching providePostRetrofit. A swap
   * between Provider<u> arguments still compiles, but it puts the wrong interceptor in the chain.
   */
  public PostRetrofitFactory(
      ApiModule module,
      Provider<RetrofitClient> retrofitBuilderProvider,
      Provider<u> httpCacheInterceptorProvider,
      Provider<u> bodyInterceptorProvider,
      Provider<u> loggerInterceptorProvider,
      Provider<u> headerInterceptorProvider,
      Provider<Converter.Factory> customConverterProvider,
      Provider<m> callFactoryProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.httpCacheInterceptorProvider = httpCacheInterceptorProvider;
    this.bodyInterceptorProvider = bodyInterceptorProvider;
    this.loggerInterceptorProvider = loggerInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.customConverterProvider = customConverterProvider;
    this.callFactoryProvider = callFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Each provider is resolved once per get(), in argument order. A null Retrofit from the module
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePostRetrofit(
            retrofitBuilderProvider.get(),
            httpCacheInterceptorProvider.get(),
            bodyInterceptorProvider.get(),
            loggerInterceptorProvider.get(),
            headerInterceptorProvider.get(),
            customConverterProvider.get(),
            callFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Uses the same argument order as the constructor.
   */
  public static PostRetrofitFactory create(
      ApiModule module,
      Provider<RetrofitClient> retrofitBuilderProvider,
      Provider<u> httpCacheInterceptorProvider,
      Provider<u> bodyInterceptorProvider,
      Provider<u> loggerInterceptorProvider,
      Provider<u> headerInterceptorProvider,
      Provider<Converter.Factory> customConverterProvider,
      Provider<m> callFactoryProvider) {
    return new PostRetrofitFactory(
        module,
        retrofitBuilderProvider,
        httpCacheInterceptorProvider,
        bodyInterceptorProvider,
        loggerInterceptorProvider,
        headerInterceptorProvider,
        customConverterProvider,
        callFactoryProvider);
  }
}
