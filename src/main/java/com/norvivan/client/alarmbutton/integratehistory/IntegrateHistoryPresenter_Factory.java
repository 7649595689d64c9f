/*
 * Builds an IntegrateHistoryPresenter by calling its constructor with the fragment taken from the
 * provider, then running the members injector over the new instance. The injector therefore writes
 * the cloud and scheduler fields after the constructor's own injection call has already set them.
 */
package com.norvivan.client.alarmbutton.integratehistory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class IntegrateHistoryPresenter_Factory implements Factory<IntegrateHistoryPresenter> {
  private final MembersInjector<IntegrateHistoryPresenter> integrateHistoryPresenterMembersInjector;
  private final Provider<IntegrateHistoryFragment> fProvider;

  public IntegrateHistoryPresenter_Factory(
      MembersInjector<IntegrateHistoryPresenter> integrateHistoryPresenterMembersInjector,
      Provider<IntegrateHistoryFragment> fProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null argument fails later,
    // inside get.
    assert integrateHistoryPresenterMembersInjector != null;
    this.integrateHistoryPresenterMembersInjector = integrateHistoryPresenterMembersInjector;  
    assert fProvider != null;
    this.fProvider = fProvider;
  }

  @Override
  public IntegrateHistoryPresenter get() {  
    return MembersInjectors.injectMembers(
        integrateHistoryPresenterMembersInjector, new IntegrateHistoryPresenter(fProvider.get()));
  }

  /**
   * Same as calling the constructor; it adds no checks of its own.
   */
  public static Factory<IntegrateHistoryPresenter> create(
      MembersInjector<IntegrateHistoryPresenter> integrateHistoryPresenterMembersInjector,
      Provider<IntegrateHistoryFragment> fProvider) {  
    return new IntegrateHistoryPresenter_Factory(integrateHistoryPresenterMembersInjector, fProvider);
  }
}
