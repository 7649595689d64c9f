/*
 * A factory that builds the BLE helper: it first pulls the Application from its provider, then
 * passes it to the module, and checks the result for null.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;

import com.norvivan.client.ble.BuddyBleImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BleModule_ProvidesBuddyBleImplFactory implements Factory<BuddyBleImpl> {
    private final BleModule module;
    /**
     * Read on every get, so the Application depends on whatever caching the supplied provider
     * applies.
     */
    private final Provider<Application> applicationProvider;

    public BleModule_ProvidesBuddyBleImplFactory(BleModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public BuddyBleImpl get() {
        // The application provider runs before the module method. A null result raises a
        // NullPointerException.
        return Preconditions.checkNotNull(this.module.providesBuddyBleImpl(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BuddyBleImpl> create(BleModule module, Provider<Application> applicationProvider) {
        return new BleModule_ProvidesBuddyBleImplFactory(module, applicationProvider);
    }

    /**
     * Lets a caller supply the Application directly, and skips the null check.
     */
    public static BuddyBleImpl proxyProvidesBuddyBleImpl(BleModule instance, Application application) {
        return instance.providesBuddyBleImpl(application);
    }
}
