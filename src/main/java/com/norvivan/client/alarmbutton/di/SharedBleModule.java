/*
 * Overrides the BLE provider so that the first call builds a BuddyBleImpl through the parent
 * module, and every later call, from any component, returns that same object.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;

import com.norvivan.client.ble.BuddyBleImpl;

/**
 * BleModule handed to both the BLE component and the all component, so the splash screen and the
 * buddy list drive one BuddyBleImpl (each @Singleton component would otherwise build its own).
 */
public class SharedBleModule extends BleModule {

    private BuddyBleImpl buddyBle;

    /**
     * Synchronized so that two components asking at the same moment still build only one instance.
     */
    @Override
    synchronized BuddyBleImpl providesBuddyBleImpl(Application application) {
        if (buddyBle == null) {
            buddyBle = super.providesBuddyBleImpl(application);
        }
        return buddyBle;
    }
}
