/*
 * Holds a MainActivity and forwards a click on the user image to that activity's
 * _lambda$onUserImageClicked$12, together with the clicked view. Instances are created through
 * lambdaFactory$.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Click on the user image.
final class MainActivityUserImageClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityUserImageClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivityUserImageClickListener(mainActivity);
    }

    /**
     * Returns a new listener each call, tied to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityUserImageClickListener(mainActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Calls the instance method on the stored activity.
        this.activity._lambda$onUserImageClicked$12(view);
    }
}
