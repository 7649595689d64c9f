/*
 * Builds CloudImpl by fetching a CloudApi and a Persistence from their providers and passing both
 * to NetModule.provideCloudImpl. Every get call repeats that fetch and the module call. Caching
 * happens in the DoubleCheck wrapper DaggerNetComponent places around this factory, and likewise
 * around both input providers.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.data.net.CloudApi;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.storage.Persistence;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideCloudImplFactory implements Factory<CloudImpl> {
  private final NetModule module;

  private final Provider<CloudApi> cloudApiProvider;

  private final Provider<Persistence> persistenceProvider;

  public NetModule_ProvideCloudImplFactory(
      NetModule module,
      Provider<CloudApi> cloudApiProvider,
      Provider<Persistence> persistenceProvider) {
    assert module != null;
    this.module = module;
    assert cloudApiProvider != null;
    this.cloudApiProvider = cloudApiProvider;
    assert persistenceProvider != null;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public CloudImpl get() {
    // Java evaluates arguments left to right, so CloudApi is fetched before Persistence, and a
    // failure while building the HTTP chain surfaces before Persistence is requested.
    return Preconditions.checkNotNull(
        module.provideCloudImpl(cloudApiProvider.get(), persistenceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CloudImpl> create(
      NetModule module,
      Provider<CloudApi> cloudApiProvider,
      Provider<Persistence> persistenceProvider) {
    return new NetModule_ProvideCloudImplFactory(module, cloudApiProvider, persistenceProvider);
  }

  /** Proxies {@link NetModule#provideCloudImpl(CloudApi, Persistence)}. */
  public static CloudImpl proxyProvideCloudImpl(
      NetModule instance, CloudApi cloudApi, Persistence persistence) {
    // Unlike get, this passes the module's result through without a null check.
    return instance.provideCloudImpl(cloudApi, persistence);
  }
}
