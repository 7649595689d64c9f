/*
 * Runs a settings form made of text fields, radio buttons, a year spinner and an enable switch,
 * driven by an ActivitySettingsPresenter. onViewCreated builds the presenter, links it to the main
 * activity's presenter and turns the window bars and action bar gray while remembering their
 * previous look. It then styles the text, fills the year spinner and asks the presenter for unit
 * system, activity state and stored values. onResume sets the title, snackbar and location
 * listener. onDestroyView restores the saved colors, then has the presenter save the entered
 * values before it stops listening for accelerometer enable events.
 */
package com.norvivan.client.alarmbutton.activitySettings;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.inputfilters.InputFilterDailyGoal;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivitySettingsFragment extends Fragment {

    int darkGrayColor;
    /**
     * Holds the appbar view's background, captured in onViewCreated and set back on the support
     * action bar in onDestroyView.
     */
    Drawable actionBarColor;

    public boolean activityDisabled = false;
    PorterDuffColorFilter colorFilter = null;

    @InjectView(R.id.setting_text_1) TextView setting_text_1;
    @InjectView(R.id.setting_text_2) TextView setting_text_2;
    @InjectView(R.id.setting_text_3) TextView setting_text_3;
    @InjectView(R.id.setting_text_4) TextView setting_text_4;
    @InjectView(R.id.setting_text_5) TextView setting_text_5;
    @InjectView(R.id.setting_text_6) TextView setting_text_6;
    @InjectView(R.id.setting_text_7) TextView setting_text_7;
    @InjectView(R.id.setting_text_8) TextView setting_text_8;
    @InjectView(R.id.setting_text_9) TextView setting_text_9;
    @InjectView(R.id.setting_text_10) TextView setting_text_10;

    @InjectView(R.id.setting_text_height) TextView setting_text_height;
    @InjectView(R.id.setting_text_weight) TextView setting_text_weight;
    @InjectView(R.id.setting_text_goal) TextView setting_text_goal;

    @InjectView(R.id.editText_height) EditText editText_height;
    @InjectView(R.id.editText_weight) EditText editText_weight;
    @InjectView(R.id.editText_goal) EditText editText_goal;

    @InjectView(R.id.radio_male) AppCompatRadioButton radioMale;
    @InjectView(R.id.radio_female) AppCompatRadioButton radioFemale;
    @InjectView(R.id.radio_group_location) RadioGroup radioGroupLocation;
    @InjectView(R.id.radio_location_1) AppCompatRadioButton radioLocation_1;
    @InjectView(R.id.radio_location_2) AppCompatRadioButton radioLocation_2;

    @InjectView(R.id.year_spinner) Spinner yearSpinner;

    @InjectView(R.id.activity_enable_switch) SwitchCompat activityEnableDisableSw;
    @InjectView(R.id.imageview_activity_enable) ImageView activityEnableDisableImage;

    /**
     * Status bar color read before recoloring on API 21 and above. onDestroyView writes it back to
     * both the status and navigation bars. On older APIs it stays 0, and neither the read nor the
     * restore runs.
     */
    int statusBarColor;

    private ActivitySettingsPresenter presenter;
    /**
     * Message-type codes for showSnackbar. They are final and initialised with constants, so they
     * count as constant variables. That is why the switch there can use them as case labels even
     * though they are instance fields.
     */
    public final int REMINDER = 0;
    public final int LOCATION_CANNOT_UPDATE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_activity_settings, container, false);
        // Binds the annotated fields to this layout and registers the enable-switch listener
        // before onViewCreated uses any of them.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // The presenter exists only from here on. onResume and onDestroyView check it for null,
        // and the switch handler relies on it.
        presenter = new ActivitySettingsPresenter(this);
        presenter.setMainPresenter(getMainActivity().getPresenter());

        ButterKnife.inject(this, view);

        // statusBarColor is saved before the bars are overwritten; without that save,
        // onDestroyView could not undo the gray.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }

        // The old background is read from the appbar view, and the gray one is set through the
        // support ActionBar. onDestroyView restores the saved drawable through that same
        // ActionBar.
        View actionBar = getMainActivity().findViewById(R.id.appbar);
        actionBarColor = actionBar.getBackground();
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

        FontHelper.changeFontToGothic(getActivity(), setting_text_1, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_2, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_3, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_4, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_5, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_6, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_7, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_8, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_9, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_10, 1);

        FontHelper.changeFontToGothic(getActivity(), setting_text_height, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_weight, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_goal, 1);

        FontHelper.changeFontToGothic(getActivity(), editText_height, 2);
        FontHelper.changeFontToGothic(getActivity(), editText_weight, 2);
        FontHelper.changeFontToGothic(getActivity(), editText_goal, 2);

        FontHelper.changeFontToGothic(getActivity(), radioMale, 1);
        FontHelper.changeFontToGothic(getActivity(), radioFemale, 1);
        FontHelper.changeFontToGothic(getActivity(), radioLocation_1, 1);
        FontHelper.changeFontToGothic(getActivity(), radioLocation_2, 1);

        // setFilters replaces every filter the EditText already had, including any maxLength
        // declared in the layout, with this one filter built from the bounds "1" and "999999".
        editText_goal.setFilters(new InputFilter[]{ new InputFilterDailyGoal("1", "999999")});

        // 1900부터 now까지 생성

        ArrayList<String> years = new ArrayList<String>();
        // Counts down from the current calendar year to 1900. Index 0 is therefore the current
        // year, and the list holds (current year − 1899) entries.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i >= 1900; i--) {
            years.add(Integer.toString(i));
        }

        // Overrides both row factories so the closed spinner and its dropdown rows use gothic font
        // 1. The casts assume every row view is a TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, years) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(1));
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(1));
                return v;
            }
        };

        // Dropdown rows use this custom layout, while the closed spinner keeps
        // simple_spinner_item.
        adapter.setDropDownViewResource(R.layout.custom_spinner_item);
        yearSpinner.setAdapter(adapter);

        // On each selection the shown selected row is recolored dark gray.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.darkgray));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // Runs last, after all views are bound and styled and the spinner has its adapter.
        presenter.updateUnitSystem();
        presenter.checkActivityState();

        // 기기에 이미 저장된 값을 load
        presenter.loadStoredValues();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The title string is wrapped in a font tag so it renders in #424242 on the gray action
        // bar.
        getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">" + getString(R.string.activity_setting) + "</font>"));
        getMainActivity().displayHomeButton();
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.actionBarGrayText), getMainActivity());

        // Shows the reminder on every resume, naming the main activity's chosen activity buddy.
        showSnackbar(REMINDER);

        if(presenter != null) {
            presenter.listenToAccelerometerEnableDisableEvent(true);
        }

        // Attached in onResume, after onViewCreated has run loadStoredValues, so group checks made
        // before this point do not reach attachLocationUpdate. Each resume replaces the previous
        // listener.
        radioGroupLocation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                attachLocationUpdate(radioGroup, i);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs while the fragment still has its activity, which dismissKeyboard needs through
        // getActivity.
        dismissKeyboard();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }

        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);

        // Entered values are saved before accelerometer listening is turned off. The null check
        // covers a view torn down before onViewCreated built the presenter.
        if(presenter != null) {
            presenter.saveSetValues();
            presenter.listenToAccelerometerEnableDisableEvent(false);
        }
    }

    /**
     * The cast assumes the host activity is a MainActivity. It yields null when the fragment is
     * detached, because getActivity does.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Returns the default display's width in pixels, or 0 when there is no activity to ask.
     */
    public int getScreenWidth() {
        if (getMainActivity() == null) return 0;

        Display display = getMainActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Does nothing when the fragment is detached, and any type other than the two codes falls to
     * default and shows nothing.
     */
    public void showSnackbar(int MESSAGE_TYPE) {

        if (getMainActivity() != null) {
            switch (MESSAGE_TYPE) {
                case REMINDER:
                    getMainActivity().createSnackbar(getString(R.string.activity_setting_reminder_snackbar) + " \"" + getMainActivity().chosenActivityBuddy.getName() + "\"", this, REMINDER);
                    break;
                case LOCATION_CANNOT_UPDATE:
                    getMainActivity().createSnackbar(getString(R.string.activity_setting_location_cannot_update), this, REMINDER);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Has no cases, so closing any snackbar does nothing.
     */
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch(MESSAGE_TYPE) {
            default:
                break;
        }

    }

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view there is no
     * window token to pass, so it returns early.
     */
    public void dismissKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Maps the checked button to a stored value: radio_location_1 saves 0 and radio_location_2
     * saves 2. Any other id, including -1 when the group is cleared, saves nothing.
     */
    public void attachLocationUpdate(RadioGroup view, int checkedId) {
        switch(checkedId) {
            case R.id.radio_location_1:
                presenter.saveSetLocation(0);
                break;
            case R.id.radio_location_2:
                presenter.saveSetLocation(2);
                break;
            default:
                break;
        }
    }

    /**
     * Reached through the injector's switch listener with the new checked state, and it hands that
     * state straight to the presenter.
     */
    @OnCheckedChanged(R.id.activity_enable_switch)
    public void enableDisableSwChange(boolean on) {
        presenter.changeActivityState(on);
    }
}
