/*
 * Builds account settings presenters for dependency injection: each get call constructs a new
 * presenter around the fragment from its provider, then runs the members injector to set the
 * presenter's injected fields. create is the static entry point that wires the two providers in.
 */
package com.norvivan.client.alarmbutton.accountSettings;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AccountSettingsPresenter_Factory implements Factory<AccountSettingsPresenter> {
  private final MembersInjector<AccountSettingsPresenter> accountSettingsPresenterMembersInjector;
  private final Provider<AccountSettingsFragment> fProvider;

  public AccountSettingsPresenter_Factory(
      MembersInjector<AccountSettingsPresenter> accountSettingsPresenterMembersInjector,
      Provider<AccountSettingsFragment> fProvider) {
    assert accountSettingsPresenterMembersInjector != null;
    this.accountSettingsPresenterMembersInjector = accountSettingsPresenterMembersInjector;
    assert fProvider != null;
    this.fProvider = fProvider;
  }

  @Override
  public AccountSettingsPresenter get() {
    // The constructor already injects from the application's net component; the members injector
    // then assigns the same three fields again from its providers.
    return MembersInjectors.injectMembers(
        accountSettingsPresenterMembersInjector, new AccountSettingsPresenter(fProvider.get()));
  }

  public static Factory<AccountSettingsPresenter> create(
      MembersInjector<AccountSettingsPresenter> accountSettingsPresenterMembersInjector,
      Provider<AccountSettingsFragment> fProvider) {
    return new AccountSettingsPresenter_Factory(
        accountSettingsPresenterMembersInjector, fProvider);
  }
}
