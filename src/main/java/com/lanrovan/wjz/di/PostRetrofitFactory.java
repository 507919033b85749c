/*
 * Builds the post Retrofit by resolving seven providers and passing them to
 * ApiModule.providePostRetrofit, which adds cache, body, header and logger interceptors, the
 * custom JSON converter and the cookie jar to a RetrofitClient. Nothing is stored, so each get()
 * resolves every provider again and yields a new Retrofit.
 */
package com.lanrovan.wjz.di;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

import com.lanrovan.wjz.http.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Assembles the post Retrofit from seven providers. Four of them are Provider<Interceptor>, so only their
 * position tells cache, body, logger and header apart.
 */
public final class PostRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  /**
   * Supplies the RetrofitClient, built from the module's baseUrl, that receives the interceptors
   * and settings.
   */
  private final Provider<RetrofitClient> retrofitBuilderProvider;

  private final Provider<Interceptor> httpCacheInterceptorProvider;

  private final Provider<Interceptor> bodyInterceptorProvider;

  private final Provider<Interceptor> loggerInterceptorProvider;

  private final Provider<Interceptor> headerInterceptorProvider;

  private final Provider<Converter.Factory> customConverterProvider;

  /**
   * Yields the CookieJar that the module sets on the builder.
   */
  private final Provider<CookieJar> callFactoryProvider;

  /**
   * The parameter order here is cache, body, logger, header, matching providePostRetrofit. A swap
   * between Provider<Interceptor> arguments still compiles, but it puts the wrong interceptor in the chain.
   */
  public PostRetrofitFactory(
      ApiModule module,
      Provider<RetrofitClient> retrofitBuilderProvider,
      Provider<Interceptor> httpCacheInterceptorProvider,
      Provider<Interceptor> bodyInterceptorProvider,
      Provider<Interceptor> loggerInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider,
      Provider<Converter.Factory> customConverterProvider,
      Provider<CookieJar> callFactoryProvider) {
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
    // Providers are resolved in the parameter order of providePostRetrofit; a null Retrofit from
    // the module throws NullPointerException.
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

  public static PostRetrofitFactory create(
      ApiModule module,
      Provider<RetrofitClient> retrofitBuilderProvider,
      Provider<Interceptor> httpCacheInterceptorProvider,
      Provider<Interceptor> bodyInterceptorProvider,
      Provider<Interceptor> loggerInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider,
      Provider<Converter.Factory> customConverterProvider,
      Provider<CookieJar> callFactoryProvider) {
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
