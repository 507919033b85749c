/*
 * Supplies a RetrofitClient built from the module's baseUrl.
 */
package com.lanrovan.wjz.di;

import com.lanrovan.wjz.http.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitBuilderFactory implements Factory<RetrofitClient> {
  private final ApiModule module;

  public RetrofitBuilderFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    // Each get() makes a new client, so no two callers of this factory ever receive the same
    // builder.
    return Preconditions.checkNotNull(module.provideRetrofitBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitBuilderFactory create(ApiModule module) {
    return new RetrofitBuilderFactory(module);
  }
}
