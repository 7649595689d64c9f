/*
 * Login screen that checks an email and password, signs in with Parse and reports the outcome to
 * the hosting activity. onAttach requires the activity to implement three listener interfaces and
 * keeps them. onCreateView binds the views, sets their fonts and shows the login panel, and clicks
 * routed by the view injector call help, register or login. login lowercases the email and
 * validates both fields. If both pass it shows loading and signs in with Parse in the background,
 * then either stores the session token and signals success or shows an error chosen by the
 * exception code.
 */
package com.norvivan.client.alarmbutton.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.login.activity.LoginActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.InputValidator;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public class LoginFragment extends LoginFragmentBase {

    @InjectView(R.id.login_fragment_textView_or)
    TextView mOrTextView;

    @InjectView(R.id.login_fragment_textView_login)
    TextView mLoginTextView;

    @InjectView(R.id.login_fragment_editText_email_input)
    EditText mEmailField;

    @InjectView(R.id.login_fragment_editText_password_input)
    EditText mPasswordField;

    @InjectView(R.id.login_fragment_til_username)
    TextInputLayout mEmailTextInputLayout;
    @InjectView(R.id.login_fragment_til_password)
    TextInputLayout mPasswordTextInputLayout;

    @InjectView(R.id.login_fragment_forgot_password_help)
    Button mLoginHelpButton;

    @InjectView(R.id.login_fragment_login_button)
    Button mLoginButton;

    @InjectView(R.id.login_fragment_signup_button)
    Button mSignupButton;

    /**
     * Panel holding the login inputs; onCreateView makes it visible when allowParseLoginAndSignup
     * passes.
     */
    private View mLogin;

    private static final String LOG_TAG = "ParseLoginFragment";

    private LoginFragmentListener loginFragmentListener;
    private OnLoginSuccessListener onLoginSuccessListener;

    /**
     * Set to the activity in onCreateView and cast by getLoginActivity, so it is null before the
     * view is created.
     */
    Context mContext;

    public static LoginFragment newInstance(Bundle configOptions) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(configOptions);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mContext = getActivity();
        View v = inflater.inflate(R.layout.fragment_login, parent, false);

        mLogin = v.findViewById(R.id.parse_login);
        // Binding has to come before the font calls below, which dereference the bound fields.
        ButterKnife.inject(this, v);


        FontHelper.changeFontToGothic(getActivity(), mOrTextView, 1);
        FontHelper.changeFontToGothic(getActivity(), mLoginTextView, 0);

        FontHelper.changeFontToGothic(getActivity(), mEmailField, 1);
        FontHelper.changeFontToGothic(getActivity(), mEmailTextInputLayout, 1);
        FontHelper.changeFontToGothic(getActivity(), mPasswordTextInputLayout, 1);
        FontHelper.changeFontToGothic(getActivity(), mPasswordField, 1);

        // Wraps the text in u tags and parses it as HTML so the help button's label appears
        // underlined.
        mLoginHelpButton.setText(Html.fromHtml("<u>" + getResources().getString(R.string.lost_password_button_text) + "</u>"));
        FontHelper.changeFontToGothic(getActivity(), mLoginHelpButton, 1);
        FontHelper.changeFontToGothic(getActivity(), mLoginButton, 0);
        FontHelper.changeFontToGothic(getActivity(), mSignupButton, 0);

        if (allowParseLoginAndSignup()) {
            mLogin.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each check throws before its cast, so a host missing any of the three interfaces fails
        // at attach time rather than on the first callback.
        if (!(activity instanceof LoginFragmentListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement ParseLoginFragmentListener"
            );
        }
        loginFragmentListener = (LoginFragmentListener) activity;

        if (!(activity instanceof OnLoginSuccessListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement ParseOnLoginSuccessListener"
            );
        }
        onLoginSuccessListener = (OnLoginSuccessListener) activity;

        if (!(activity instanceof OnLoadingListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement ParseOnLoadingListener"
            );
        }
        onLoadingListener = (OnLoadingListener) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns: the login button stays usable offline, and a failed attempt is reported
        // separately through CONNECTION_FAILED.
        if (!isInternetAvailable()) {
            getLoginActivity().createSnackBar(R.string.no_internet_access, this, 0);
        }

    }

    @OnClick(R.id.login_fragment_forgot_password_help)
    public void help() {
        loginFragmentListener.onLoginHelpClicked();
    }

    @OnClick(R.id.login_fragment_signup_button)
    public void register() {
        loginFragmentListener.onSignUpClicked();
    }

    @OnClick(R.id.login_fragment_login_button)
    public void login() {
        String email = mEmailField.getText().toString();
        email = email.toLowerCase();

        String password = mPasswordField.getText().toString();

        // Both validators always run, even if the first fails, so each field can show its own
        // error at once. They get the input layouts to show errors on, and a field that passes has
        // its error display turned off here.
        boolean resEmail = InputValidator.isEmailValid(getActivity(), mEmailTextInputLayout, email);
        if(resEmail){
            mEmailTextInputLayout.setErrorEnabled(false);
        }


        boolean resPass = InputValidator.isPasswordValid(getActivity(), 6, mPasswordTextInputLayout, password);
        if(resPass){
            mPasswordTextInputLayout.setErrorEnabled(false);
        }

        if(resEmail && resPass){
            // Loading starts only when both inputs pass. Every callback path that runs while the
            // activity is alive calls loadingFinish.
            loadingStart(true);
            ParseUser.logInInBackground(email, password, new LogInCallback() {

                @Override
                public void done(ParseUser user, ParseException e) {
                    // The callback can arrive after the user has left the screen; skipping all
                    // work then avoids touching the views and resources of a destroyed activity,
                    // and leaves loading unfinished.
                    if(!isActivityDestroyed()) {
                        if (user != null) {
                            // The token is stored in the shared endpoint config before success is
                            // signalled, so code run by onLoginSuccess can already use it.
                            ParseEndPointConfig.setParseSessionToken(user.getSessionToken());

                            loadingFinish();
                            loginSuccess();
                        } else {
                            loadingFinish();
                            if (e != null) {
                                debugLog(e.toString());
                                // OBJECT_NOT_FOUND clears the password and shows the
                                // invalid-credentials error under it. CONNECTION_FAILED shows a
                                // snackbar with this fragment as its handler, and any other code
                                // shows a toast. A null user with a null exception only ends
                                // loading and shows nothing.
                                if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                                    mPasswordTextInputLayout.setError(getResources().getString(R.string.com_parse_ui_parse_login_invalid_credentials_toast));
                                    mPasswordField.setText("");
                                } else if (e.getCode() == ParseException.CONNECTION_FAILED) {
                                    getLoginActivity().createSnackBar(R.string.check_internet_access_parse, LoginFragment.this, 0);
                                } else {
                                    showToast(R.string.com_parse_ui_parse_login_failed_unknown_toast);
                                }
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * No view is bound to this method by the view injector, so it runs only when called directly.
     */
    public void close() {
        loginFragmentListener.onCloseClicked();
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Login (and maybe signup) enabled if required inputs are not null.
     */
    private boolean allowParseLoginAndSignup() {
        // The view injector uses findRequiredView, which fails when a view is missing, so after a
        // successful ButterKnife.inject this check is expected to pass.
        return mEmailField != null &&
                mPasswordField != null &&
                mLoginButton != null &&
                mSignupButton != null &&
                mLoginHelpButton != null;
    }

    private void loginSuccess() {
        onLoginSuccessListener.onLoginSuccess();
    }

    public interface LoginFragmentListener {
        public void onSignUpClicked();

        public void onLoginHelpClicked();

        public void onCloseClicked();
    }

    /**
     * Throws ClassCastException if the host is not a LoginActivity, and returns null before
     * onCreateView has set mContext.
     */
    public LoginActivity getLoginActivity(){
        return (LoginActivity)mContext;
    }

    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        // No message type needs any action when a snackbar closes, so every value falls through to
        // the empty default.
        switch (MESSAGE_TYPE) {
            default:
                break;
        }
    }

}
