/*
 * Click action for a snackbar that captures a NetworkPresenter and a message type, and forwards
 * both to MainActivity._lambda$createSnackbar$10 on a tap. It has the same shape as the other
 * presenter listener but calls a separate static method.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the presenter.
final class MainActivityCreateSnackbarPresenterRetryClickListener implements View.OnClickListener {
    private final int messageType;
    /**
     * Kept by reference, so the click reaches the presenter that built the snackbar.
     */
    private final NetworkPresenter presenter;

    private MainActivityCreateSnackbarPresenterRetryClickListener(NetworkPresenter networkPresenter, int i) {
        this.presenter = networkPresenter;
        this.messageType = i;
    }

    private static View.OnClickListener get$Lambda(NetworkPresenter networkPresenter, int i) {
        return new MainActivityCreateSnackbarPresenterRetryClickListener(networkPresenter, i);
    }

    /**
     * A new listener per call, taking the presenter first and then the type.
     */
    public static View.OnClickListener lambdaFactory$(NetworkPresenter networkPresenter, int i) {
        return new MainActivityCreateSnackbarPresenterRetryClickListener(networkPresenter, i);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Presenter first, then type, then the clicked view.
        MainActivity._lambda$createSnackbar$10(this.presenter, this.messageType, view);
    }
}
