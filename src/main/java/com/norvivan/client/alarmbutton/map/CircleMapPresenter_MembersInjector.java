/*
 * Dagger members injector for CircleMapPresenter: it holds one provider per injected field and, on
 * injectMembers, assigns a freshly obtained value from each provider to the presenter's cloud
 * client and two scheduler fields.
 */
package com.norvivan.client.alarmbutton.map;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CircleMapPresenter_MembersInjector implements MembersInjector<CircleMapPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;

  private final Provider<ObserveOn> mObserveOnProvider;

  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public CircleMapPresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    // These checks run only when Java assertions are enabled, and otherwise a null provider is
    // stored as is.
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<CircleMapPresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new CircleMapPresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(CircleMapPresenter instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * Each static helper sets a single field, for callers that inject fields one at a time instead
   * of all three.
   */
  public static void injectMCloudImpl(
      CircleMapPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(
      CircleMapPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(
      CircleMapPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
