package com.norvivan.client.alarmbutton.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.login.fragment.LoginFragment;
import com.norvivan.client.alarmbutton.login.fragment.SignupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login screen opens on the login form, keeps sign-up above it on the back stack, and hands
 * RESULT_OK back to the splash screen once the user is in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signupReturnsToLoginAndSuccessReturnsOk() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(shown(activity) instanceof LoginFragment);

        activity.findViewById(R.id.login_fragment_signup_button).performClick();
        assertTrue(shown(activity) instanceof SignupFragment);
        activity.onCloseClicked();
        assertTrue(shown(activity) instanceof LoginFragment);

        activity.onLoginSuccess();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static Fragment shown(LoginActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
    }
}
