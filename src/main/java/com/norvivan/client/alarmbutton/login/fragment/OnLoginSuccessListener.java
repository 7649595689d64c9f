/*
 * Single callback a host receives when a login succeeds.
 */
package com.norvivan.client.alarmbutton.login.fragment;

/**
 * Interface for accessing host activity methods.
 */
public interface OnLoginSuccessListener {
    public void onLoginSuccess();
}
