/*
 * Click action for a snackbar that captures the activity and a message type and hands both to
 * MainActivity._lambda$createSnackbar$8 when tapped. Callers get instances through lambdaFactory$.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the activity itself.
final class MainActivityCreateSnackbarActivityClickListener implements View.OnClickListener {
    private final MainActivity activity;
    /**
     * Held unchanged and passed through on every click, so repeated taps report the same type.
     */
    private final int messageType;

    private MainActivityCreateSnackbarActivityClickListener(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.messageType = i;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity, int i) {
        return new MainActivityCreateSnackbarActivityClickListener(mainActivity, i);
    }

    /**
     * Creates a new listener on each call. Nothing is cached or shared between snackbars.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity, int i) {
        return new MainActivityCreateSnackbarActivityClickListener(mainActivity, i);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Passes the view that was clicked along with the captured values.
        MainActivity._lambda$createSnackbar$8(this.activity, this.messageType, view);
    }
}
