/*
 * Supplies AddGatewayPresenter instances for injection. Each get() builds a new presenter around
 * whatever fragment the held provider returns at that moment, and create() wraps a provider in a
 * new factory.
 */
package com.norvivan.client.alarmbutton.addgateway;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddGatewayPresenter_Factory  implements Factory<AddGatewayPresenter> {
  private final Provider<AddGatewayFragment> fProvider;

  public AddGatewayPresenter_Factory(Provider<AddGatewayFragment> fProvider) {
    assert fProvider != null;
    this.fProvider = fProvider;
  }


  @Override
  public AddGatewayPresenter get() {
    return new AddGatewayPresenter(fProvider.get());
  }

  public static Factory<AddGatewayPresenter> create(
       Provider<AddGatewayFragment> fProvider) {
    return new AddGatewayPresenter_Factory(fProvider);
  }
}
