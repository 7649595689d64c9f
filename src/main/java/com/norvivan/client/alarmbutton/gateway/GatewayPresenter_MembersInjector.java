/*
 * Fills the three injectable fields of a GatewayPresenter (cloud access and the two scheduler
 * holders) from Dagger providers. injectMembers takes one value from each provider per call, in
 * the order cloud, observe, subscribe. The static inject methods each set a single field from the
 * provider they are given. Only the providers are stored, so whether each get returns a shared or
 * a new object depends on how they are bound.
 */
package com.norvivan.client.alarmbutton.gateway;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GatewayPresenter_MembersInjector implements MembersInjector<GatewayPresenter> {
    private final Provider<CloudImpl> mCloudImplProvider;
    private final Provider<ObserveOn> mObserveOnProvider;
    private final Provider<SubscribeOn> mSubscribeOnProvider;

    public GatewayPresenter_MembersInjector(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {
        // These asserts only run when assertions are enabled; otherwise a null provider is stored
        // and fails at its first get.
        assert mCloudImplProvider != null;
        this.mCloudImplProvider = mCloudImplProvider;
        assert mObserveOnProvider != null;
        this.mObserveOnProvider = mObserveOnProvider;
        assert mSubscribeOnProvider != null;
        this.mSubscribeOnProvider = mSubscribeOnProvider;
    }

    public static MembersInjector<GatewayPresenter> create(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {
        return new GatewayPresenter_MembersInjector(mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
    }

    @Override
    public void injectMembers(GatewayPresenter instance) {
        // A null target fails here, before any provider's get is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mCloudImpl = mCloudImplProvider.get();
        instance.mObserveOn = mObserveOnProvider.get();
        instance.mSubscribeOn = mSubscribeOnProvider.get();
    }

    public static void injectMCloudImpl(GatewayPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
        instance.mCloudImpl = mCloudImplProvider.get();
    }

    public static void injectMObserveOn(GatewayPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
        instance.mObserveOn = mObserveOnProvider.get();
    }

    public static void injectMSubscribeOn(GatewayPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
        instance.mSubscribeOn = mSubscribeOnProvider.get();
    }
}
