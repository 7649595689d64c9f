/*
 * Dagger MembersInjector that fills three MainActivity fields from providers given at
 * construction. create and the constructor store the providers. injectMembers then asks each
 * provider for a value and assigns it, in the order cloud, observe scheduler, subscribe scheduler.
 * The static inject methods set one field each, from a provider passed per call.
 */
package com.norvivan.client.alarmbutton.main;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<CloudImpl> mCloudImplProvider;
    private final Provider<ObserveOn> mObserveOnProvider;
    private final Provider<SubscribeOn> mSubscribeOnProvider;

    /**
     * The asserts only run when the JVM has assertions enabled. Otherwise a null provider is
     * stored and fails later, when injectMembers calls get.
     */
    public MainActivity_MembersInjector(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {
        assert mCloudImplProvider != null;
        this.mCloudImplProvider = mCloudImplProvider;
        assert mObserveOnProvider != null;
        this.mObserveOnProvider = mObserveOnProvider;
        assert mSubscribeOnProvider != null;
        this.mSubscribeOnProvider = mSubscribeOnProvider;
    }

    /**
     * Calls get on each provider every time it runs, so whether two activities share an object
     * depends on each provider's scope.
     */
    public void injectMembers(MainActivity instance) {
        if (instance == null) {
            // Rejects a null activity before any provider is touched, so no provider work happens
            // for it.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mCloudImpl = this.mCloudImplProvider.get();
        instance.mObserveOn = this.mObserveOnProvider.get();
        instance.mSubscribeOn = this.mSubscribeOnProvider.get();
    }

    public static MembersInjector<MainActivity> create(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {
        return new MainActivity_MembersInjector(mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
    }

    /**
     * Unlike injectMembers, this does not check for a null instance or provider.
     */
    public static void injectMCloudImpl(MainActivity instance, Provider<CloudImpl> mCloudImplProvider) {
        instance.mCloudImpl = mCloudImplProvider.get();
    }

    public static void injectMObserveOn(MainActivity instance, Provider<ObserveOn> mObserveOnProvider) {
        instance.mObserveOn = mObserveOnProvider.get();
    }

    public static void injectMSubscribeOn(MainActivity instance, Provider<SubscribeOn> mSubscribeOnProvider) {
        instance.mSubscribeOn = mSubscribeOnProvider.get();
    }
}
