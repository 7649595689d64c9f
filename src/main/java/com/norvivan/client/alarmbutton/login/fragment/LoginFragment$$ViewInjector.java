/*
 * Binds the login fragment's views from a layout source to its fields and wires three buttons to
 * the fragment's help, login and register methods. inject looks up each view by id, failing with
 * the quoted description when a view is missing, then casts it to the field's type. reset nulls
 * every bound field so the fragment keeps no references to its views once they are released. The
 * fields and methods it touches must stay visible to this class, which lives in the same package.
 */
package com.norvivan.client.alarmbutton.login.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; each click listener is attached to the view found just before
        // it, not to the cast field.
        View view;
        view = finder.findRequiredView(source, R.id.login_fragment_textView_or, "field 'mOrTextView'");
        target.mOrTextView = finder.castView(view, R.id.login_fragment_textView_or, "field 'mOrTextView'");
        view = finder.findRequiredView(source, R.id.login_fragment_textView_login, "field 'mLoginTextView'");
        target.mLoginTextView = finder.castView(view, R.id.login_fragment_textView_login, "field 'mLoginTextView'");
        view = finder.findRequiredView(source, R.id.login_fragment_editText_email_input, "field 'mEmailField'");
        target.mEmailField = finder.castView(view, R.id.login_fragment_editText_email_input, "field 'mEmailField'");
        view = finder.findRequiredView(source, R.id.login_fragment_til_username, "field 'mEmailTextInputLayout'");
        target.mEmailTextInputLayout = finder.castView(view, R.id.login_fragment_til_username, "field 'mEmailTextInputLayout'");
        view = finder.findRequiredView(source, R.id.login_fragment_editText_password_input, "field 'mPasswordField'");
        target.mPasswordField = finder.castView(view, R.id.login_fragment_editText_password_input, "field 'mPasswordField'");
        view = finder.findRequiredView(source, R.id.login_fragment_til_password, "field 'mPasswordTextInputLayout'");
        target.mPasswordTextInputLayout = finder.castView(view, R.id.login_fragment_til_password, "field 'mPasswordTextInputLayout'");
        // The description names both the field and the click method, so a missing view reports
        // both bindings that depend on it.
        view = finder.findRequiredView(source, R.id.login_fragment_forgot_password_help, "field 'mLoginHelpButton' and method 'help'");
        target.mLoginHelpButton = finder.castView(view, R.id.login_fragment_forgot_password_help, "field 'mLoginHelpButton'");
        // A DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a
        // fast double tap does not run help twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.help();
            }
        });
        view = finder.findRequiredView(source, R.id.login_fragment_login_button, "field 'mLoginButton' and method 'login'");
        target.mLoginButton = finder.castView(view, R.id.login_fragment_login_button, "field 'mLoginButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.login_fragment_signup_button, "field 'mSignupButton' and method 'register'");
        target.mSignupButton = finder.castView(view, R.id.login_fragment_signup_button, "field 'mSignupButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.register();
            }
        });
    }

    /**
     * Clears all nine bound fields; the click listeners stay on the views themselves, so only the
     * fragment's references are dropped.
     */
    @Override public void reset(T target) {
        target.mOrTextView = null;
        target.mLoginTextView = null;
        target.mEmailField = null;
        target.mEmailTextInputLayout = null;
        target.mPasswordField = null;
        target.mPasswordTextInputLayout = null;
        target.mLoginHelpButton = null;
        target.mLoginButton = null;
        target.mSignupButton = null;
    }
}
