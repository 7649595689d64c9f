/*
 * Screen for inviting a member to the circle currently being edited, by email. While it is shown,
 * it swaps the status bar, navigation bar and action bar to gray, and on view destruction it puts
 * back the colors it saved. On submit it validates the lowercased email and creates a CirclePermit
 * through CreateCirclePermitTask while a loading view hides the form. When a permit comes back, it
 * either sends an invite push through AddMemberPresenter or deletes the permit, then asks
 * MainActivity to close the screen.
 */
package com.norvivan.client.alarmbutton.addmember;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.InputValidator;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.CreateCirclePermitTask;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import javax.inject.Inject;

import rx.Subscriber;

public class AddMemberFragment extends NetworkFragment{

    private static final String TAG = AddMemberFragment.class.getName();
    @InjectView(R.id.textView_title_help_fragment)
    TextView titleTextView;
    @InjectView(R.id.textView_instruction_help_fragment)
    TextView instructionTextView;
    @InjectView(R.id.email_til_help_fragment)
    TextInputLayout emailTil;
    @InjectView(R.id.editText_email_input_help_fragment)
    EditText emailEditText;
    @InjectView(R.id.help_fragment_submit_button)
    Button inviteButton;
    @InjectView(R.id.imageView_icon_email_help_fragment)
    ImageView emailIcon;
    @InjectView(R.id.loadingViewAddMember)
    RelativeLayout loading_View;
    @InjectView(R.id.contentViewAddMember)
    LinearLayout content_View;
    @Inject
    ObserveOn mObserveOn;
    @Inject
    SubscribeOn mSubscribeOn;
    @Inject
    CloudImpl mCloudImpl;
    /**
     * The action bar's and status bar's previous values are captured in onViewCreated and restored
     * in onDestroyView.
     */
    Drawable actionBarColor;
    int statusBarColor;
    private AddMemberPresenter presenter;
    private Context mContext;
    /**
     * Guards addMember against a second send. Nothing shown here sets it to true.
     */
    private boolean emailSent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_member, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    /**
     * Requires the hosting activity to be a MainActivity, because getMainActivity casts
     * getActivity() to it.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        mContext = getActivity();
        presenter = new AddMemberPresenter(this);
        ButterKnife.inject(this, view);

        ((BuddyApplication)getActivity().getApplication()).getNetComponent().inject(this);

        // The status bar color is read and changed only on API 21+, and onDestroyView restores it
        // under the same check.
        if (Build.VERSION.SDK_INT >= 21){
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }
        // The original background is taken from the appbar view but later restored onto the
        // support action bar.
        View actionBar = getMainActivity().findViewById(R.id.appbar);
        actionBarColor = actionBar.getBackground();

        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

        //Font change
        FontHelper.changeFontToGothic(getActivity(), titleTextView, 0);
        FontHelper.changeFontToGothic(getActivity(), instructionTextView, 1);
        FontHelper.changeFontToGothic(getActivity(), emailTil, 1);
        FontHelper.changeFontToGothic(getActivity(), emailEditText, 1);
        FontHelper.changeFontToGothic(getActivity(), inviteButton, 0);

        // SRC_ATOP paints the green over the icon's opaque pixels only, keeping its shape.
        int highlightColor = mContext.getResources().getColor(R.color.norvivanGreen);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

        emailIcon.setColorFilter(colorFilter);

        // Starts with the form visible and the loading overlay hidden.
        loading_View.setVisibility(View.INVISIBLE);
        content_View.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_circle_manage, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is wrapped in an HTML font tag so it shows in dark gray on the gray bar.
        getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">"+ getString(R.string.add_member) + "</font>"));

        getMainActivity().displayHomeButton();
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.actionBarGrayText), getMainActivity());

        // Warns with a snackbar on every resume while there is no connection, but does not block
        // input.
        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }
    }

    /**
     * Undoes the bar changes made in onViewCreated so the next screen sees the original colors.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= 21){
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);
    }

    /**
     * Hides the keyboard first so it does not cover the loading overlay.
     */
    public void loading() {
        this.dismissKeyboard();
        this.loading_View.setVisibility(View.VISIBLE);
        this.content_View.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadingFinish() {
        this.loading_View.setVisibility(View.INVISIBLE);
        this.content_View.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    public void dismissKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    @OnClick(R.id.help_fragment_submit_button)
    public void addMember() {
        this.dismissKeyboard();
        if (!emailSent) {
            String email = emailEditText.getText().toString().toLowerCase();
            // InputValidator receives the TextInputLayout, presumably to show its own error text.
            // A valid address only clears the error flag here.
            boolean resEmail = InputValidator.isEmailValid(getActivity(), emailTil, email);
            if (resEmail) {
                emailTil.setErrorEnabled(false);
            }
            if (resEmail) {
                loading();

                // Sends a fresh Circle holding just the object id and name of the circle being
                // edited, not the full circle object.
                final Circle editingCircle = new Circle();
                editingCircle.setObjectId(getMainActivity().getCurrentEditingCircle().getObjectId());
                editingCircle.setCircleName(getMainActivity().getCurrentEditingCircle().getCircleName());
                // The permit is built for the circle and email, with false and null as its
                // remaining arguments.
                CirclePermit permit = new CirclePermit(editingCircle, email, false, null);

                CreateCirclePermitTask inviteMemberTask = new CreateCirclePermitTask(mCloudImpl, mSubscribeOn, mObserveOn, permit);
                // loadingFinish runs from onCompleted and onError, so the form comes back on both
                // paths.
                inviteMemberTask.executeWithTimeLimit(20000L, new Subscriber<CirclePermit>() {
                    boolean processedNext = false;
                    @Override
                    public void onCompleted() {
                        // Completion without a permit is only logged. The form reappears with no
                        // message to the user.
                        if (!processedNext) {
                            Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                        }
                        loadingFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Message type 3 maps to the check-connection snackbar in showSnackbar.
                        Log.e(TAG, "Creating the permit failed", e);
                        loadingFinish();
                        showSnackbar(3);
                    }

                    @Override
                    public void onNext(CirclePermit permit) {
                        processedNext = true;

                        Log.v("TEST", "new permit has been created at " + permit.getCreatedAt());
                        // A permit without a recipient gets the cannot-invite snackbar (type 6)
                        // and is deleted, so no invite push is sent for it.
                        if (permit.getRecipient() == null) {
                            showSnackbar(6);
                            presenter.deletePermit(permit);
                        }
                        else {
                            presenter.sendInvitePush(ParseUser.getCurrentUser(), permit, editingCircle);
                        }
                        // Closes the screen after either outcome, but only while the fragment
                        // still has an activity.
                        if (getMainActivity() != null) {
                            getMainActivity().onCloseAddMemberFragment();
                        }
                    }
                });

            }
        }
    }

    /**
     * Maps the codes 0, 6 and 3 to their snackbar strings. Any other code shows nothing, and
     * nothing is shown when the fragment has no activity.
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if (getMainActivity() != null) {
            switch (MESSAGE_TYPE) {
                case 0:
                    getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                    break;
                case 6:
                    getMainActivity().createSnackbar(R.string.cannot_invite, this, 0);
                    break;
                case 3:
                    getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                    break;
            }
        }
    }

    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE) {

        }
    }
}
