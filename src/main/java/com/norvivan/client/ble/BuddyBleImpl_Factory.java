/*
 * Dagger factory that builds BuddyBleImpl. get() takes an Application from the provider and passes
 * it to the constructor, with no member-injection step.
 */
package com.norvivan.client.ble;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuddyBleImpl_Factory implements Factory<BuddyBleImpl> {
  private final Provider<Application> applicationProvider;

  public BuddyBleImpl_Factory(Provider<Application> applicationProvider) {  
    // Checked only when assertions are enabled.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BuddyBleImpl get() {  
    return new BuddyBleImpl(applicationProvider.get());  
  }

  public static Factory<BuddyBleImpl> create(Provider<Application> applicationProvider) {  
    return new BuddyBleImpl_Factory(applicationProvider);  
  }
}
