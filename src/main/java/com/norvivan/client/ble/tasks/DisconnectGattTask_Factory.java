/*
 * Dagger factory that builds a new DisconnectGattTask on each get call, taking the AbstractBle and
 * the address from providers and then passing the task through the members injector.
 */
package com.norvivan.client.ble.tasks;

import com.norvivan.client.ble.AbstractBle;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DisconnectGattTask_Factory implements Factory<DisconnectGattTask> {
  private final MembersInjector<DisconnectGattTask> disconnectGattTaskMembersInjector;
  private final Provider<AbstractBle> bleProvider;
  private final Provider<String> addressProvider;

  public DisconnectGattTask_Factory(
      MembersInjector<DisconnectGattTask> disconnectGattTaskMembersInjector,
      Provider<AbstractBle> bleProvider,
      Provider<String> addressProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument is
    // stored as it is.
    assert disconnectGattTaskMembersInjector != null;
    this.disconnectGattTaskMembersInjector = disconnectGattTaskMembersInjector;
    assert bleProvider != null;
    this.bleProvider = bleProvider;
    assert addressProvider != null;
    this.addressProvider = addressProvider;
  }

  @Override
  public DisconnectGattTask get() {
    // Both providers are queried on every call, so each task gets the values they return at that
    // moment.
    return MembersInjectors.injectMembers(
        disconnectGattTaskMembersInjector,
        new DisconnectGattTask(bleProvider.get(), addressProvider.get()));
  }

  /**
   * Static counterpart of the constructor that returns the factory typed as its Factory interface.
   */
  public static Factory<DisconnectGattTask> create(
      MembersInjector<DisconnectGattTask> disconnectGattTaskMembersInjector,
      Provider<AbstractBle> bleProvider,
      Provider<String> addressProvider) {
    return new DisconnectGattTask_Factory(disconnectGattTaskMembersInjector, bleProvider, addressProvider);
  }
}
