/*
 * Fills the three injected fields of a CreateCirclePresenter from providers. injectMembers assigns
 * all three in one call and calls get once on each provider per call. Each static injectX method
 * sets a single field from the provider it is given. The class writes the presenter's
 * package-private fields directly, so it has to live in the presenter's package.
 */
package com.norvivan.client.alarmbutton.createcircle;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateCirclePresenter_MembersInjector
    implements MembersInjector<CreateCirclePresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;

  private final Provider<ObserveOn> mObserveOnProvider;

  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public CreateCirclePresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    // These are assertion checks only. With assertions off, null providers are accepted here and
    // fail at the first injection.
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<CreateCirclePresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new CreateCirclePresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(CreateCirclePresenter instance) {
    // A null target is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers do not check the instance for null. A null instance
   * fails with NullPointerException on the field write.
   */
  public static void injectMCloudImpl(
      CreateCirclePresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(
      CreateCirclePresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(
      CreateCirclePresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
