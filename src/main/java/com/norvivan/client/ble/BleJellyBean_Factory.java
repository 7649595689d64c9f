/*
 * Dagger factory that builds BleJellyBean. get() takes a Context from the provider, calls the
 * constructor, then passes the new object through the members injector and returns the injected
 * instance.
 */
package com.norvivan.client.ble;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BleJellyBean_Factory implements Factory<BleJellyBean> {
  private final MembersInjector<BleJellyBean> bleJellyBeanMembersInjector;
  private final Provider<Context> contextProvider;

  public BleJellyBean_Factory(MembersInjector<BleJellyBean> bleJellyBeanMembersInjector, Provider<Context> contextProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments pass
    // through.
    assert bleJellyBeanMembersInjector != null;
    this.bleJellyBeanMembersInjector = bleJellyBeanMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BleJellyBean get() {  
    return MembersInjectors.injectMembers(bleJellyBeanMembersInjector, new BleJellyBean(contextProvider.get()));  
  }

  /**
   * Static entry point used in place of the constructor; it adds no logic.
   */
  public static Factory<BleJellyBean> create(MembersInjector<BleJellyBean> bleJellyBeanMembersInjector, Provider<Context> contextProvider) {  
    return new BleJellyBean_Factory(bleJellyBeanMembersInjector, contextProvider);  
  }
}
