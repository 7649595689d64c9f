/*
 * Goes between SafeNetworkFragment and its MainActivity: it reads the current SSID and the saved
 * network set from the activity and writes the set under the key safe_networks in the activity's
 * private preferences. Each write uses commit, which stores synchronously, before
 * MainActivity.updateInsideSafeNetwork is called. reloadSafeNetworkList pushes the set back into
 * the fragment and passes null when it is empty.
 */
package com.norvivan.client.alarmbutton.safenetwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SafeNetworkPresenter {
    private SafeNetworkFragment mFragment;

    public SafeNetworkPresenter (SafeNetworkFragment f) {
        mFragment = f;
    }

    public String getCurrentSsid() {
        return mFragment.getMainActivity().getCurrentSsid();
    }

    public Set<String> getSafeNetworks() {
        Set<String> networks = mFragment.getMainActivity().getSafeNetworks();
        return networks;
    }

    public void defaultSafeNetworks() {
        SharedPreferences sharedPref = mFragment.getMainActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("safe_networks", new HashSet<String>());
        editor.commit();
        mFragment.getMainActivity().updateInsideSafeNetwork();
    }

    public void saveSafeNetworks(Set<String> networks) {
        SharedPreferences sharedPref = mFragment.getMainActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("safe_networks", networks);
        editor.commit();
        mFragment.getMainActivity().updateInsideSafeNetwork();
    }

    /**
     * Removes the name from the set returned by MainActivity, stores that set and reloads the
     * list, so the deleted row disappears at once.
     */
    public void deleteSafeNetwork(String network) {
        Set<String> networks = getSafeNetworks();
        networks.remove(network);
        SharedPreferences sharedPref = mFragment.getMainActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("safe_networks", networks);
        editor.commit();
        mFragment.getMainActivity().updateInsideSafeNetwork();
        reloadSafeNetworkList();
    }

    public void reloadSafeNetworkList() {
        Set<String> networks = getSafeNetworks();
        // An empty set is sent as null, which makes the fragment build a list without a delete
        // listener.
        if(networks == null || networks.size() == 0) {
            mFragment.updateNetworkList(null);
        } else {
            for(String network : networks) {
                Log.v("TEST", "network = " + network);
            }
            mFragment.updateNetworkList(networks);
        }
    }
}
