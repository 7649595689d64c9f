/*
 * Assigns the presenter's cloud client, observe scheduler and subscribe scheduler from Dagger
 * providers. injectMembers sets all three at once, and the static methods each set one field on a
 * given instance.
 */
package com.norvivan.client.alarmbutton.addgatewaybuddy;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddGatewayBuddyPresenter_MembersInjector
    implements MembersInjector<AddGatewayBuddyPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public AddGatewayBuddyPresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<AddGatewayBuddyPresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new AddGatewayBuddyPresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(AddGatewayBuddyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each assignment calls get() on its provider, so whether two presenters share an instance
    // depends on how each provider is scoped.
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * The static single-field injectors do no null check of their own, so a null instance fails on
   * the field write.
   */
  public static void injectMCloudImpl(
      AddGatewayBuddyPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(
      AddGatewayBuddyPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(
      AddGatewayBuddyPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
