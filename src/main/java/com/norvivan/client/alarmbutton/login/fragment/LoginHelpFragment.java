/*
 * Lets a user request a password-reset email during login. onCreateView inflates, binds and
 * restyles the form, and the submit button runs register. register hides the keyboard, validates
 * the address, then asks Parse in the background to send the reset mail, reporting results through
 * snackbars and inline errors on the TextInputLayout. A successful send shows a type-2 snackbar,
 * and closing it reaches the host through OnLoginHelpSuccessListener in onCloseSnackbar. onAttach
 * requires the host to implement both listener interfaces, and getLoginActivity treats mContext,
 * set in onCreateView, as a LoginActivity.
 */
package com.norvivan.client.alarmbutton.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.login.activity.LoginActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.InputValidator;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

public class LoginHelpFragment extends LoginFragmentBase {
    private static final String LOG_TAG = "ParseLoginHelpFragment";

    @InjectView(R.id.textView_title_help_fragment)
    TextView mTitleTextView;
    @InjectView(R.id.textView_instruction_help_fragment)
    TextView mInstructionTextView;
    @InjectView(R.id.editText_email_input_help_fragment)
    EditText mEmailField;
    @InjectView(R.id.email_til_help_fragment)
    TextInputLayout mEmailTextInputLayout;
    @InjectView(R.id.help_fragment_submit_button)
    Button mSubmitButton;
    /**
     * Chooses register's path: while false, a click validates and sends; when true, a click goes
     * straight to onLoginHelpSuccess.
     */
    private boolean emailSent = false;

    /**
     * Set in onAttach from the host activity; used on a repeat submit and when the success
     * snackbar closes.
     */
    private OnLoginHelpSuccessListener onLoginHelpSuccessListener;
    /**
     * The activity captured in onCreateView; it is null until the view is created, so
     * getLoginActivity cannot be used before then.
     */
    Context mContext;

    /**
     * The bundle is stored as fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static LoginHelpFragment newInstance(Bundle configOptions) {
        LoginHelpFragment loginHelpFragment = new LoginHelpFragment();
        loginHelpFragment.setArguments(configOptions);
        return loginHelpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_help, parent, false);
        // Binding must come before the font calls below, which read the injected fields.
        ButterKnife.inject(this, v);
        mContext = getActivity();

        FontHelper.changeFontToGothic(getActivity(), mTitleTextView, 0);
        FontHelper.changeFontToGothic(getActivity(), mEmailField, 1);
        FontHelper.changeFontToGothic(getActivity(), mSubmitButton, 0);
        FontHelper.changeFontToGothic(getActivity(), mEmailTextInputLayout, 1);
        FontHelper.changeFontToGothic(getActivity(), mInstructionTextView, 1);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs on every resume. Its snackbar uses type 0, which onCloseSnackbar ignores.
        if(!isInternetAvailable()) {
            getLoginActivity().createSnackBar(R.string.no_internet_access, this, 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both checks fail fast with IllegalArgumentException at attach time rather than with a
        // cast error later; onLoadingListener is inherited from the base class.
        if (!(activity instanceof OnLoadingListener)) {
            throw new IllegalArgumentException("Activity must implemement OnLoadingListener");
        } else {
            onLoadingListener = (OnLoadingListener) activity;
        }

        if (!(activity instanceof OnLoginHelpSuccessListener)) {
            throw new IllegalArgumentException("Activity must implemement OnLoginHelpSuccessListener");
        } else {
            onLoginHelpSuccessListener = (OnLoginHelpSuccessListener) activity;
        }
    }

    public void close(){
        getLoginActivity().onCloseClicked();
    }

    @OnClick(R.id.help_fragment_submit_button)
    public void register() {
        // The keyboard is hidden on every click, including the repeat path that only signals
        // success.
        dismissKeyboard();
        if(!emailSent) {
            boolean resEmail = false;
            String email = null;

            if (mEmailField.getText().toString().trim().length() > 0) {
                email = mEmailField.getText().toString().toLowerCase();
                resEmail = InputValidator.isEmailValid(getActivity(), mEmailTextInputLayout, email);

            } else {
                resEmail = InputValidator.isEmailValid(getActivity(), mEmailTextInputLayout, email);

            }

            // Clears any earlier inline error before the request starts.
            if (resEmail) {
                mEmailTextInputLayout.setErrorEnabled(false);
            }

            if (resEmail) {
                // loadingStart is paired with loadingFinish inside the callback.
                loadingStart();
                ParseUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
                    public void done(ParseException e) {
                        // The callback can arrive after the activity is destroyed. Everything is
                        // then skipped, including loadingFinish and all view updates.
                        if (!isActivityDestroyed()) {
                            loadingFinish();
                            if (e == null) {
                                // Type 2 is the value onCloseSnackbar maps to onLoginHelpSuccess,
                                // so success is signalled only when this snackbar closes.
                                getLoginActivity().createSnackBar(R.string.email_sent, LoginHelpFragment.this, 2);
                            } else {
                                debugLog(e.toString());
                                // An invalid address and an unknown address show the same inline
                                // message, and a connection failure shows a snackbar. Any other
                                // error code is only logged.
                                if (e.getCode() == ParseException.INVALID_EMAIL_ADDRESS) {
                                    mEmailTextInputLayout.setErrorEnabled(true);
                                    mEmailTextInputLayout.setError(getResources().getString(
                                            R.string.com_parse_ui_invalid_email_toast));
                                } else if (e.getCode() == ParseException.EMAIL_NOT_FOUND) {
                                    mEmailTextInputLayout.setErrorEnabled(true);
                                    mEmailTextInputLayout.setError(getResources().getString(
                                            R.string.com_parse_ui_invalid_email_toast));
                                } else if (e.getCode() == ParseException.CONNECTION_FAILED) {
                                    getLoginActivity().createSnackBar(R.string.check_internet_access_parse, LoginHelpFragment.this, 0);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // A repeat submit skips validation and the network call.
            onLoginHelpSuccessListener.onLoginHelpSuccess();
        }
    }

    public void dismissKeyboard(){
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus; then there is no window token, and
        // nothing is hidden.
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs after each edit, so an error set by validation or by the reset callback disappears as
     * soon as the user types.
     */
    @OnTextChanged(value = R.id.editText_email_input_help_fragment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onBeforeEmailChanged() {
        mEmailTextInputLayout.setErrorEnabled(false);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Throws ClassCastException if the hosting activity is not a LoginActivity.
     */
    public LoginActivity getLoginActivity() {
        return (LoginActivity)mContext;
    }

    @Override
    public void onCloseSnackbar(int messageType) {
        // Only type 2, the sent-email snackbar, leads anywhere. Type 0 snackbars for missing or
        // failed connections fall through to default.
        switch(messageType) {
            case 2:
                onLoginHelpSuccessListener.onLoginHelpSuccess();
                break;

            default:
                break;
        }
    }
}
