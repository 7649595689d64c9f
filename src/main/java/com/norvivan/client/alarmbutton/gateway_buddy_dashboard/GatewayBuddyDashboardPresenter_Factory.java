/*
 * Builds a GatewayBuddyDashboardPresenter on request. get() takes a fragment from its provider,
 * constructs the presenter, then applies the members injector to it. As a result, the injected
 * fields are set again after the constructor has already filled them itself.
 */
package com.norvivan.client.alarmbutton.gateway_buddy_dashboard;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GatewayBuddyDashboardPresenter_Factory
    implements Factory<GatewayBuddyDashboardPresenter> {
  private final MembersInjector<GatewayBuddyDashboardPresenter>
      gatewayBuddyDashboardPresenterMembersInjector;
  private final Provider<GatewayBuddyDashboardFragment> fragmentProvider;

  public GatewayBuddyDashboardPresenter_Factory(
      MembersInjector<GatewayBuddyDashboardPresenter> gatewayBuddyDashboardPresenterMembersInjector,
      Provider<GatewayBuddyDashboardFragment> fragmentProvider) {
    // These asserts act only when JVM assertions are enabled; otherwise a null argument is stored
    // and fails on the first get().
    assert gatewayBuddyDashboardPresenterMembersInjector != null;
    this.gatewayBuddyDashboardPresenterMembersInjector =
        gatewayBuddyDashboardPresenterMembersInjector;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public GatewayBuddyDashboardPresenter get() {
    return MembersInjectors.injectMembers(
        gatewayBuddyDashboardPresenterMembersInjector,
        new GatewayBuddyDashboardPresenter(fragmentProvider.get()));
  }

  /**
   * Static helper that does the same as calling the constructor directly.
   */
  public static Factory<GatewayBuddyDashboardPresenter> create(
      MembersInjector<GatewayBuddyDashboardPresenter>
          gatewayBuddyDashboardPresenterMembersInjector,
      Provider<GatewayBuddyDashboardFragment> fragmentProvider) {
    return new GatewayBuddyDashboardPresenter_Factory(
        gatewayBuddyDashboardPresenterMembersInjector, fragmentProvider);
  }
}
