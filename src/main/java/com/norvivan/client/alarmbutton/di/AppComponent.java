/*
 * A singleton Dagger component built from the app module alone, used to inject the application
 * object.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.alarmbutton.application.BuddyApplication;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    void inject(BuddyApplication application);

}
