/*
 * Declares how the networking objects are built and wired together: a shared header map filled
 * from app and device values, cookie storage layered over a Context-backed store, and a
 * CookieManager2 that yields both a CookieJar and a cookie interceptor. Two Retrofit instances
 * come out of it. The post Retrofit chains cache, body, header and logger interceptors with a
 * custom JSON converter, while the get Retrofit skips the body interceptor and uses Gson. Both
 * take the cookie jar and header interceptor from the one singleton CookieManager2 binding, and
 * each starts from its own RetrofitClient built from baseUrl.
 */
package com.lanrovan.wjz.di;

import android.content.Context;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrovan.wjz.cookie2.CookieStore;
import com.lanrovan.wjz.http.HeaderStore;
import com.lanrovan.wjz.http.JsonConverterFactory;
import com.lanrovan.wjz.http.RetrofitClient;
import com.lanrovan.wjz.cookie.CookieManager2;
import com.lanrovan.wjz.cookie.CookieStorage;
import com.lanrovan.wjz.interceptor.CacheInterceptor;
import com.lanrovan.wjz.interceptor.CookieInterceptor;
import com.lanrovan.wjz.interceptor.ExtraHeaderInterceptor;
import com.lanrovan.wjz.interceptor.LoggingInterceptor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApiModule {

    /**
     * Base address for every RetrofitClient, and the prefix of the cookie domains registered in
     * provideApiClient.
     */
    private String baseUrl;
    /**
     * Created once in the constructor and returned by provideCommonParams, so the body interceptor
     * reads the same ten entries that are put below.
     */
    private HeaderStore commonParams;

    /**
     * Fills the shared HeaderStore once, at construction. Values are put as given, with no null
     * check here.
     */
    public ApiModule(String baseUrl,String version, String timeZone, String packageName,
                     String client,String platform, String channel, String imei, String model, String os,String uuid) {
        this.baseUrl = baseUrl;
        // createCommonParams has already assigned the field, so this line stores the same new
        // HeaderStore a second time.
        commonParams = createCommonParams();
        commonParams.put("version",version);
        commonParams.put("timezone",timeZone);
        commonParams.put("bundleID",packageName);
        commonParams.put("channel",channel);
        commonParams.put("client",client);
        commonParams.put("platform",platform);
        commonParams.put("imei",imei);
        commonParams.put("model",model);
        commonParams.put("os",os);
        commonParams.put("uuid",uuid);
    }

    private HeaderStore createCommonParams() {
        // Replaces any earlier store; its only caller is the constructor, so this runs once per
        // module.
        commonParams = new HeaderStore();
        return commonParams;
    }

    @Provides
    @Singleton
    public HeaderStore provideCommonParams() {
        return commonParams;
    }

    @Provides
    public RetrofitClient provideRetrofitBuilder() {
        return new RetrofitClient(baseUrl);
    }

    @Named("httpCache_inteceptor")
    @Provides
    @Singleton
    public Interceptor provideHttpCacheInterceptor(Context context) {
        return new CacheInterceptor(context);
    }

    @Named("body_interceptor")
    @Provides
    @Singleton
    public Interceptor provideBodyInterceptor(HeaderStore commonParams) {
        ExtraHeaderInterceptor extraHeaderInterceptor = new ExtraHeaderInterceptor();
        // Hands over the singleton HeaderStore that the constructor filled.
        extraHeaderInterceptor.setHeaderStore(commonParams);
        return extraHeaderInterceptor;

    }
    @Named("logger_interceptor")
    @Provides
    @Singleton
    public Interceptor provideLoggerInterceptor() {
        LoggingInterceptor logging = new LoggingInterceptor(new RetrofitClient.HttpLogger());
        logging.setLevel(LoggingInterceptor.Level.BODY);
        return logging;
    }

    @Provides
    @Singleton
    public CookieManager2 provideApiClient(CookieStorage cookieStorage) {
        CookieManager2 cookieManager = new CookieManager2(cookieStorage);
        // Each path is joined to baseUrl by plain concatenation, so a baseUrl that ends in "/"
        // gives a double slash before "user".
        cookieManager.addDomain(baseUrl + "/user/login");
        cookieManager.addDomain(baseUrl + "/user/oauth_reg");
        cookieManager.addDomain(baseUrl + "/user/oauth_unbind");
        return cookieManager;
    }

    @Singleton
    @Provides
    public CookieJar provideCallFactory(CookieManager2 cookieManager) {
        // The jar comes from the same CookieManager2 singleton that provideHeaderInterceptor
        // receives.
        return cookieManager.getCookieJar();
    }

    @Named("header_interceptor")
    @Provides
    @Singleton
    public Interceptor provideHeaderInterceptor(CookieManager2 cookieManager) {
        CookieInterceptor headerInterceptor = new CookieInterceptor();
        headerInterceptor.setCookieStore(cookieManager);
        return headerInterceptor;
    }

    @Named("custom_converter")
    @Singleton
    @Provides
    public Converter.Factory provideCustomConverterFactory() {
        return new JsonConverterFactory();
    }

    @Provides() @Singleton
    @Named("gson_converter")
    public Converter.Factory provideGsonConverterFactory() {
        // Dates are read and written with a 24-hour pattern of year-month-day followed by
        // hour:minute:second.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return GsonConverterFactory.create(gson);
    }

    @Named("post_retrofit")
    @Provides @Singleton
    public Retrofit providePostRetrofit(RetrofitClient retrofitBuilder,
                                        @Named("httpCache_inteceptor") Interceptor httpCache_inteceptor,
                                        @Named("body_interceptor") Interceptor bodyInterceptor,
                                        @Named("logger_interceptor") Interceptor loggerInterceptor,
                                        @Named("header_interceptor") Interceptor headerInterceptor,
                                        @Named("custom_converter") Converter.Factory customConverter,
                                        CookieJar cookieJar) {
        // Interceptors are added in the order cache, body, header, with the logger last; this
        // client also takes the custom JSON converter and the body interceptor, which the get
        // client does not.
        return retrofitBuilder
                .addInterceptor(httpCache_inteceptor)
                .addInterceptor(bodyInterceptor)
                .addInterceptor(headerInterceptor)
                .addConverterFactory(customConverter)
                .cookieJar(cookieJar)
                .addInterceptor(loggerInterceptor)
                .build();

    }

    @Named("get_retrofit")
    @Provides @Singleton
    public Retrofit provideGetRetrofit(RetrofitClient retrofitBuilder, @Named("httpCache_inteceptor") Interceptor httpCache_inteceptor,  @Named("logger_interceptor") Interceptor loggerInterceptor,
                                       @Named("header_interceptor") Interceptor headerInterceptor, @Named("gson_converter") Converter.Factory gsonConverter, CookieJar cookieJar) {
        // Uses the same order as the post client minus the body interceptor, with Gson as the
        // converter in place of the custom one.
        return retrofitBuilder.addInterceptor(httpCache_inteceptor)
                .addInterceptor(headerInterceptor).addConverterFactory(gsonConverter)
                .cookieJar(cookieJar).addInterceptor(loggerInterceptor).build();

    }

    @Singleton @Provides
    public CookieStore provideLocalStorage(Context context) {
        // Backed by the Context; CookieStorage below wraps this store, and CookieManager2 wraps
        // that in turn.
        return new CookieStore(context);
    }

    @Singleton @Provides
    public CookieStorage provideCookieStorage(CookieStore localStorage) {
        return new CookieStorage(localStorage);
    }


}
