/*
 * Builds CreateCirclePresenter objects. Each get takes a fragment from fragmentProvider, passes it
 * to the presenter constructor, then hands the new object to the members injector to fill its
 * injected fields, and returns it. The static create is a shortcut to the constructor.
 */
package com.norvivan.client.alarmbutton.createcircle;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CreateCirclePresenter_Factory implements Factory<CreateCirclePresenter> {
  private final MembersInjector<CreateCirclePresenter> createCirclePresenterMembersInjector;

  private final Provider<CreateCircleFragment> fragmentProvider;

  public CreateCirclePresenter_Factory(
      MembersInjector<CreateCirclePresenter> createCirclePresenterMembersInjector,
      Provider<CreateCircleFragment> fragmentProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // here and fails later, in get.
    assert createCirclePresenterMembersInjector != null;
    this.createCirclePresenterMembersInjector = createCirclePresenterMembersInjector;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CreateCirclePresenter get() {
    return MembersInjectors.injectMembers(
        createCirclePresenterMembersInjector, new CreateCirclePresenter(fragmentProvider.get()));
  }

  public static Factory<CreateCirclePresenter> create(
      MembersInjector<CreateCirclePresenter> createCirclePresenterMembersInjector,
      Provider<CreateCircleFragment> fragmentProvider) {
    return new CreateCirclePresenter_Factory(createCirclePresenterMembersInjector, fragmentProvider);
  }
}
