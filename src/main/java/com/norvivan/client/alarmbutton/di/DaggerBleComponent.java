/*
 * Builds the graph that injects the splash screen. The Builder collects an AppModule and an
 * optional BleModule, and initialize chains the application provider into the BLE provider and
 * that into the splash screen's members injector. Both providers cache per component instance, so
 * two builds yield two separate BLE objects.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;

import com.norvivan.client.alarmbutton.splash.SplashActivity;
import com.norvivan.client.alarmbutton.splash.SplashActivity_MembersInjector;
import com.norvivan.client.ble.BuddyBleImpl;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for the splash screen. The BLE object is built once per component from the supplied
 * BleModule, on the first injection.
 */
public final class DaggerBleComponent implements BleComponent {
  private Provider<Application> providesApplicationProvider;

  private Provider<BuddyBleImpl> providesBuddyBleImplProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private DaggerBleComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The application provider is assigned first because the BLE factory captures it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck calls the factory on the first get() and returns that same instance afterwards,
    // across threads too. This means the module's providesApplication runs at most once per
    // component.
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    this.providesBuddyBleImplProvider =
        DoubleCheck.provider(
            BleModule_ProvidesBuddyBleImplFactory.create(
                builder.bleModule, providesApplicationProvider));

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(providesBuddyBleImplProvider);
  }

  @Override
  public void inject(SplashActivity activity) {
    // Every activity injected through one component receives the same BLE object from the cached
    // provider.
    splashActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private BleModule bleModule;

    private Builder() {}

    /**
     * Only the app module is required; a missing BLE module is created with its default
     * constructor.
     */
    public BleComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (bleModule == null) {
        // The default module is stored on the builder, so a second build() from the same builder
        // reuses it.
        this.bleModule = new BleModule();
      }
      return new DaggerBleComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder bleModule(BleModule bleModule) {
      this.bleModule = Preconditions.checkNotNull(bleModule);
      return this;
    }
  }
}
