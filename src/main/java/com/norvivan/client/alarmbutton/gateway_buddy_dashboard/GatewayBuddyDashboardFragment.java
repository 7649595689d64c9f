/*
 * Displays and saves alarm limit settings for one buddy, with loading, validation and updating
 * handed to GatewayBuddyDashboardPresenter. onViewCreated binds the views, applies fonts, creates
 * the presenter and reads the buddy id from the fragment arguments. onResume then asks the
 * presenter to load settings for that id when the internet is available. The presenter calls back
 * into loadAlarmSettingData to fill the limit fields and into successUpdateSetting after a save,
 * which closes the screen. The callbacks first check that the host MainActivity is still attached,
 * since they can arrive after the fragment has been detached.
 */
package com.norvivan.client.alarmbutton.gateway_buddy_dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.BuddyPremium;

public class GatewayBuddyDashboardFragment extends NetworkFragment   {
    private static final String TAG = GatewayBuddyDashboardFragment.class.getName();

    /**
     * Created in onViewCreated; onResume, refresh and save use it and rely on onViewCreated having
     * run first.
     */
    private GatewayBuddyDashboardPresenter presenter;
    private MainActivity parent;

    /**
     * Taken from the arguments key configuredBuddyId. It stays null when there are no arguments or
     * no such key, and is passed as-is to the presenter for both loading and updating.
     */
    private String configuredBuddyId = null;

    /**
     * Filled by the ViewInjector from the ids below; null until onViewCreated has injected them.
     */
    @InjectView(R.id.sens_dashboard_text_1)
    TextView setting_text_1;
    @InjectView(R.id.sens_dashboard_text_2)
    TextView setting_text_2;
    @InjectView(R.id.sens_dashboard_text_3)
    TextView setting_text_3;
    @InjectView(R.id.sens_dashboard_text_4)
    TextView setting_text_4;
    @InjectView(R.id.sens_dashboard_text_5)
    TextView setting_text_5;
    @InjectView(R.id.sens_dashboard_text_6)
    TextView setting_text_6;
    @InjectView(R.id.sens_dashboard_text_7)
    TextView setting_text_7;
    @InjectView(R.id.sens_dashboard_text_8)
    TextView setting_text_8;
    @InjectView(R.id.sens_dashboard_text_9)
    TextView setting_text_9;
    @InjectView(R.id.sens_dashboard_text_10)
    TextView setting_text_10;
    @InjectView(R.id.sens_dashboard_text_11)
    TextView setting_text_11;
    @InjectView(R.id.sens_dashboard_text_12)
    TextView setting_text_12;
    @InjectView(R.id.sens_dashboard_text_13)
    TextView setting_text_13;
    @InjectView(R.id.sens_dashboard_text_14)
    TextView setting_text_14;
    @InjectView(R.id.sens_dashboard_text_15)
    TextView setting_text_15;
    @InjectView(R.id.sens_dashboard_text_16)
    TextView setting_text_16;

    @InjectView(R.id.temperature_lo_limit)
    TextView temperatureLolimit;
    @InjectView(R.id.temperature_hi_limit)
    TextView temperatureHilimit;
    @InjectView(R.id.humidity_lo_limit)
    TextView humidityLolimit;
    @InjectView(R.id.humidity_hi_limit)
    TextView humidityHilimit;
    @InjectView(R.id.pressure_lo_limit)
    TextView pressureLolimit;
    @InjectView(R.id.pressure_hi_limit)
    TextView pressureHilimit;
    @InjectView(R.id.aqi_lo_limit)
    TextView aqiLolimit;
    @InjectView(R.id.aqi_hi_limit)
    TextView aqiHilimit;

    @InjectView(R.id.temperature_error)
    TextView temperatureError;
    @InjectView(R.id.humidity_error)
    TextView humidityError;
    @InjectView(R.id.pressure_error)
    TextView pressureError;
    @InjectView(R.id.aqi_error)
    TextView aqiError;

    @InjectView(R.id.sens_name)
    TextView buddyNameTv;

    @InjectView(R.id.button_cancel)
    Button cancelButton;
    @InjectView(R.id.button_save)
    Button saveButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds it; field binding waits until onViewCreated.
        return  inflater.inflate(R.layout.fragment_gateway_buddy_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Injection must come before the font calls below, which would otherwise receive null
        // views.
        ButterKnife.inject(this, view);

        // Every bound view except the four error views gets the Gothic font.
        FontHelper.changeFontToGothic(getActivity(), setting_text_1, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_2, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_3, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_4, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_5, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_6, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_7, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_8, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_9, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_10, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_11, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_12, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_13, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_14, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_15, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_16, 1);

        FontHelper.changeFontToGothic(getActivity(), temperatureLolimit, 1);
        FontHelper.changeFontToGothic(getActivity(), temperatureHilimit, 1);
        FontHelper.changeFontToGothic(getActivity(), humidityHilimit, 1);
        FontHelper.changeFontToGothic(getActivity(), humidityLolimit, 1);
        FontHelper.changeFontToGothic(getActivity(), pressureHilimit, 1);
        FontHelper.changeFontToGothic(getActivity(), pressureLolimit, 1);
        FontHelper.changeFontToGothic(getActivity(), aqiLolimit, 1);
        FontHelper.changeFontToGothic(getActivity(), aqiHilimit, 1);

        FontHelper.changeFontToGothic(getActivity(), cancelButton, 0);
        FontHelper.changeFontToGothic(getActivity(), saveButton, 0);

        FontHelper.changeFontToGothic(getActivity(), buddyNameTv, 1);

        presenter = new GatewayBuddyDashboardPresenter(this);

        parent = getMainActivity();


        // Arguments are optional; without them configuredBuddyId stays null, and later loads and
        // saves receive null.
        Bundle b = getArguments();
        if( b != null){
            configuredBuddyId = b.getString("configuredBuddyId", null);
        }

        // In the navigation menu, the history and gateway entries are checked, and buddy, map and
        // support are cleared.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(true);


    }
    /**
     * getActivity returns null once the fragment is detached, which is why the callbacks below
     * test this result for null before using it.
     */
    public MainActivity getMainActivity(){
        return (MainActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen hides the bottom navigation, resets
        // the title and reloads the settings again.
        getMainActivity().bottomNavigationView.setVisibility(View.GONE);
        getMainActivity().setActionBarTitle(1, getString(R.string.gateway_buddy_limit_setting), true);

        // When offline, only a snackbar is shown and nothing is loaded, so the fields keep
        // whatever they showed before.
        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }else{
            presenter.loadAlarmSettingForBuddy(configuredBuddyId);

        }
    }

    /**
     * Maps caller codes to snackbars: 0 shows the no-internet message and 3 shows the
     * check-internet message. Any other code, or a detached fragment, shows nothing.
     */
    public void showSnackbar(int messageType){
        if(getMainActivity() != null) {
        switch (messageType) {
            case 0:
                getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                break;
            case 3:
                getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                break;
        }
        }
    }

    @Override
    public void onCloseSnackbar(int messageType) {
        switch (messageType) {
        }
    }


    public GatewayBuddyDashboardPresenter getPresenter() {
        return presenter;
    }

    /**
     * Reloads only when attached and online; otherwise it returns without any message, unlike
     * onResume.
     */
    public void refresh() {

        if (getMainActivity() != null && isInternetAvailable()) {
            presenter.loadAlarmSettingForBuddy(configuredBuddyId);
        }
    }

    @OnClick(R.id.button_save)
    public void save() {
        if (getMainActivity() != null) {

            // Nothing is sent unless the presenter accepts the current input. On rejection the
            // user sees the invalid-setting snackbar and the screen stays open.
            if (presenter.validateData()) {

                presenter.updatedLinkedBuddy(configuredBuddyId);


            } else {
                getMainActivity().createSnackbar(R.string.invalid_alarm_setting, this, 0);
            }
        }

    }
    /**
     * Leaves the screen through the activity without saving.
     */
    @OnClick(R.id.button_cancel)
    public void close(){
        if (getMainActivity()!= null){
            getMainActivity().onCloseSafeNetwork();
        }
    }

    /**
     * A null data object leaves every field unchanged. A null name keeps the earlier name text
     * while the limits are still written. Each limit is shown as decimal text: a low temperature
     * of -5 becomes "-5", and a high AQI of 150 becomes "150".
     */
    public void loadAlarmSettingData(BuddyPremium data){
        if (getMainActivity() != null) {
            if(data != null) {

                if(data.getBuddyName()!=null){
                    buddyNameTv.setText(data.getBuddyName());
                }
                temperatureLolimit.setText(Integer.toString(data.getLowThresholdTemp()));
                temperatureHilimit.setText(Integer.toString(data.getHighThresholdTemp()));

                humidityLolimit.setText(Integer.toString(data.getLowThresholdHumid()));
                humidityHilimit.setText(Integer.toString(data.getHighThresholdHumid()));

                pressureLolimit.setText(Integer.toString(data.getLowThresholdPressure()));
                pressureHilimit.setText(Integer.toString(data.getHighThresholdPressure()));

                aqiLolimit.setText(Integer.toString(data.getLowThresholdAQI()));
                aqiHilimit.setText(Integer.toString(data.getHighThresholdAQI()));
            }
        }
    }
    /**
     * The success snackbar is requested before the activity closes the screen.
     */
    public void successUpdateSetting(){
        if (getMainActivity()!= null){
            getMainActivity().createSnackbar(R.string.update_alarm_setting_success, this, 0);
            getMainActivity().onCloseSafeNetwork();
        }
    }
}
