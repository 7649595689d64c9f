/*
 * Click action for a snackbar raised on the safe network screen. It captures a message type and
 * that SafeNetworkFragment, and on a tap hands both to MainActivity._lambda$createSnackbar$5.
 * Callers obtain instances through lambdaFactory$, which creates a new one each time.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import com.norvivan.client.alarmbutton.safenetwork.SafeNetworkFragment;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the safe network fragment.
final class MainActivityCreateSnackbarSafeNetworkClickListener implements View.OnClickListener {
    /**
     * Kept by reference, so the tap reaches the fragment instance that created the snackbar.
     */
    private final SafeNetworkFragment fragment;
    private final int messageType;

    private MainActivityCreateSnackbarSafeNetworkClickListener(int i, SafeNetworkFragment safeNetworkFragment) {
        this.messageType = i;
        this.fragment = safeNetworkFragment;
    }

    private static View.OnClickListener get$Lambda(int i, SafeNetworkFragment safeNetworkFragment) {
        return new MainActivityCreateSnackbarSafeNetworkClickListener(i, safeNetworkFragment);
    }

    /**
     * Takes the type before the fragment, in the same order the click forwards them.
     */
    public static View.OnClickListener lambdaFactory$(int i, SafeNetworkFragment safeNetworkFragment) {
        return new MainActivityCreateSnackbarSafeNetworkClickListener(i, safeNetworkFragment);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Type first, then fragment, then the clicked view.
        MainActivity._lambda$createSnackbar$5(this.messageType, this.fragment, view);
    }
}
