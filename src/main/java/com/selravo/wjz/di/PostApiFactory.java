/*
 * Dagger factory for ResponseLogTag: each get takes a Retrofit from its provider and calls the
 * module's providePostApi, which asks for the post_retrofit binding and returns a proxy built by
 * retrofit.create. Nothing is cached here, and a null result throws NullPointerException.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.http.ResponseLogTag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PostApiFactory implements Factory<ResponseLogTag> {
    private final AppModule module;
    private final Provider<Retrofit> retrofit;

    public PostApiFactory(AppModule module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public ResponseLogTag get() {
        return provideResponseLogTag();
    }

    public ResponseLogTag provideResponseLogTag() {
        return Preconditions.checkNotNull(module.providePostApi(retrofit.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PostApiFactory create(AppModule module, Provider<Retrofit> retrofit) {
        return new PostApiFactory(module, retrofit);
    }
}
