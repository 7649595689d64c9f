/*
 * A singleton Dagger component from the app and BLE modules, used to inject the splash activity.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.alarmbutton.splash.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, BleModule.class})
public interface BleComponent {

    void inject(SplashActivity activity);

}
