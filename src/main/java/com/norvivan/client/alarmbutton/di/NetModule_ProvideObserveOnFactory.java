/*
 * Supplies ObserveOn by calling NetModule.provideObserveOn with no inputs. get rejects a null
 * result, while the static proxy returns whatever the module gives.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.domain.schedulers.ObserveOn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideObserveOnFactory implements Factory<ObserveOn> {
  private final NetModule module;

  public NetModule_ProvideObserveOnFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObserveOn get() {
    // Each call invokes the module again; one shared instance comes only from the DoubleCheck
    // provider that wraps this factory in the component.
    return Preconditions.checkNotNull(
        module.provideObserveOn(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObserveOn> create(NetModule module) {
    return new NetModule_ProvideObserveOnFactory(module);
  }

  /** Proxies {@link NetModule#provideObserveOn()}. */
  public static ObserveOn proxyProvideObserveOn(NetModule instance) {
    return instance.provideObserveOn();
  }
}
