/*
 * Produces CloudApi on demand by asking the Retrofit provider for its current instance and passing
 * it to NetModule.provideCloudApi. The factory caches nothing itself; DaggerNetComponent wraps it
 * in DoubleCheck to get a single instance.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.data.net.CloudApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideCloudApiFactory implements Factory<CloudApi> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideCloudApiFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CloudApi get() {
    // A null from the module method becomes a NullPointerException with this message instead of
    // reaching injected fields.
    return Preconditions.checkNotNull(
        module.provideCloudApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CloudApi> create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideCloudApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetModule#provideCloudApi(Retrofit)}. */
  public static CloudApi proxyProvideCloudApi(NetModule instance, Retrofit retrofit) {
    // Calls the module directly with a caller-supplied Retrofit, skipping the null check that get
    // applies.
    return instance.provideCloudApi(retrofit);
  }
}
