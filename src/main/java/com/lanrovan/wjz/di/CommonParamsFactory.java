/*
 * Hands out the module's HeaderStore from provideCommonParams.
 */
package com.lanrovan.wjz.di;

import com.lanrovan.wjz.http.HeaderStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonParamsFactory implements Factory<HeaderStore> {
  private final ApiModule module;

  public CommonParamsFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public HeaderStore get() {
    // The module returns the same field on every call, so repeated get() calls yield one shared
    // store even though this class caches nothing.
    return Preconditions.checkNotNull(module.provideCommonParams(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonParamsFactory create(ApiModule module) {
    return new CommonParamsFactory(module);
  }
}
