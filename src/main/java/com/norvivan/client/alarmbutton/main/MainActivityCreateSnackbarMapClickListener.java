/*
 * Click action for a snackbar raised on the circle map screen. It captures a message type and that
 * CircleMapFragment, and forwards both to MainActivity._lambda$createSnackbar$7 when tapped.
 * Instances come from lambdaFactory$.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import com.norvivan.client.alarmbutton.map.CircleMapFragment;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the circle map fragment.
final class MainActivityCreateSnackbarMapClickListener implements View.OnClickListener {
    /**
     * Kept by reference for the life of the snackbar action, so it points at the map fragment that
     * created it.
     */
    private final CircleMapFragment fragment;
    private final int messageType;

    private MainActivityCreateSnackbarMapClickListener(int i, CircleMapFragment circleMapFragment) {
        this.messageType = i;
        this.fragment = circleMapFragment;
    }

    private static View.OnClickListener get$Lambda(int i, CircleMapFragment circleMapFragment) {
        return new MainActivityCreateSnackbarMapClickListener(i, circleMapFragment);
    }

    /**
     * A new listener per call, taking the type first and then the fragment.
     */
    public static View.OnClickListener lambdaFactory$(int i, CircleMapFragment circleMapFragment) {
        return new MainActivityCreateSnackbarMapClickListener(i, circleMapFragment);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Forwards the type, the fragment and the clicked view in that order.
        MainActivity._lambda$createSnackbar$7(this.messageType, this.fragment, view);
    }
}
