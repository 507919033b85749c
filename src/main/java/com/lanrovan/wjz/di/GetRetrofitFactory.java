/*
 * Builds the get Retrofit by resolving six providers and passing them to
 * ApiModule.provideGetRetrofit, which adds cache, header and logger interceptors, the Gson
 * converter and the cookie jar to a RetrofitClient. Nothing is stored between calls, so each get()
 * resolves every provider again and builds a new Retrofit.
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
 * Assembles the get Retrofit from six providers. Three of them are Provider<Interceptor>, so the compiler
 * cannot tell them apart.
 */
public final class GetRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  /**
   * Supplies a RetrofitClient built from the module's baseUrl, onto which the module method adds
   * everything else.
   */
  private final Provider<RetrofitClient> retrofitBuilderProvider;

  private final Provider<Interceptor> httpCacheInterceptorProvider;

  private final Provider<Interceptor> loggerInterceptorProvider;

  private final Provider<Interceptor> headerInterceptorProvider;

  private final Provider<Converter.Factory> gsonConverterProvider;

  /**
   * Yields the CookieJar that is passed to the builder's cookieJar setting.
   */
  private final Provider<CookieJar> callFactoryProvider;

  /**
   * The argument order must match the module call: cache, then logger, then header. Swapping two
   * Provider<Interceptor> arguments still compiles, but it wires the wrong interceptor into that slot.
   */
  public GetRetrofitFactory(
      ApiModule module,
      Provider<RetrofitClient> retrofitBuilderProvider,
      Provider<Interceptor> httpCacheInterceptorProvider,
      Provider<Interceptor> loggerInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider,
      Provider<Converter.Factory> gsonConverterProvider,
      Provider<CookieJar> callFactoryProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.httpCacheInterceptorProvider = httpCacheInterceptorProvider;
    this.loggerInterceptorProvider = loggerInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.gsonConverterProvider = gsonConverterProvider;
    this.callFactoryProvider = callFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are resolved in argument order, so a failure in any of them happens before the
    // module method runs; a null Retrofit throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideGetRetrofit(
            retrofitBuilderProvider.get(),
            httpCacheInterceptorProvider.get(),
            loggerInterceptorProvider.get(),
            headerInterceptorProvider.get(),
            gsonConverterProvider.get(),
            callFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GetRetrofitFactory create(
      ApiModule module,
      Provider<RetrofitClient> retrofitBuilderProvider,
      Provider<Interceptor> httpCacheInterceptorProvider,
      Provider<Interceptor> loggerInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider,
      Provider<Converter.Factory> gsonConverterProvider,
      Provider<CookieJar> callFactoryProvider) {
    return new GetRetrofitFactory(
        module,
        retrofitBuilderProvider,
        httpCacheInterceptorProvider,
        loggerInterceptorProvider,
        headerInterceptorProvider,
        gsonConverterProvider,
        callFactoryProvider);
  }
}
