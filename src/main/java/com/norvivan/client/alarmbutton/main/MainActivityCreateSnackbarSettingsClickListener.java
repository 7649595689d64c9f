/*
 * Click action for a snackbar raised on the activity settings screen. It captures a message type
 * and that ActivitySettingsFragment, and on a tap passes both to
 * MainActivity._lambda$createSnackbar$4. Instances come from lambdaFactory$, which builds a new
 * listener on each call.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import com.norvivan.client.alarmbutton.activitySettings.ActivitySettingsFragment;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the activity settings fragment.
final class MainActivityCreateSnackbarSettingsClickListener implements View.OnClickListener {
    /**
     * Kept by reference, so the tap goes to the settings fragment that existed when the snackbar
     * was shown.
     */
    private final ActivitySettingsFragment fragment;
    private final int messageType;

    private MainActivityCreateSnackbarSettingsClickListener(int i, ActivitySettingsFragment activitySettingsFragment) {
        this.messageType = i;
        this.fragment = activitySettingsFragment;
    }

    private static View.OnClickListener get$Lambda(int i, ActivitySettingsFragment activitySettingsFragment) {
        return new MainActivityCreateSnackbarSettingsClickListener(i, activitySettingsFragment);
    }

    /**
     * Takes the type before the fragment, matching the order used on click.
     */
    public static View.OnClickListener lambdaFactory$(int i, ActivitySettingsFragment activitySettingsFragment) {
        return new MainActivityCreateSnackbarSettingsClickListener(i, activitySettingsFragment);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Type first, then fragment, then the clicked view.
        MainActivity._lambda$createSnackbar$4(this.messageType, this.fragment, view);
    }
}
