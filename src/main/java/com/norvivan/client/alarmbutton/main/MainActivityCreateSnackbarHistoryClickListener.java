/*
 * Click action for a snackbar raised on the circle history screen. It captures that
 * CircleHistoryFragment and a message type, and on a tap forwards both to
 * MainActivity._lambda$createSnackbar$11. Instances are built through lambdaFactory$.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryFragment;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the circle history fragment.
final class MainActivityCreateSnackbarHistoryClickListener implements View.OnClickListener {
    /**
     * Kept by reference, so the tap goes to the fragment instance that created the snackbar, even
     * after that fragment is replaced.
     */
    private final CircleHistoryFragment fragment;
    private final int messageType;

    private MainActivityCreateSnackbarHistoryClickListener(CircleHistoryFragment circleHistoryFragment, int i) {
        this.fragment = circleHistoryFragment;
        this.messageType = i;
    }

    private static View.OnClickListener get$Lambda(CircleHistoryFragment circleHistoryFragment, int i) {
        return new MainActivityCreateSnackbarHistoryClickListener(circleHistoryFragment, i);
    }

    /**
     * Builds a new listener per call. Here the fragment comes before the type.
     */
    public static View.OnClickListener lambdaFactory$(CircleHistoryFragment circleHistoryFragment, int i) {
        return new MainActivityCreateSnackbarHistoryClickListener(circleHistoryFragment, i);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Fragment first, then type, then the clicked view.
        MainActivity._lambda$createSnackbar$11(this.fragment, this.messageType, view);
    }
}
