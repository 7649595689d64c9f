/*
 * A singleton Dagger component that combines the app, BLE and network modules to fill the injected
 * fields of the buddy list and buddy settings presenters.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, BleModule.class, NetModule.class})
public interface AllComponent {

    void inject(BuddyListPresenter presenter);
    void inject(Buddy2SettingsPresenter presenter);
}
