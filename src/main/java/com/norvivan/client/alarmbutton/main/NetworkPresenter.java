package com.norvivan.client.alarmbutton.main;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Class to check state of network
 */
public abstract class NetworkPresenter {
    public static final int NO_INTERNET_CONNECTION = 0;
    public Context mContext;

    /**
     * Get the context
     * @return the context
     */
    public Context getActivity() {
        return mContext;
    }

    /**
     * Check whether network is available in the device
     * @return true / false based on the network availability
     */
    public boolean isInternetAvailable() {
        // getActivity() returns mContext, so mContext must be set before this is called or the
        // lookup throws.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // Only a null active network means offline; a network that is present but not yet
        // connected still counts as available here.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Action need to perform after closing the snackbar
     * @param messageType Type of snackbar message
     */
    public abstract void onCloseSnackbar(int messageType);
}
