/*
 * Dagger factory that builds a new ConnectGattTask on each get call, taking the AbstractBle and
 * the address from providers and then passing the task through the members injector.
 */
package com.norvivan.client.ble.tasks;

import com.norvivan.client.ble.AbstractBle;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ConnectGattTask_Factory implements Factory<ConnectGattTask> {
  private final MembersInjector<ConnectGattTask> connectGattTaskMembersInjector;
  private final Provider<AbstractBle> bleProvider;
  private final Provider<String> addressProvider;

  public ConnectGattTask_Factory(
      MembersInjector<ConnectGattTask> connectGattTaskMembersInjector,
      Provider<AbstractBle> bleProvider,
      Provider<String> addressProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument is
    // stored as it is.
    assert connectGattTaskMembersInjector != null;
    this.connectGattTaskMembersInjector = connectGattTaskMembersInjector;
    assert bleProvider != null;
    this.bleProvider = bleProvider;
    assert addressProvider != null;
    this.addressProvider = addressProvider;
  }

  @Override
  public ConnectGattTask get() {
    // Both providers are queried on every call, so each task gets the values they return at that
    // moment.
    return MembersInjectors.injectMembers(
        connectGattTaskMembersInjector,
        new ConnectGattTask(bleProvider.get(), addressProvider.get()));
  }

  /**
   * Static counterpart of the constructor that returns the factory typed as its Factory interface.
   */
  public static Factory<ConnectGattTask> create(
      MembersInjector<ConnectGattTask> connectGattTaskMembersInjector,
      Provider<AbstractBle> bleProvider,
      Provider<String> addressProvider) {
    return new ConnectGattTask_Factory(connectGattTaskMembersInjector, bleProvider, addressProvider);
  }
}
