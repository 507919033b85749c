/*
 * Dagger factory for NewBillPageContract.Model that needs only the module, since
 * provideNewBillModel takes no arguments; each get returns a new NewBillDataLoader, and a null
 * result throws NullPointerException from Preconditions.checkNotNull.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.newbillpage.NewBillPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewBillDataFactory implements Factory<NewBillPageContract.Model> {
    private final AppModule module;

    public NewBillDataFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public NewBillPageContract.Model get() {
        return provideNewBillModel();
    }

    public NewBillPageContract.Model provideNewBillModel() {
        return Preconditions.checkNotNull(module.provideNewBillModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NewBillDataFactory create(AppModule module) {
        return new NewBillDataFactory(module);
    }
}
