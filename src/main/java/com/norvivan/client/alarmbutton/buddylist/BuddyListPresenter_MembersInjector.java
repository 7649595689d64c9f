/*
 * Fills a BuddyListPresenter's Bluetooth, cloud and scheduler fields from four Providers given at
 * creation. injectMembers sets all four at once, while the static inject methods each set one
 * field from a Provider passed in directly. The fields are written directly, so they must be
 * reachable from this package, and they stay unset until injection runs.
 */
package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.ble.BuddyBleImpl;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuddyListPresenter_MembersInjector implements MembersInjector<BuddyListPresenter> {
  private final Provider<BuddyBleImpl> mBuddyBleProvider;
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public BuddyListPresenter_MembersInjector(Provider<BuddyBleImpl> mBuddyBleProvider, Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {  
    // These null checks only take effect when Java assertions are enabled. Otherwise a null
    // Provider fails later, at injectMembers.
    assert mBuddyBleProvider != null;
    this.mBuddyBleProvider = mBuddyBleProvider;
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<BuddyListPresenter> create(Provider<BuddyBleImpl> mBuddyBleProvider, Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {  
      // Same as calling the constructor. It exists as a static entry point that takes the four
      // Providers.
      return new BuddyListPresenter_MembersInjector(mBuddyBleProvider, mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(BuddyListPresenter instance) {
    // Rejects a null presenter up front with a clear message, instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every Provider again. Whether the presenter gets a new object or a shared one
    // depends on how that Provider is bound.
    instance.mBuddyBle = mBuddyBleProvider.get();
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * Sets only mBuddyBle and leaves the other three fields as they are. Unlike injectMembers, it
   * does not check the instance for null.
   */
  public static void injectMBuddyBle(BuddyListPresenter instance, Provider<BuddyBleImpl> mBuddyBleProvider) {
    instance.mBuddyBle = mBuddyBleProvider.get();
  }

  public static void injectMCloudImpl(BuddyListPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(BuddyListPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(BuddyListPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
