/*
 * Builds the network chain in dependency order: the disk cache in the application's cache
 * directory feeds the HTTP client, the client feeds Retrofit, and Retrofit produces the CloudApi
 * that CloudImpl combines with Persistence. Every provider is a singleton, so the chain is created
 * once per component.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;

import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.norvivan.client.data.net.CloudApi;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.storage.Persistence;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import javax.inject.Singleton;

import dagger.Provides;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The network graph: one HTTP client, sending the Parse app id and client key on every request,
 * one Retrofit for the Parse server of ParseEndPointConfig, and the schedulers the tasks use
 * (work on io, results on the main thread).
 */
@dagger.Module
public class NetModule {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the limit on what the response cache keeps on disk.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    @Provides @Singleton
    Cache provideOkHttpCache(Application application) {
        return new Cache(application.getCacheDir(), CACHE_SIZE);
    }

    @Provides @Singleton
    OkHttpClient provideOkHttpClient(Cache cache) {
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("X-Parse-Application-Id", ParseEndPointConfig.getApplicationId())
                        .header("X-Parse-Client-Key", ParseEndPointConfig.getClientKey())
                        .build()))
                .build();
    }

    @Provides @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(ParseEndPointConfig.getServerUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides @Singleton
    CloudApi provideCloudApi(Retrofit retrofit) {
        return retrofit.create(CloudApi.class);
    }

    @Provides @Singleton
    CloudImpl provideCloudImpl(CloudApi cloudApi, Persistence persistence) {
        return new CloudImpl(cloudApi, persistence);
    }

    @Provides @Singleton
    ObserveOn provideObserveOn() {
        // Method references, so the scheduler is fetched each time the returned object is called
        // rather than once here.
        return AndroidSchedulers::mainThread;
    }

    @Provides @Singleton
    SubscribeOn provideSubscribeOn() {
        return Schedulers::io;
    }
}
