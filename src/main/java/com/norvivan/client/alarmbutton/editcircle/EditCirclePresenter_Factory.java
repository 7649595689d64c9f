/*
 * Builds EditCirclePresenter instances for dependency injection. get() takes the fragment from
 * fProvider and runs the constructor, which already injects through the application's net
 * component. Then the members injector assigns the three @Inject fields again.
 */
package com.norvivan.client.alarmbutton.editcircle;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EditCirclePresenter_Factory implements Factory<EditCirclePresenter> {
  private final MembersInjector<EditCirclePresenter> editCirclePresenterMembersInjector;
  private final Provider<EditCircleFragment> fProvider;

  public EditCirclePresenter_Factory(
      MembersInjector<EditCirclePresenter> editCirclePresenterMembersInjector,
      Provider<EditCircleFragment> fProvider) {
    // These asserts only check when Java assertions are enabled; otherwise null providers are
    // stored without complaint.
    assert editCirclePresenterMembersInjector != null;
    this.editCirclePresenterMembersInjector = editCirclePresenterMembersInjector;
    assert fProvider != null;
    this.fProvider = fProvider;
  }

  @Override
  public EditCirclePresenter get() {
    return MembersInjectors.injectMembers(
        editCirclePresenterMembersInjector, new EditCirclePresenter(fProvider.get()));
  }

  public static Factory<EditCirclePresenter> create(
      MembersInjector<EditCirclePresenter> editCirclePresenterMembersInjector,
      Provider<EditCircleFragment> fProvider) {
    return new EditCirclePresenter_Factory(editCirclePresenterMembersInjector, fProvider);
  }
}
