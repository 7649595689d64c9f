/*
 * Signup screen that collects a name, an email and a password pair, validates them and registers a
 * new Parse user. onCreateView injects the network dependencies, inflates and binds the layout,
 * then restyles the fonts. createAccount runs from the create button; on success it stores the
 * session token, shows a type 1 snackbar and sends a tutorial-email request in the background.
 * onCloseSnackbar with type 1 is what reports login success and closes signup. onAttach requires
 * the host activity to implement both listener interfaces, and getLoginActivity requires it to be
 * a LoginActivity.
 */
package com.norvivan.client.alarmbutton.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.util.Log;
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

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.login.activity.LoginActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.InputValidator;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.TutorialEmailTask;
import com.norvivan.client.domain.entity.TutorialEmailParams;
import com.norvivan.client.domain.entity.TutorialEmailResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.Locale;

import javax.inject.Inject;

import rx.Subscriber;

public class SignupFragment extends LoginFragmentBase {

    private static final String LOG_TAG = "ParseSignupFragment";
    private int minPasswordLength;
    /**
     * Set in onAttach from the host activity and used only by signupSuccess.
     */
    private OnLoginSuccessListener onLoginSuccessListener;

    /**
     * Package-private so SignupFragment_MembersInjector can assign them; they stay null until the
     * network component's inject runs at the start of onCreateView.
     */
    @Inject CloudImpl mCloudImpl;
    @Inject SubscribeOn mSubscribeOn;
    @Inject ObserveOn mObserveOn;

    /**
     * View fields are package-private so the view injector in this package can set them, and they
     * only hold views after ButterKnife.inject in onCreateView.
     */
    @InjectView(R.id.editText_name_input_signup_fragment)
    EditText mNameField;

    @InjectView(R.id.til_name_signup_fragment)
    TextInputLayout mNameTextInputLayout;

    @InjectView(R.id.editText_email_signup_fragment)
    EditText mEmailField;

    @InjectView(R.id.til_email_signup_fragment)
    TextInputLayout mEmailTextInputLayout;

    @InjectView(R.id.editText_password_signup_fragment)
    EditText mPasswordField;

    @InjectView(R.id.password_til_signup_fragment)
    TextInputLayout mPassTextInputLayout;

    @InjectView(R.id.editText_confirm_signup_fragment)
    EditText mConfirmPasswordField;

    @InjectView(R.id.confirm_til_signup_fragment)
    TextInputLayout mConfirmTextInputLayout;

    @InjectView(R.id.textView_signup_signup_fragment)
    TextView mSignUpTextView;

    @InjectView(R.id.button_fragment_signup_create_account)
    Button mCreateAccountButton;

    /**
     * Host activity captured in onCreateView; getLoginActivity casts this field, so that method
     * gives null if called before the view is created.
     */
    Context mContext;

    @InjectView(R.id.button_already_have_account_signup_fragment)
    Button mAlreadyHaveAccount;

    /**
     * Minimum password length passed to InputValidator.isPasswordValid in createAccount.
     */
    static final int DEFAULT_MIN_PASSWORD_LENGTH = 6;

    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    /**
     * Dependency injection comes first so that mCloudImpl and both schedulers exist by the time
     * createAccount builds a TutorialEmailTask.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        ((BuddyApplication) getActivity().getApplication()).getNetComponent().inject(this);

        View v = inflater.inflate(R.layout.fragment_signup, parent, false);

        // Binding must come before every FontHelper call below, which would otherwise receive null
        // views.
        ButterKnife.inject(this, v);
        mContext = getActivity();

        minPasswordLength = DEFAULT_MIN_PASSWORD_LENGTH;

        FontHelper.changeFontToGothic(getActivity(),mSignUpTextView, 0);
        FontHelper.changeFontToGothic(getActivity(),mNameField, 1);
        FontHelper.changeFontToGothic(getActivity(),mPasswordField, 1);
        FontHelper.changeFontToGothic(getActivity(),mEmailField, 1);
        FontHelper.changeFontToGothic(getActivity(),mConfirmPasswordField, 1);


        FontHelper.changeFontToGothic(getActivity(),mNameTextInputLayout, 1);
        FontHelper.changeFontToGothic(getActivity(),mEmailTextInputLayout, 1);
        FontHelper.changeFontToGothic(getActivity(),mPassTextInputLayout, 1);
        FontHelper.changeFontToGothic(getActivity(),mConfirmTextInputLayout, 1);

        //underline "already have account" button text
        String underlinedAlreadyHaveAccountButton = "<u>"+getResources().getString(R.string.already_have_account)+"</u>";
        // Html.fromHtml turns the <u> tags wrapped around the resource string into an underline
        // span, so the tags themselves are not displayed.
        mAlreadyHaveAccount.setText(Html.fromHtml(underlinedAlreadyHaveAccountButton));

        //change fonts of "already have account" and "create account" buttons
        FontHelper.changeFontToGothic(getActivity(),mAlreadyHaveAccount, 1);
        FontHelper.changeFontToGothic(getActivity(),mCreateAccountButton, 0);


        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is only a warning: type 0 makes onCloseSnackbar do nothing, and the form stays
        // usable.
        if (!isInternetAvailable()) {
            getLoginActivity().createSnackBar(R.string.no_internet_access, this, 0);
        }
    }

    @OnClick(R.id.button_fragment_signup_create_account)
    public void createAccount() {
        String username = mNameField.getText().toString();
        String password = mPasswordField.getText().toString();
        String passwordAgain = mConfirmPasswordField.getText().toString();
        // The email is lower-cased before validation and signup, so addresses that differ only in
        // case become the same Parse username.
        String email = mEmailField.getText().toString().toLowerCase();

        // All three checks run before the combined test, so the user sees errors for every bad
        // field at once. A passing check only clears its own layout's error state.
        boolean resEmail = InputValidator.isEmailValid(getActivity(),mEmailTextInputLayout,email);
        if (resEmail) {
            mEmailTextInputLayout.setErrorEnabled(false);
        }
        boolean resName = InputValidator.isNameValid(getActivity(),mNameTextInputLayout,username);
        if (resName) {
            mNameTextInputLayout.setErrorEnabled(false);
        }
        // The password validator receives both password fields and both layouts, and its single
        // result clears the error state of both layouts.
        boolean resPass = InputValidator.isPasswordValid(getActivity(),DEFAULT_MIN_PASSWORD_LENGTH,
                mPassTextInputLayout,password,mConfirmTextInputLayout,passwordAgain);
        if (resPass) {
            mPassTextInputLayout.setErrorEnabled(false);
            mConfirmTextInputLayout.setErrorEnabled(false);
        }

        if (resName && resPass && resEmail) {

            // The lower-cased email is used as both username and email, and the display name goes
            // into a separate "name" key. That is why USERNAME_TAKEN below is reported as an email
            // already in use.
            final ParseUser user = new ParseUser();
            user.setUsername(email);
            user.setEmail(email);
            user.setPassword(password);

            user.put("name", username);

            // Starts the loading state; the error branch ends it directly, and the success branch
            // ends it both directly and again in onCloseSnackbar.
            loadingStart();

            user.signUpInBackground((ex -> {
                // The callback can arrive after the activity is gone. In that case nothing is
                // done, because every branch touches views or the activity.
                if (!isActivityDestroyed()) {
                    if (ex == null) {

                        ParseEndPointConfig.setParseSessionToken(user.getSessionToken());

                        loadingFinish();
                        // Type 1 ties this snackbar to the success branch of onCloseSnackbar,
                        // which finishes the signup flow.
                        getLoginActivity().createSnackBar(R.string.account_created, this, 1);

                        // Builds an upper-case language code from the locale. For example, "en_US"
                        // has its underscore at index 2, is cut to "en" and becomes "EN"; a locale
                        // string with no underscore, such as "fr", just becomes "FR".
                        Locale locale = getActivity().getResources().getConfiguration().locale;
                        String languageCode = locale.toString();
                        int underscore = languageCode.indexOf('_');
                        if (underscore >= 0) {
                            languageCode = languageCode.substring(0, underscore);
                        }
                        languageCode = languageCode.toUpperCase();

                        TutorialEmailParams tutorialEmailParams = new TutorialEmailParams();
                        tutorialEmailParams.setLanguage(languageCode);
                        tutorialEmailParams.setRecipientEmail(email);

                        TutorialEmailTask tutorialEmailTask = new TutorialEmailTask(mCloudImpl, mSubscribeOn, mObserveOn, tutorialEmailParams);
                        // The subscriber ignores every callback, so a failed or timed-out tutorial
                        // email has no effect on the account already created. 20000L is the limit
                        // passed to executeWithTimeLimit.
                        tutorialEmailTask.executeWithTimeLimit(20000L, new Subscriber<TutorialEmailResponse>() {
                            boolean processedNext = false;

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(TutorialEmailResponse tutorialEmailResponse) {
                            }
                        });

                    } else {
                        // loadingFinish runs first, so the form is usable again whichever error
                        // follows.
                        loadingFinish();
                        if (ex != null) {
                            debugLog(ex.toString());
                            // Email-related codes set an error on the email layout and return
                            // early. CONNECTION_FAILED shows a snackbar and then breaks out to the
                            // generic failure toast, and any other code gets only that toast.
                            switch (ex.getCode()) {
                                case ParseException.INVALID_EMAIL_ADDRESS:
                                    mEmailTextInputLayout.setError(getResources().getString(R.string.com_parse_ui_invalid_email_toast));
                                    return;
                                case ParseException.USERNAME_TAKEN:
                                    mEmailTextInputLayout.setError(getResources().getString(R.string.email_in_use));
                                    return;
                                case ParseException.EMAIL_TAKEN:
                                    mEmailTextInputLayout.setError(getResources().getString(R.string.email_in_use));
                                    return;
                                case ParseException.CONNECTION_FAILED:
                                    getLoginActivity().createSnackBar(R.string.check_internet_access_parse, this, 0);
                                    break;
                            }
                            showToast(R.string.com_parse_ui_signup_failed_unknown_toast);
                        }
                    }
                }
            }));
        }
    }

    public void close() {
        getLoginActivity().onCloseClicked();
    }

    @OnClick(R.id.button_already_have_account_signup_fragment)
    public void alreadyHaveAccount(){
        // Popping the back stack returns to the screen that sits below signup on the stack,
        // without creating a new fragment.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Fails with IllegalArgumentException if the host activity lacks either interface.
     * onLoadingListener is not declared in this class; it is assigned here to the inherited field
     * of that name.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnLoginSuccessListener) {
            onLoginSuccessListener = (OnLoginSuccessListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implemement ParseOnLoginSuccessListener");
        }
        if (activity instanceof OnLoadingListener) {
            onLoadingListener = (OnLoadingListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implemement ParseOnLoadingListener");
        }
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Only reached through onCloseSnackbar type 1, that is, after the account-created snackbar.
     */
    private void signupSuccess(){
        debugLog("Signup Success");
        onLoginSuccessListener.onLoginSuccess();
    }

    /**
     * A plain cast of mContext: it yields null before onCreateView and throws ClassCastException
     * if the host is not a LoginActivity.
     */
    public LoginActivity getLoginActivity(){
        return (LoginActivity) mContext;
    }

    /**
     * Hides the keyboard for the focused view's window, which requires some view in the activity
     * to hold focus.
     */
    public void dismissKeyboard(){
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity()
                .getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Type 0, used for the connectivity warnings, needs no follow-up. Type 1, used only by the
     * account-created snackbar, ends loading, notifies the success listener, then asks
     * LoginActivity to close signup.
     */
    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE){

            case 0:
                break;
            case 1:
                loadingFinish();
                signupSuccess();
                getLoginActivity().onCloseSignup();
                Log.v("TEST","Clear the screen out");
                break;
        }

    }
}
