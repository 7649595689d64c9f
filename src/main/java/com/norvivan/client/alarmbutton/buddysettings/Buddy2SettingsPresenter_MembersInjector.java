/*
 * Fills the four injected fields of a Buddy2SettingsPresenter (cloud access, the two scheduler
 * holders and the BLE buddy object) from Dagger providers. The providers are captured once in the
 * constructor. Each injectMembers call asks every provider again, so whether instances are shared
 * depends on how the providers are scoped. The static inject methods set one field each, for
 * callers that hold a single provider.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import com.norvivan.client.ble.BuddyBleImpl;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Buddy2SettingsPresenter_MembersInjector implements MembersInjector<Buddy2SettingsPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;
  private final Provider<BuddyBleImpl> mBuddyBleProvider;

  /**
   * The asserts check for null only when the runtime has assertions enabled; otherwise a null
   * provider is stored and fails later, at get().
   */
  public Buddy2SettingsPresenter_MembersInjector(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider, Provider<BuddyBleImpl> mBuddyBleProvider) {  
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
    assert mBuddyBleProvider != null;
    this.mBuddyBleProvider = mBuddyBleProvider;
  }

  /**
   * This factory adds no caching: each call returns a new injector over the given providers.
   */
  public static MembersInjector<Buddy2SettingsPresenter> create(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider, Provider<BuddyBleImpl> mBuddyBleProvider) {  
      return new Buddy2SettingsPresenter_MembersInjector(mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider, mBuddyBleProvider);
  }

  @Override
  public void injectMembers(Buddy2SettingsPresenter instance) {  
    // The explicit check makes a null target fail with this message rather than at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may build a new object or return a scoped one, depending on the provider.
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
    instance.mBuddyBle = mBuddyBleProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers do no null check, so a null instance fails with a
   * plain NullPointerException at the assignment.
   */
  public static void injectMCloudImpl(Buddy2SettingsPresenter instance, Provider<CloudImpl> mCloudImplProvider) {  
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(Buddy2SettingsPresenter instance, Provider<ObserveOn> mObserveOnProvider) {  
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(Buddy2SettingsPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {  
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  public static void injectMBuddyBle(Buddy2SettingsPresenter instance, Provider<BuddyBleImpl> mBuddyBleProvider) {  
    instance.mBuddyBle = mBuddyBleProvider.get();
  }
}
