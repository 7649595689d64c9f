/*
 * A Dagger module that creates the BLE helper from the application instance.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;

import com.norvivan.client.ble.BuddyBleImpl;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class BleModule {

    /**
     * With singleton scope, a component that wraps this in a caching provider reuses the first
     * instance it builds.
     */
    @Provides @Singleton
    BuddyBleImpl providesBuddyBleImpl(Application application) {
        return new BuddyBleImpl(application);
    }
}
