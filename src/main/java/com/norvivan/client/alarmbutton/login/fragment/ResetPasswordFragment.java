/*
 * Offers the same reset-email request from within the main screen. It reuses the help-form layout
 * and ids and retitles both the title and the button. On resume it sets a white action bar title,
 * shows the home button and recolors the toolbar through MainActivity. register validates the
 * lowercased address and calls Parse in the background, and a successful send shows a type-2
 * snackbar whose closing calls onClosePasswordReset. Unlike LoginHelpFragment, it takes no
 * arguments and checks no listener interfaces; getMainActivity simply casts mContext, set in
 * onCreateView, to MainActivity.
 */
package com.norvivan.client.alarmbutton.login.fragment;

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
import butterknife.OnTextChanged;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.InputValidator;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

public class ResetPasswordFragment extends NetworkFragment{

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
     * Gates register: while false, a click validates and sends; otherwise the click only hides the
     * keyboard.
     */
    private boolean emailSent = false;

    /**
     * The hosting activity, captured in onCreateView and cast by getMainActivity; it is null
     * before the view exists.
     */
    Context mContext;

    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.include_fragment_help_login_form, parent, false);
        mContext = getActivity();
        ButterKnife.inject(this, v);

        FontHelper.changeFontToGothic(getActivity(), mTitleTextView, 0);
        FontHelper.changeFontToGothic(getActivity(), mEmailField, 1);
        FontHelper.changeFontToGothic(getActivity(), mSubmitButton, 0);
        FontHelper.changeFontToGothic(getActivity(), mEmailTextInputLayout, 1);
        FontHelper.changeFontToGothic(getActivity(), mInstructionTextView, 1);


        // The title and the button both show the reset-password string, replacing whatever text
        // the layout sets.
        mTitleTextView.setText(getResources().getString(R.string.reset_password));
        mSubmitButton.setText(getResources().getString(R.string.reset_password));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();


        // The string is wrapped in a font tag, so Html.fromHtml yields a white title. It is
        // reapplied on every resume, so returning to this screen restores it.
        getMainActivity().getSupportActionBar().setTitle((Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + getString(R.string.reset_password) + "</font>")));
        getMainActivity().displayHomeButton();
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.white), getMainActivity());

        // Type 0 is not handled in onCloseSnackbar, so dismissing this warning has no further
        // effect.
        if(!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }
    }


    @OnClick(R.id.help_fragment_submit_button)
    public void register() {
        dismissKeyboard();
        if(!emailSent) {
            // Blank input is not checked first here: an empty field reaches the validator as an
            // empty string, not null.
            String email = mEmailField.getText().toString().toLowerCase();

            boolean resEmail = InputValidator.isEmailValid(getActivity(), mEmailTextInputLayout, email);
            if (resEmail) {
                mEmailTextInputLayout.setErrorEnabled(false);
            }

            if (resEmail) {
                // loadingStart is balanced by loadingFinish in the callback, but only while the
                // activity is alive.
                loadingStart();
                ParseUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
                    public void done(ParseException e) {
                        // If the activity was destroyed before Parse answered, the whole result,
                        // including loadingFinish, is skipped.
                        if (!isActivityDestroyed()) {
                            loadingFinish();
                            if (e == null) {
                                // Type 2 is the case onCloseSnackbar maps to onClosePasswordReset.
                                getMainActivity().createSnackbar(R.string.email_sent, ResetPasswordFragment.this, 2);
                            } else {
                                debugLog(e.toString());
                                // Only address errors appear inline. Connection failures and other
                                // codes are just logged here, with no snackbar.
                                if (e.getCode() == ParseException.INVALID_EMAIL_ADDRESS) {
                                    mEmailTextInputLayout.setErrorEnabled(true);
                                    mEmailTextInputLayout.setError(getResources().getString(
                                            R.string.com_parse_ui_invalid_email_toast));
                                } else if (e.getCode() == ParseException.EMAIL_NOT_FOUND) {
                                    mEmailTextInputLayout.setErrorEnabled(true);
                                    mEmailTextInputLayout.setError(getResources().getString(
                                            R.string.com_parse_ui_invalid_email_toast));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public void dismissKeyboard(){
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        if (focusView != null) {
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnTextChanged(value = R.id.editText_email_input_help_fragment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onBeforeEmailChanged() {
        mEmailTextInputLayout.setErrorEnabled(false);
    }

    public MainActivity getMainActivity() {
        // Throws ClassCastException if the host is not a MainActivity.
        return (MainActivity)mContext;
    }

    @Override
    public void onCloseSnackbar(int messageType) {
        // Only type 2, the sent-email snackbar, leads back through MainActivity; every other type
        // is ignored.
        switch(messageType) {
            case 2:
                getMainActivity().onClosePasswordReset();
                Log.v("TEST", "Clear the screen out");
                break;

            default:
                break;
        }
    }
}
