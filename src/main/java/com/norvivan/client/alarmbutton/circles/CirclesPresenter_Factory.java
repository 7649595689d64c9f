/*
 * Builds CirclesPresenter instances for Dagger. get constructs one from the fragment supplied by
 * fProvider and then runs the members injector on it. create is the static entry point that wraps
 * both dependencies into a new factory.
 */
package com.norvivan.client.alarmbutton.circles;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CirclesPresenter_Factory implements Factory<CirclesPresenter> {
  private final MembersInjector<CirclesPresenter> circlesPresenterMembersInjector;
  private final Provider<CirclesFragment> fProvider;

  public CirclesPresenter_Factory(
      MembersInjector<CirclesPresenter> circlesPresenterMembersInjector,
      Provider<CirclesFragment> fProvider) {
    // These checks reject null dependencies only when assertions are enabled, and otherwise a null
    // is stored and fails later in get.
    assert circlesPresenterMembersInjector != null;
    this.circlesPresenterMembersInjector = circlesPresenterMembersInjector;
    assert fProvider != null;
    this.fProvider = fProvider;
  }

  @Override
  public CirclesPresenter get() {
    // The fragment is taken from fProvider on every call, so each get returns a new presenter.
    return MembersInjectors.injectMembers(
        circlesPresenterMembersInjector, new CirclesPresenter(fProvider.get()));
  }

  public static Factory<CirclesPresenter> create(
      MembersInjector<CirclesPresenter> circlesPresenterMembersInjector,
      Provider<CirclesFragment> fProvider) {
    return new CirclesPresenter_Factory(circlesPresenterMembersInjector, fProvider);
  }
}
