/*
 * Hosts the login flow's fragments in one container and acts as their listener. Fragments report
 * clicks, loading and success, and the activity swaps fragments, shows or hides a single progress
 * dialog, sets the result and finishes. The intent's extras are passed on to the login and help
 * fragments. Snackbars are shown here on a fragment's behalf and report back to it when they are
 * dismissed.
 */
package com.norvivan.client.alarmbutton.login.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.login.fragment.LoginFragment;
import com.norvivan.client.alarmbutton.login.fragment.LoginFragmentBase;
import com.norvivan.client.alarmbutton.login.fragment.LoginHelpFragment;
import com.norvivan.client.alarmbutton.login.fragment.OnLoadingListener;
import com.norvivan.client.alarmbutton.login.fragment.OnLoginHelpSuccessListener;
import com.norvivan.client.alarmbutton.login.fragment.OnLoginSuccessListener;
import com.norvivan.client.alarmbutton.login.fragment.SignupFragment;

/**
 * Started for result by the splash screen. Shows the login form first; sign-up and password help
 * go on the back stack above it. A successful login or sign-up returns RESULT_OK.
 */
public class LoginActivity extends AppCompatActivity implements LoginFragment.LoginFragmentListener,
        OnLoginSuccessListener, OnLoadingListener, OnLoginHelpSuccessListener {

    /**
     * Holds at most one dialog and is null whenever none is showing, which onLoadingStart relies
     * on to avoid opening a second one.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // After a configuration change the fragment manager restores the stack itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_fragment_container, LoginFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the window it is attached to.
        onLoadingFinish();
        super.onDestroy();
    }

    private void showOnBackStack(android.support.v4.app.Fragment fragment) {
        // replace takes the current fragment out of the container; because of addToBackStack, a
        // back press or popBackStack brings it back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSignUpClicked() {
        showOnBackStack(SignupFragment.newInstance());
    }

    @Override
    public void onLoginHelpClicked() {
        showOnBackStack(LoginHelpFragment.newInstance(getIntent().getExtras()));
    }

    /**
     * Closes the screen on top; from the login form itself it leaves without a result.
     */
    @Override
    public void onCloseClicked() {
        FragmentManager fm = getSupportFragmentManager();
        // Only sign-up and help add back stack entries, so a count of zero means the login form is
        // showing.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Unlike onCloseClicked, this never finishes the activity, even when the back stack is empty.
     */
    public void onCloseSignup() {
        if (!isFinishing()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onLoginHelpSuccess() {
        // Returns to the screen below help, which is the login form when help was opened through
        // onLoginHelpClicked.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onLoginSuccess() {
        // The result must be set before finish so that the calling screen receives it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoadingStart(boolean showSpinner) {
        // Nothing is shown when showSpinner is false, a dialog already exists or the activity is
        // finishing, so repeated starts never stack dialogs.
        if (showSpinner && progressDialog == null && !isFinishing()) {
            // The dialog is indeterminate and not cancelable, so only onLoadingFinish, called
            // directly or from onDestroy, removes it.
            progressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        }
    }

    @Override
    public void onLoadingFinish() {
        // Does nothing when no dialog is showing, which lets onDestroy call it unconditionally.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The fragment hears back through onCloseSnackbar when the snackbar closes, by its OK action
     * or by timing out; a message type of -1 asks for no callback.
     */
    public void createSnackBar(int message, final LoginFragmentBase fragment, final int messageType) {
        // The snackbar is anchored to the fragment container; LENGTH_LONG sets the time-out after
        // which onDismissed runs.
        Snackbar.make(findViewById(R.id.login_fragment_container), getString(message), Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The snackbar dismisses itself after the action; the callback below runs.
                    }
                })
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // isAdded skips the callback when the fragment was removed or replaced
                        // while the snackbar was up, for example after onSignUpClicked.
                        if (messageType != -1 && fragment.isAdded()) {
                            fragment.onCloseSnackbar(messageType);
                        }
                    }
                })
                .show();
    }
}
