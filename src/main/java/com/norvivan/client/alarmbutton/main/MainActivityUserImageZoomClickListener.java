/*
 * Holds a MainActivity and, on a click, calls that activity's _lambda$onUserImageClicked$13 with
 * the clicked view. It is paired with the first user-image listener but calls a different method.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Second click handler set up when the user image is clicked.
final class MainActivityUserImageZoomClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityUserImageZoomClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivityUserImageZoomClickListener(mainActivity);
    }

    /**
     * Builds a new listener per call, bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityUserImageZoomClickListener(mainActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Calls the instance method on the activity held since construction.
        this.activity._lambda$onUserImageClicked$13(view);
    }
}
