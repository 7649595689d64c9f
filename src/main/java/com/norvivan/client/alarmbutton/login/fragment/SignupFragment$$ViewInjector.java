/*
 * Binds the signup layout's views into a SignupFragment and wires up its two buttons, for
 * ButterKnife.inject(this, v) to call once the layout is inflated. inject finds each view by
 * resource id in source, casts it to the field's declared type and stores it on target, so these
 * fields are only usable after inject returns. The string passed with each lookup names the field,
 * and the method where there is one, for the error raised when a view is missing or has the wrong
 * type. reset is the reverse step and clears every field that inject sets.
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

public class SignupFragment$$ViewInjector<T extends SignupFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field for later code to hit.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_name_input_signup_fragment, "field 'mNameField'");
    target.mNameField = (EditText) finder.castView(view, R.id.editText_name_input_signup_fragment, "field 'mNameField'");
    view = finder.findRequiredView(source, R.id.til_name_signup_fragment, "field 'mNameTextInputLayout'");
    target.mNameTextInputLayout = (TextInputLayout) finder.castView(view, R.id.til_name_signup_fragment, "field 'mNameTextInputLayout'");
    view = finder.findRequiredView(source, R.id.editText_email_signup_fragment, "field 'mEmailField'");
    target.mEmailField = (EditText) finder.castView(view, R.id.editText_email_signup_fragment, "field 'mEmailField'");
    view = finder.findRequiredView(source, R.id.til_email_signup_fragment, "field 'mEmailTextInputLayout'");
    target.mEmailTextInputLayout = (TextInputLayout) finder.castView(view, R.id.til_email_signup_fragment, "field 'mEmailTextInputLayout'");
    view = finder.findRequiredView(source, R.id.editText_password_signup_fragment, "field 'mPasswordField'");
    target.mPasswordField = (EditText) finder.castView(view, R.id.editText_password_signup_fragment, "field 'mPasswordField'");
    view = finder.findRequiredView(source, R.id.password_til_signup_fragment, "field 'mPassTextInputLayout'");
    target.mPassTextInputLayout = (TextInputLayout) finder.castView(view, R.id.password_til_signup_fragment, "field 'mPassTextInputLayout'");
    view = finder.findRequiredView(source, R.id.editText_confirm_signup_fragment, "field 'mConfirmPasswordField'");
    target.mConfirmPasswordField = (EditText) finder.castView(view, R.id.editText_confirm_signup_fragment, "field 'mConfirmPasswordField'");
    view = finder.findRequiredView(source, R.id.confirm_til_signup_fragment, "field 'mConfirmTextInputLayout'");
    target.mConfirmTextInputLayout = (TextInputLayout) finder.castView(view, R.id.confirm_til_signup_fragment, "field 'mConfirmTextInputLayout'");
    view = finder.findRequiredView(source, R.id.textView_signup_signup_fragment, "field 'mSignUpTextView'");
    target.mSignUpTextView = (TextView) finder.castView(view, R.id.textView_signup_signup_fragment, "field 'mSignUpTextView'");
    // The create-account view is both a field and a click target, so the same view reference is
    // cast for the field and then given a listener.
    view = finder.findRequiredView(source, R.id.button_fragment_signup_create_account, "field 'mCreateAccountButton' and method 'createAccount'");
    target.mCreateAccountButton = (Button) finder.castView(view, R.id.button_fragment_signup_create_account, "field 'mCreateAccountButton'");
    // DebouncingOnClickListener drops a second tap that arrives before it re-arms on the main
    // thread's next pass. This keeps a rapid double tap from calling createAccount twice and
    // starting two signups.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.createAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.button_already_have_account_signup_fragment, "field 'mAlreadyHaveAccount' and method 'alreadyHaveAccount'");
    target.mAlreadyHaveAccount = (Button) finder.castView(view, R.id.button_already_have_account_signup_fragment, "field 'mAlreadyHaveAccount'");
    // Forwards to alreadyHaveAccount, which pops the back stack, with the same debouncing as the
    // create button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.alreadyHaveAccount();
        }
      });
  }

  /**
   * Nulls all eleven view fields so the fragment holds no views once its layout is released. The
   * click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mNameField = null;
    target.mNameTextInputLayout = null;
    target.mEmailField = null;
    target.mEmailTextInputLayout = null;
    target.mPasswordField = null;
    target.mPassTextInputLayout = null;
    target.mConfirmPasswordField = null;
    target.mConfirmTextInputLayout = null;
    target.mSignUpTextView = null;
    target.mCreateAccountButton = null;
    target.mAlreadyHaveAccount = null;
  }
}
