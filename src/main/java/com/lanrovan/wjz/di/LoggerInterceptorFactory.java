/*
 * Supplies the logging interceptor, which ApiModule sets to BODY level with RetrofitClient's
 * HttpLogger as its logger.
 */
package com.lanrovan.wjz.di;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerInterceptorFactory implements Factory<Interceptor> {
  private final ApiModule module;

  public LoggerInterceptorFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // Takes no inputs, yet it still makes a new LoggingInterceptor on each get().
    return Preconditions.checkNotNull(module.provideLoggerInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoggerInterceptorFactory create(ApiModule module) {
    return new LoggerInterceptorFactory(module);
  }
}
