/*
 * Builds a new GatewayBuddyPresenter on each get. It takes a fragment from the provider, runs the
 * constructor, then applies the members injector to the new object. The constructor already
 * injects through the application's net component, so the injector sets the same three fields a
 * second time, and its values are the ones that remain.
 */
package com.norvivan.client.alarmbutton.gateway_buddy;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GatewayBuddyPresenter_Factory implements Factory<GatewayBuddyPresenter> {
    private final MembersInjector<GatewayBuddyPresenter> gatewayBuddyPresenterMembersInjector;
    private final Provider<GatewayBuddyFragment> fProvider;

    public GatewayBuddyPresenter_Factory(MembersInjector<GatewayBuddyPresenter> gatewayBuddyPresenterMembersInjector, Provider<GatewayBuddyFragment> fProvider) {
        assert gatewayBuddyPresenterMembersInjector != null;
        this.gatewayBuddyPresenterMembersInjector = gatewayBuddyPresenterMembersInjector;
        assert fProvider != null;
        this.fProvider = fProvider;
    }

    @Override
    public GatewayBuddyPresenter get() {
        return MembersInjectors.injectMembers(gatewayBuddyPresenterMembersInjector, new GatewayBuddyPresenter(fProvider.get()));
    }

    public static Factory<GatewayBuddyPresenter> create(MembersInjector<GatewayBuddyPresenter> gatewayBuddyPresenterMembersInjector, Provider<GatewayBuddyFragment> fProvider) {
        return new GatewayBuddyPresenter_Factory(gatewayBuddyPresenterMembersInjector, fProvider);
    }
}
