/*
 * Supplies ActivityPresenter instances: get builds one with the fragment taken from fProvider,
 * then hands it to the members injector, which fills its @Inject fields before it is returned.
 * create is the static way to build this factory.
 */
package com.norvivan.client.alarmbutton.activity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityPresenter_Factory implements Factory<ActivityPresenter> {
  private final MembersInjector<ActivityPresenter> activityPresenterMembersInjector;
  private final Provider<ActivityFragment> fProvider;

  public ActivityPresenter_Factory(
      MembersInjector<ActivityPresenter> activityPresenterMembersInjector,
      Provider<ActivityFragment> fProvider) {
    // Java assert checks run only when assertions are enabled, so otherwise a null argument is
    // stored as is.
    assert activityPresenterMembersInjector != null;
    this.activityPresenterMembersInjector = activityPresenterMembersInjector;
    assert fProvider != null;
    this.fProvider = fProvider;
  }

  @Override
  public ActivityPresenter get() {
    return MembersInjectors.injectMembers(
        activityPresenterMembersInjector, new ActivityPresenter(fProvider.get()));
  }

  public static Factory<ActivityPresenter> create(
      MembersInjector<ActivityPresenter> activityPresenterMembersInjector,
      Provider<ActivityFragment> fProvider) {
    return new ActivityPresenter_Factory(activityPresenterMembersInjector, fProvider);
  }
}
