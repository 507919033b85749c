/*
 * Supplies the converter factory that the post Retrofit uses, a JsonConverterFactory from
 * ApiModule.
 */
package com.lanrovan.wjz.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class CustomConverterFactoryFactory implements Factory<Converter.Factory> {
  private final ApiModule module;

  public CustomConverterFactoryFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    // Nothing is cached, so each get() returns a new JsonConverterFactory; a null from the module
    // would throw NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideCustomConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CustomConverterFactoryFactory create(ApiModule module) {
    return new CustomConverterFactoryFactory(module);
  }
}
