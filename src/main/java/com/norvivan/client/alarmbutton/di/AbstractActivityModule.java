/*
 * A Dagger module that supplies the Activity passed to its constructor, scoped per activity.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Activity;

import dagger.Provides;

@dagger.Module
public class AbstractActivityModule {
    private final Activity activity;

    public AbstractActivityModule(Activity activity) {
        this.activity = activity;
    }

    @PerActivity
    @Provides
    Activity getActivity() {
        return activity;
    }
}
