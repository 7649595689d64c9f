/*
 * Supplies SplashActivity's mBuddyBle field from a Provider. create or the constructor stores the
 * provider, and injectMembers takes one value from it on each call. The static injectMBuddyBle
 * makes the same assignment without checking the instance for null.
 */
package com.norvivan.client.alarmbutton.splash;

import com.norvivan.client.ble.BuddyBleImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<BuddyBleImpl> mBuddyBleProvider;

  public SplashActivity_MembersInjector(Provider<BuddyBleImpl> mBuddyBleProvider) {
    assert mBuddyBleProvider != null;
    this.mBuddyBleProvider = mBuddyBleProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<BuddyBleImpl> mBuddyBleProvider) {
    return new SplashActivity_MembersInjector(mBuddyBleProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Rejects a null target with an explicit message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBuddyBle = mBuddyBleProvider.get();
  }

  public static void injectMBuddyBle(SplashActivity instance, Provider<BuddyBleImpl> mBuddyBleProvider) {
    instance.mBuddyBle = mBuddyBleProvider.get();
  }
}
