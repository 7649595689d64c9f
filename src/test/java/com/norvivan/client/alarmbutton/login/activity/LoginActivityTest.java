/*
 * Robolectric tests of LoginActivity. Each starts the activity with setupActivity, types into its
 * fields through CircleJobsSupport, and checks the result in the UI, in ParseUser's current user
 * or in backend records. Users come from CircleJobsSupport.newUser, whose object supplies the
 * email and objectId. The login test relies on secret1 being that user's password. Emails are
 * random UUIDs, so each backend query matches only this run's records.
 */
package com.norvivan.client.alarmbutton.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norvivan.client.alarmbutton.R;

import android.support.design.widget.TextInputLayout;

import com.google.gson.JsonObject;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.login.fragment.LoginHelpFragment;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log-in, sign-up and password-reset on the login screen, against the backend stand-in; RESULT_OK goes back to the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Harness used only for await and tearDown here.
     */
    private final CircleJobsSupport s = new CircleJobsSupport();

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        JsonObject user = CircleJobsSupport.newUser("Lisa");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The email is typed in upper case and kept for the second attempt, so the successful
        // login shows that matching ignores case.
        CircleJobsSupport.type(activity, activity.findViewById(R.id.login_fragment_editText_email_input), user.get("email").getAsString().toUpperCase());
        // The first attempt uses a wrong password.
        CircleJobsSupport.type(activity, activity.findViewById(R.id.login_fragment_editText_password_input), "wrong12");
        CircleJobsSupport.tap(activity.findViewById(R.id.login_fragment_login_button));
        String invalid = activity.getString(R.string.com_parse_ui_parse_login_invalid_credentials_toast);
        TextInputLayout password = (TextInputLayout) activity.findViewById(R.id.login_fragment_til_password);
        // The error appears on the password TextInputLayout and must match the invalid-credentials
        // string.
        s.await("invalid credentials", () -> password.getError() != null && invalid.contentEquals(password.getError()));
        // A failed attempt leaves no current user.
        assertTrue(ParseUser.getCurrentUser() == null);

        // Only the password is retyped; the upper-case email stays in its field.
        CircleJobsSupport.type(activity, activity.findViewById(R.id.login_fragment_editText_password_input), "secret1");
        CircleJobsSupport.tap(activity.findViewById(R.id.login_fragment_login_button));
        // On success the activity finishes.
        s.await("logged in", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(user.get("objectId").getAsString(), ParseUser.getCurrentUser().getObjectId());
    }

    @Test
    public void signUpCreatesUserAndSendsTutorialMail() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        CircleJobsSupport.tap(activity.findViewById(R.id.login_fragment_signup_button));
        // Lets the switch to the sign-up fragment run so its fields exist before typing.
        CircleJobsSupport.idle();
        // A random address ensures the backend query matches only this user.
        String email = "new-" + java.util.UUID.randomUUID() + "@example.com";
        CircleJobsSupport.type(activity, activity.findViewById(R.id.editText_name_input_signup_fragment), "Nina");
        CircleJobsSupport.type(activity, activity.findViewById(R.id.editText_email_signup_fragment), email);
        CircleJobsSupport.type(activity, activity.findViewById(R.id.editText_password_signup_fragment), "secret1");
        CircleJobsSupport.type(activity, activity.findViewById(R.id.editText_confirm_signup_fragment), "secret1");
        CircleJobsSupport.tap(activity.findViewById(R.id.button_fragment_signup_create_account));

        // Queries the users endpoint directly, with the where filter URL-encoded, for exactly one
        // user with this email and name.
        s.await("user in the backend", () -> CircleJobsSupport.rest("GET", "users?where="
                + java.net.URLEncoder.encode("{\"email\":\"" + email + "\",\"name\":\"Nina\"}", "UTF-8"), null)
                .getAsJsonObject().getAsJsonArray("results").size() == 1);
        // The mail is checked as a MailOutbox record addressed to the new email.
        s.await("tutorial mail", () -> CircleJobsSupport.find("MailOutbox", "{\"to\":\"" + email + "\"}").size() == 1);
    }

    @Test
    public void passwordResetMailsKnownAddressOnly() throws Exception {
        JsonObject user = CircleJobsSupport.newUser("Rita");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        CircleJobsSupport.tap(activity.findViewById(R.id.login_fragment_forgot_password_help));
        CircleJobsSupport.idle();
        // The help link replaces the login fragment in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof LoginHelpFragment);
        TextInputLayout field = (TextInputLayout) activity.findViewById(R.id.email_til_help_fragment);
        CircleJobsSupport.tap(activity.findViewById(R.id.help_fragment_submit_button)); // nothing typed, no field focused
        // The empty-field error is checked without await, so it must be set during the tap.
        assertTrue(field.getError() != null);

        CircleJobsSupport.type(activity, activity.findViewById(R.id.editText_email_input_help_fragment), "nobody-" + java.util.UUID.randomUUID() + "@example.com");
        CircleJobsSupport.tap(activity.findViewById(R.id.help_fragment_submit_button));
        s.await("unknown address rejected", () -> field.getError() != null);

        String email = user.get("email").getAsString();
        CircleJobsSupport.type(activity, activity.findViewById(R.id.editText_email_input_help_fragment), email);
        CircleJobsSupport.tap(activity.findViewById(R.id.help_fragment_submit_button));
        // A known address must produce exactly one outbox entry.
        s.await("reset mail", () -> CircleJobsSupport.find("MailOutbox", "{\"to\":\"" + email + "\"}").size() == 1);
    }
}
