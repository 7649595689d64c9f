/*
 * Fills the three injectable fields of a GatewayOtherDevicesPresenter, the cloud client and the
 * two scheduler holders, by asking each stored provider for a value. injectMembers sets all three
 * at once and rejects a null target. Each static inject method sets one field from a provider the
 * caller passes in.
 */
package com.norvivan.client.alarmbutton.gateway_other_devices;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GatewayOtherDevicesPresenter_MembersInjector
    implements MembersInjector<GatewayOtherDevicesPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;

  private final Provider<ObserveOn> mObserveOnProvider;

  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public GatewayOtherDevicesPresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    // As in the factory, these assert checks only run with assertions enabled.
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<GatewayOtherDevicesPresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new GatewayOtherDevicesPresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(GatewayOtherDevicesPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A separate get() per field means each injection may receive a different instance, depending
    // on how the provider scopes its values.
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check the instance for null, so a null
   * target fails with a NullPointerException on the assignment.
   */
  public static void injectMCloudImpl(
      GatewayOtherDevicesPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(
      GatewayOtherDevicesPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(
      GatewayOtherDevicesPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
