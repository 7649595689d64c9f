/*
 * Host callbacks that mark when a loading operation starts and when it finishes.
 */
package com.norvivan.client.alarmbutton.login.fragment;

/**
 * Interface for accessing host activity methods.
 */
public interface OnLoadingListener {
    public void onLoadingStart(boolean minTimePassed);

    public void onLoadingFinish();
}
