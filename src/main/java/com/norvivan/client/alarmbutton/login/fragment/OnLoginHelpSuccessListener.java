/*
 * Host callback invoked after the password-help flow ends successfully.
 */
package com.norvivan.client.alarmbutton.login.fragment;

/**
 * Interface for accessing host activity methods.
 */
public interface OnLoginHelpSuccessListener {
    public void onLoginHelpSuccess();
}
