/*
 * Holds a MainActivity and forwards a tap on the permission snackbar's action to that activity's
 * _lambda$createPermissionSnackbar$1, together with the clicked view. No other state is captured.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Action of the permission snackbar.
final class MainActivityPermissionSnackbarClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityPermissionSnackbarClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivityPermissionSnackbarClickListener(mainActivity);
    }

    /**
     * Returns a new listener each call, tied to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityPermissionSnackbarClickListener(mainActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Calls the instance method on the activity held since construction.
        this.activity._lambda$createPermissionSnackbar$1(view);
    }
}
