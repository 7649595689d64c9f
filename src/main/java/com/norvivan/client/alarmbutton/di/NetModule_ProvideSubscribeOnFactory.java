/*
 * Supplies SubscribeOn from NetModule.provideSubscribeOn without any dependencies. get turns a
 * null result into a NullPointerException, and the proxy returns the module's value unchecked.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideSubscribeOnFactory implements Factory<SubscribeOn> {
  private final NetModule module;

  public NetModule_ProvideSubscribeOnFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SubscribeOn get() {
    // Nothing is stored between calls; the component's DoubleCheck wrapper is what keeps later get
    // calls returning the first instance.
    return Preconditions.checkNotNull(
        module.provideSubscribeOn(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscribeOn> create(NetModule module) {
    return new NetModule_ProvideSubscribeOnFactory(module);
  }

  /** Proxies {@link NetModule#provideSubscribeOn()}. */
  public static SubscribeOn proxyProvideSubscribeOn(NetModule instance) {
    return instance.provideSubscribeOn();
  }
}
