/*
 * Dagger factory that supplies GatewayPresenter. get builds a new presenter from the fragment the
 * provider returns at call time, then passes it through the members injector before returning it.
 */
package com.norvivan.client.alarmbutton.gateway;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GatewayPresenter_Factory implements Factory<GatewayPresenter> {
    private final MembersInjector<GatewayPresenter> gatewayPresenterMembersInjector;
    private final Provider<GatewayFragment> fProvider;

    public GatewayPresenter_Factory(MembersInjector<GatewayPresenter> gatewayPresenterMembersInjector, Provider<GatewayFragment> fProvider) {
        // Both dependencies are checked only by assert, so these checks run only when assertions
        // are enabled.
        assert gatewayPresenterMembersInjector != null;
        this.gatewayPresenterMembersInjector = gatewayPresenterMembersInjector;
        assert fProvider != null;
        this.fProvider = fProvider;
    }

    @Override
    public GatewayPresenter get() {
        // Creates a new presenter on each call; nothing is cached.
        return MembersInjectors.injectMembers(
            gatewayPresenterMembersInjector, new GatewayPresenter(fProvider.get()));
    }

    public static Factory<GatewayPresenter> create(MembersInjector<GatewayPresenter> gatewayPresenterMembersInjector, Provider<GatewayFragment> fProvider) {
        return new GatewayPresenter_Factory(gatewayPresenterMembersInjector, fProvider);
    }
}
