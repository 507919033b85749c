/*
 * Dagger factory for RequestLogTag: each get takes a Retrofit from its provider and calls
 * provideGetApi to create the interface proxy. The provider type carries no qualifier; the module
 * method's parameter asks for get_retrofit. A null result throws NullPointerException via
 * Preconditions.checkNotNull.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.http.RequestLogTag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetApiFactory implements Factory<RequestLogTag> {
    private final AppModule module;
    private final Provider<Retrofit> retrofit;

    public GetApiFactory(AppModule module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public RequestLogTag get() {
        return provideRequestLogTag();
    }

    public RequestLogTag provideRequestLogTag() {
        return Preconditions.checkNotNull(module.provideGetApi(retrofit.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GetApiFactory create(AppModule module, Provider<Retrofit> retrofit) {
        return new GetApiFactory(module, retrofit);
    }
}
