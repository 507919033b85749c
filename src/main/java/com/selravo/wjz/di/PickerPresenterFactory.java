/*
 * Dagger factory for the PendingDeleteQueue binding: get fetches the Context from its provider and
 * passes it to the module's providePendingDeleteQueue, which constructs a new queue. The factory
 * keeps no instance between calls, and a null queue from the module throws NullPointerException
 * with the message given to Preconditions.checkNotNull.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.picker.cache.PendingDeleteQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PickerPresenterFactory implements Factory<PendingDeleteQueue> {
    private final AppModule module;
    private final Provider<Context> context;

    public PickerPresenterFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public PendingDeleteQueue get() {
        return providePendingDeleteQueue();
    }

    public PendingDeleteQueue providePendingDeleteQueue() {
        return Preconditions.checkNotNull(module.providePendingDeleteQueue(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PickerPresenterFactory create(AppModule module, Provider<Context> context) {
        return new PickerPresenterFactory(module, context);
    }
}
