/*
 * Click action for a snackbar that captures a message type and a NetworkFragment, then forwards
 * them to MainActivity._lambda$createSnackbar$3 on a tap. Instances come from lambdaFactory$.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to a network fragment.
final class MainActivityCreateSnackbarFragmentClickListener implements View.OnClickListener {
    /**
     * Kept by reference, so the click reaches the fragment that existed when the snackbar was
     * built.
     */
    private final NetworkFragment fragment;
    private final int messageType;

    private MainActivityCreateSnackbarFragmentClickListener(int i, NetworkFragment networkFragment) {
        this.messageType = i;
        this.fragment = networkFragment;
    }

    private static View.OnClickListener get$Lambda(int i, NetworkFragment networkFragment) {
        return new MainActivityCreateSnackbarFragmentClickListener(i, networkFragment);
    }

    /**
     * Returns a new listener each time. The argument order is type, then fragment.
     */
    public static View.OnClickListener lambdaFactory$(int i, NetworkFragment networkFragment) {
        return new MainActivityCreateSnackbarFragmentClickListener(i, networkFragment);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // The type comes first here, matching the parameter order of the static method it calls.
        MainActivity._lambda$createSnackbar$3(this.messageType, this.fragment, view);
    }
}
