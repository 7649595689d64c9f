/*
 * Shared helpers for the login fragments. Loading calls go to an optional OnLoadingListener and
 * are dropped when none is set. The other methods wrap Toast, Log and ConnectivityManager using
 * the fragment's activity.
 */
package com.norvivan.client.alarmbutton.login.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

/**
 * Base of the login screens and of every NetworkFragment: loading callbacks to the host, toasts,
 * debug logging and the connectivity check.
 */
public class LoginFragmentBase extends Fragment {

    /**
     * Set by the login fragments in onAttach; stays null for fragments hosted by MainActivity.
     */
    protected OnLoadingListener onLoadingListener;

    /**
     * Uses the concrete class's simple name, so each subclass logs under its own tag unless it
     * overrides this.
     */
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void showToast(int resId) {
        // Needs an attached fragment, because both getActivity and getString depend on it.
        Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG).show();
    }

    protected void loadingStart() {
        // The form without an argument always asks for the spinner.
        loadingStart(true);
    }

    protected void loadingStart(boolean showSpinner) {
        if (onLoadingListener != null) {
            onLoadingListener.onLoadingStart(showSpinner);
        }
    }

    protected void loadingFinish() {
        if (onLoadingListener != null) {
            onLoadingListener.onLoadingFinish();
        }
    }

    /**
     * Callbacks from Parse may arrive after the host is gone; they check this before touching
     * views.
     */
    protected boolean isActivityDestroyed() {
        FragmentActivity activity = getActivity();
        // Activity.isDestroyed is only available from API level 17.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    protected void debugLog(String text) {
        Log.d(getLogTag(), text);
    }

    /**
     * Called by the host's snackbar action with the message type the fragment passed in.
     */
    public void onCloseSnackbar(int messageType) {
    }

    public boolean isInternetAvailable() {
        // Needs an attached fragment. Returns false when there is no active network or the active
        // one is not yet connected.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
