/*
 * Fills the three package-visible injected fields of a GatewayBuddyDashboardPresenter from
 * providers: the cloud client and the observe and subscribe schedulers. injectMembers sets all
 * three from fresh provider calls each time it runs, while the static inject methods each set one
 * field from a provider passed in directly. Whether each get() returns a shared or a new object
 * depends on the providers.
 */
package com.norvivan.client.alarmbutton.gateway_buddy_dashboard;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GatewayBuddyDashboardPresenter_MembersInjector
    implements MembersInjector<GatewayBuddyDashboardPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public GatewayBuddyDashboardPresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    // The asserts act only when assertions are enabled; otherwise the providers are stored
    // unchecked.
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  @Override
  public void injectMembers(GatewayBuddyDashboardPresenter instance) {
    // Null is rejected with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  public static MembersInjector<GatewayBuddyDashboardPresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new GatewayBuddyDashboardPresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  /**
   * Sets only mCloudImpl and leaves the other two fields as they are; the two methods below work
   * the same way for their own fields.
   */
  public static void injectMCloudImpl(
      GatewayBuddyDashboardPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(
      GatewayBuddyDashboardPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(
      GatewayBuddyDashboardPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
