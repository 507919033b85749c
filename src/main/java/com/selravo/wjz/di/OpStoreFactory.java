/*
 * Dagger factory for RemindPopupController: each get resolves the Context and BillCacheManager
 * providers and passes both to provideRemindController. The BillCacheManager provider has no
 * qualifier in its type, but the module method asks for the user_shared_preferences binding, so
 * the provider passed in must supply that instance. No result is cached, and a null controller
 * throws NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.action.RemindPopupController;
import com.selravo.wjz.op.billcache.BillCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OpStoreFactory implements Factory<RemindPopupController> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<BillCacheManager> prefs;

    public OpStoreFactory(AppModule module, Provider<Context> context, Provider<BillCacheManager> prefs) {
        this.module = module;
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public RemindPopupController get() {
        return provideRemindController();
    }

    public RemindPopupController provideRemindController() {
        return Preconditions.checkNotNull(module.provideRemindController(context.get(), prefs.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OpStoreFactory create(AppModule module, Provider<Context> context, Provider<BillCacheManager> prefs) {
        return new OpStoreFactory(module, context, prefs);
    }
}
