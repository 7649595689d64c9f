/*
 * Fragment base with network helpers. It provides an empty snackbar-close hook that subclasses can
 * override, and an internet check that uses the hosting activity's ConnectivityManager.
 */
package com.norvivan.client.alarmbutton.main;

import android.net.ConnectivityManager;

import com.norvivan.client.alarmbutton.login.fragment.LoginFragmentBase;

public class NetworkFragment extends LoginFragmentBase {
    /**
     * Does nothing here, so closing a snackbar has no effect unless a subclass overrides this.
     */
    public void onCloseSnackbar(int MESSAGE_TYPE) {
    }

    public boolean isInternetAvailable() {
        // "connectivity" is the ConnectivityManager service name. The fragment must be attached,
        // because getActivity returns null before attachment.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService("connectivity");
        // Returns true as soon as any active network is reported, and false when there is none.
        if (cm.getActiveNetworkInfo() != null) {
            return true;
        }
        return false;
    }
}
