/*
 * Builds GatewayOtherDevicesPresenter instances in two steps. The constructor receives a fragment
 * from the fragment provider, then the members injector fills the presenter's fields. The
 * providers are held by the factory and queried on each get(), so every call yields a new
 * presenter.
 */
package com.norvivan.client.alarmbutton.gateway_other_devices;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GatewayOtherDevicesPresenter_Factory
    implements Factory<GatewayOtherDevicesPresenter> {
  private final MembersInjector<GatewayOtherDevicesPresenter>
      gatewayOtherDevicesPresenterMembersInjector;

  private final Provider<GatewayOtherDevicesFragment> gatewayOtherDevicesFragmentProvider;

  public GatewayOtherDevicesPresenter_Factory(
      MembersInjector<GatewayOtherDevicesPresenter> gatewayOtherDevicesPresenterMembersInjector,
      Provider<GatewayOtherDevicesFragment> gatewayOtherDevicesFragmentProvider) {
    // These assert checks run only when assertions are enabled; otherwise a null argument is
    // stored and fails later inside get().
    assert gatewayOtherDevicesPresenterMembersInjector != null;
    this.gatewayOtherDevicesPresenterMembersInjector =
        gatewayOtherDevicesPresenterMembersInjector;
    assert gatewayOtherDevicesFragmentProvider != null;
    this.gatewayOtherDevicesFragmentProvider = gatewayOtherDevicesFragmentProvider;
  }

  @Override
  public GatewayOtherDevicesPresenter get() {
    // Construction comes before injection, so the presenter's injected fields are still unset
    // while its constructor runs.
    return MembersInjectors.injectMembers(
        gatewayOtherDevicesPresenterMembersInjector,
        new GatewayOtherDevicesPresenter(gatewayOtherDevicesFragmentProvider.get()));
  }

  public static Factory<GatewayOtherDevicesPresenter> create(
      MembersInjector<GatewayOtherDevicesPresenter> gatewayOtherDevicesPresenterMembersInjector,
      Provider<GatewayOtherDevicesFragment> gatewayOtherDevicesFragmentProvider) {
    return new GatewayOtherDevicesPresenter_Factory(
        gatewayOtherDevicesPresenterMembersInjector, gatewayOtherDevicesFragmentProvider);
  }
}
