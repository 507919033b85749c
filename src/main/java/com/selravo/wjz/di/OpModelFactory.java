/*
 * Supplies the MainViewEventSubscriber from AppModule.provideOpBus. It needs no other
 * dependencies, only the module.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.op.action.MainViewEventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OpModelFactory implements Factory<MainViewEventSubscriber> {
  private final AppModule module;

  public OpModelFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MainViewEventSubscriber get() {
    // A null from provideOpBus throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideOpBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OpModelFactory create(AppModule module) {
    return new OpModelFactory(module);
  }
}
