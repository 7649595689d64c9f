/*
 * Dagger factory that builds an AddGatewayBuddyPresenter for the fragment taken from a provider
 * and then runs the members injector over it. Each get() call produces a new presenter.
 */
package com.norvivan.client.alarmbutton.addgatewaybuddy;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddGatewayBuddyPresenter_Factory implements Factory<AddGatewayBuddyPresenter> {
  private final MembersInjector<AddGatewayBuddyPresenter> addGatewayBuddyPresenterMembersInjector;
  private final Provider<AddGatewayBuddyFragment> fProvider;

  public AddGatewayBuddyPresenter_Factory(
      MembersInjector<AddGatewayBuddyPresenter> addGatewayBuddyPresenterMembersInjector,
      Provider<AddGatewayBuddyFragment> fProvider) {
    // These asserts are only checked when the JVM runs with assertions enabled.
    assert addGatewayBuddyPresenterMembersInjector != null;
    this.addGatewayBuddyPresenterMembersInjector = addGatewayBuddyPresenterMembersInjector;
    assert fProvider != null;
    this.fProvider = fProvider;
  }

  @Override
  public AddGatewayBuddyPresenter get() {
    return MembersInjectors.injectMembers(
        addGatewayBuddyPresenterMembersInjector, new AddGatewayBuddyPresenter(fProvider.get()));
  }

  public static Factory<AddGatewayBuddyPresenter> create(
      MembersInjector<AddGatewayBuddyPresenter> addGatewayBuddyPresenterMembersInjector,
      Provider<AddGatewayBuddyFragment> fProvider) {
    return new AddGatewayBuddyPresenter_Factory(addGatewayBuddyPresenterMembersInjector, fProvider);
  }
}
