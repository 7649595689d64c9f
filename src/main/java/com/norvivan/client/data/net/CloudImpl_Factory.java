/*
 * Builds a new CloudImpl on every get() call, taking a fresh CloudApi and Persistence from the
 * stored providers at that moment. create() is a static shortcut to the constructor.
 */
package com.norvivan.client.data.net;

import com.norvivan.client.data.storage.Persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudImpl_Factory implements Factory<CloudImpl> {
  private final Provider<CloudApi> cloudApiProvider;

  private final Provider<Persistence> persistenceProvider;

  public CloudImpl_Factory(
      Provider<CloudApi> cloudApiProvider, Provider<Persistence> persistenceProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null provider
    // only fails later, inside get().
    assert cloudApiProvider != null;
    this.cloudApiProvider = cloudApiProvider;
    assert persistenceProvider != null;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public CloudImpl get() {
    return new CloudImpl(cloudApiProvider.get(), persistenceProvider.get());
  }

  public static Factory<CloudImpl> create(
      Provider<CloudApi> cloudApiProvider, Provider<Persistence> persistenceProvider) {
    return new CloudImpl_Factory(cloudApiProvider, persistenceProvider);
  }
}
