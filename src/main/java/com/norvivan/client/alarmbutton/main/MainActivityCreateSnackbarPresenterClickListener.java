/*
 * Click action for a snackbar that captures a NetworkPresenter and a message type, and forwards
 * both to MainActivity._lambda$createSnackbar$9 on a tap. It differs from the retry listener only
 * in the static method it calls.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the presenter.
final class MainActivityCreateSnackbarPresenterClickListener implements View.OnClickListener {
    private final int messageType;
    /**
     * Kept by reference, so the click reaches the presenter that existed when the snackbar was
     * created.
     */
    private final NetworkPresenter presenter;

    private MainActivityCreateSnackbarPresenterClickListener(NetworkPresenter networkPresenter, int i) {
        this.presenter = networkPresenter;
        this.messageType = i;
    }

    private static View.OnClickListener get$Lambda(NetworkPresenter networkPresenter, int i) {
        return new MainActivityCreateSnackbarPresenterClickListener(networkPresenter, i);
    }

    /**
     * A new listener per call, taking the presenter first and then the type.
     */
    public static View.OnClickListener lambdaFactory$(NetworkPresenter networkPresenter, int i) {
        return new MainActivityCreateSnackbarPresenterClickListener(networkPresenter, i);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Presenter first, then type, then the clicked view.
        MainActivity._lambda$createSnackbar$9(this.presenter, this.messageType, view);
    }
}
