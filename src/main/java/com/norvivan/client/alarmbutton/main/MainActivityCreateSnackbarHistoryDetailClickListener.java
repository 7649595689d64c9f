/*
 * Click action for a snackbar raised on the history detail screen. It captures a message type and
 * that HistoryDetailFragment, and on a tap passes both to MainActivity._lambda$createSnackbar$6.
 * Instances are created only through lambdaFactory$.
 */
package com.norvivan.client.alarmbutton.main;

import android.view.View;

import com.norvivan.client.alarmbutton.historyDetails.HistoryDetailFragment;

import java.lang.invoke.LambdaForm$Hidden;

// Snackbar action that hands the click to the history detail fragment.
final class MainActivityCreateSnackbarHistoryDetailClickListener implements View.OnClickListener {
    /**
     * Kept by reference, so the tap reaches the fragment that existed when the snackbar was shown,
     * not whichever one is current.
     */
    private final HistoryDetailFragment fragment;
    private final int messageType;

    private MainActivityCreateSnackbarHistoryDetailClickListener(int i, HistoryDetailFragment historyDetailFragment) {
        this.messageType = i;
        this.fragment = historyDetailFragment;
    }

    private static View.OnClickListener get$Lambda(int i, HistoryDetailFragment historyDetailFragment) {
        return new MainActivityCreateSnackbarHistoryDetailClickListener(i, historyDetailFragment);
    }

    /**
     * Builds a new listener per call, taking the type before the fragment.
     */
    public static View.OnClickListener lambdaFactory$(int i, HistoryDetailFragment historyDetailFragment) {
        return new MainActivityCreateSnackbarHistoryDetailClickListener(i, historyDetailFragment);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Type first, then fragment, then the clicked view.
        MainActivity._lambda$createSnackbar$6(this.messageType, this.fragment, view);
    }
}
