/*
 * Dagger factory that builds the HttpClient2 through the module's no-argument provideHttpClient, a
 * new client on each get unless a caching wrapper sits around it; a null result throws
 * NullPointerException.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.http.HttpClient2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<HttpClient2> {
    private final AppModule module;

    public HttpClientFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public HttpClient2 get() {
        return provideHttpClient();
    }

    public HttpClient2 provideHttpClient() {
        return Preconditions.checkNotNull(module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HttpClientFactory create(AppModule module) {
        return new HttpClientFactory(module);
    }
}
