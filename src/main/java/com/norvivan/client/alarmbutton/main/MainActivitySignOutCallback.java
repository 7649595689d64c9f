/*
 * Parse LogOutCallback that forwards the sign-out result to the MainActivity it was built with.
 * Parse calls done once the logout attempt finishes. The ParseException, which Parse sets to null
 * on success, is handed unchanged to the activity's _lambda$signOut$0.
 */
package com.norvivan.client.alarmbutton.main;

import com.parse.LogOutCallback;
import com.parse.ParseException;

import java.lang.invoke.LambdaForm$Hidden;

// Passes the sign-out result back to the activity.
final class MainActivitySignOutCallback implements LogOutCallback {
    private final MainActivity activity;

    private MainActivitySignOutCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static LogOutCallback get$Lambda(MainActivity mainActivity) {
        return new MainActivitySignOutCallback(mainActivity);
    }

    /**
     * Creates a new callback per call, bound to the given activity.
     */
    public static LogOutCallback lambdaFactory$(MainActivity mainActivity) {
        return new MainActivitySignOutCallback(mainActivity);
    }

    @LambdaForm$Hidden
    public void done(ParseException parseException) {
        // No check is made here, so success and failure reach the activity in the same way.
        this.activity._lambda$signOut$0(parseException);
    }
}
