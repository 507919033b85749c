/*
 * Supplies the Gson converter factory that the get Retrofit uses, built by ApiModule with its
 * fixed date pattern.
 */
package com.lanrovan.wjz.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class GsonConverterFactoryFactory implements Factory<Converter.Factory> {
  private final ApiModule module;

  public GsonConverterFactoryFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    // A new Gson and a new converter factory are made on every get(), since nothing is kept here.
    return Preconditions.checkNotNull(module.provideGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GsonConverterFactoryFactory create(ApiModule module) {
    return new GsonConverterFactoryFactory(module);
  }
}
