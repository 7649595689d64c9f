/*
 * Sets a GatewayBuddyPresenter's cloud client, ObserveOn and SubscribeOn fields from Dagger
 * providers. GatewayBuddyPresenter_Factory uses it right after the constructor, so these values
 * replace the ones the constructor injected. injectMembers takes one value from each provider per
 * call, while the static methods each set a single field from a provider given by the caller.
 */
package com.norvivan.client.alarmbutton.gateway_buddy;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GatewayBuddyPresenter_MembersInjector implements MembersInjector<GatewayBuddyPresenter> {
    private final Provider<CloudImpl> mCloudImplProvider;
    private final Provider<ObserveOn> mObserveOnProvider;
    private final Provider<SubscribeOn> mSubscribeOnProvider;

    public GatewayBuddyPresenter_MembersInjector(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {
        // These asserts only run when assertions are enabled; otherwise a null provider is kept
        // and fails at its first get.
        assert mCloudImplProvider != null;
        this.mCloudImplProvider = mCloudImplProvider;
        assert mObserveOnProvider != null;
        this.mObserveOnProvider = mObserveOnProvider;
        assert mSubscribeOnProvider != null;
        this.mSubscribeOnProvider = mSubscribeOnProvider;
    }

    public static MembersInjector<GatewayBuddyPresenter> create(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {
        return new GatewayBuddyPresenter_MembersInjector(mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
    }

    @Override
    public void injectMembers(GatewayBuddyPresenter instance) {
        // A null target fails before any provider is asked for a value, so no field is half set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mCloudImpl = mCloudImplProvider.get();
        instance.mObserveOn = mObserveOnProvider.get();
        instance.mSubscribeOn = mSubscribeOnProvider.get();
    }

    public static void injectMCloudImpl(GatewayBuddyPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
        instance.mCloudImpl = mCloudImplProvider.get();
    }

    public static void injectMObserveOn(GatewayBuddyPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
        instance.mObserveOn = mObserveOnProvider.get();
    }

    public static void injectMSubscribeOn(GatewayBuddyPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
        instance.mSubscribeOn = mSubscribeOnProvider.get();
    }
}
