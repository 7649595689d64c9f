/*
 * Holds a MainActivity and, when the snackbar action is tapped, calls that activity's
 * _lambda$onMessage$2 with the clicked view. It captures no message type, unlike the
 * createSnackbar listeners.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Action of the message snackbar.
final class MainActivityMessageClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityMessageClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivityMessageClickListener(mainActivity);
    }

    /**
     * Builds a new listener per call, bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityMessageClickListener(mainActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // This is an instance call on the stored activity, not a static call, so the activity must
        // still be the one that showed the snackbar.
        this.activity._lambda$onMessage$2(view);
    }
}
