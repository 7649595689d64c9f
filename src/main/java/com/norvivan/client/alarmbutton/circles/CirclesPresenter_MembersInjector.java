/*
 * Fills the three dependency fields of a CirclesPresenter from the providers it is given at
 * construction. create only wraps the constructor. injectMembers takes one value from each
 * provider and writes it straight into the presenter's fields, so those fields must be visible
 * from this package. The static inject methods each set one field from a provider passed per call.
 */
package com.norvivan.client.alarmbutton.circles;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CirclesPresenter_MembersInjector
    implements MembersInjector<CirclesPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;

  private final Provider<ObserveOn> mObserveOnProvider;

  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public CirclesPresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // only fails later, inside injectMembers.
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<CirclesPresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new CirclesPresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(CirclesPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call reads every provider again, so injecting the same presenter twice can replace its
    // fields with different instances.
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field variants do no null check, so a null instance fails on
   * the field write itself.
   */
  public static void injectMCloudImpl(
      CirclesPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(
      CirclesPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(
      CirclesPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
