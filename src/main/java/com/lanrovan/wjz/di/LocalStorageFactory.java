/*
 * Supplies the Context-backed CookieStore from the cookie2 package, the bottom layer of the cookie
 * chain that CookieStorage and CookieManager2 wrap.
 */
package com.lanrovan.wjz.di;

import android.content.Context;

import com.lanrovan.wjz.cookie2.CookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageFactory implements Factory<CookieStore> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public LocalStorageFactory(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CookieStore get() {
    // Reads the Context and builds a new CookieStore on every call, because nothing is cached
    // here.
    return Preconditions.checkNotNull(module.provideLocalStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalStorageFactory create(ApiModule module, Provider<Context> contextProvider) {
    return new LocalStorageFactory(module, contextProvider);
  }
}
