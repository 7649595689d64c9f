/*
 * Drives the device settings screen. Each default method reads a stored preference and applies the
 * matching state to the fragment's views. Each set, change or enable method stores the user's
 * choice and then updates views or the main activity. All storage goes through the main activity's
 * string preference API, so booleans are kept as "true"/"false" and times as decimal hour and
 * minute strings. The hour and minute fields and cal are shared state: the change methods and the
 * timestamp getters both move cal, and the getters read whatever values the default, set or change
 * methods last assigned.
 */
package com.norvivan.client.alarmbutton.devicesettings;

import android.view.View;

import com.norvivan.client.alarmbutton.R;

import java.util.Calendar;
import java.util.TimeZone;

public class DeviceSettingPresenter {
    private static final String TAG = DeviceSettingPresenter.class.getName();

    /**
     * The do-not-disturb window. These fields stay 0 until defaultDoNotDisturb, setDoNotDisturb or
     * a change method assigns them.
     */
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;
    /**
     * Keeps the date of the last time set on it, which is the construction time until
     * changeStartTime or changeEndTime runs.
     */
    Calendar cal;

    DeviceSettingFragment mFragment;

    public DeviceSettingPresenter(DeviceSettingFragment fragment) {
        this.mFragment = fragment;
        this.cal = Calendar.getInstance(TimeZone.getDefault());
    }

    /**
     * A missing unit counts as metric, and any stored value other than "metric" selects imperial.
     * Both enable methods save the choice, so the first call stores "metric".
     */
    public void defaultUnit() {
        String storedUnit = getPreference("chosen_unit_system");
        if(storedUnit == null) {
            storedUnit = "metric";
        }
        if(storedUnit.equals("metric")) {
            enableMetricUnit();
        } else {
            enableImperialUnit();
        }
    }

    /**
     * Swaps the active and inactive styling of the two unit labels and saves the choice.
     * enableImperialUnit is its mirror, and both must write the strings that defaultUnit checks.
     */
    public void enableMetricUnit() {
        mFragment.metricUnitTextview.setTextColor(mFragment.getResources().getColor(R.color.white));
        mFragment.metricUnitTextview.setBackground(mFragment.getResources().getDrawable(R.drawable.shape_fragment_setting_left_active_unit));
        mFragment.imperialUnitTextview.setTextColor(mFragment.getResources().getColor(R.color.norvivanGreen));
        mFragment.imperialUnitTextview.setBackground(mFragment.getResources().getDrawable(R.drawable.shape_fragment_setting_right_inactive_unit));
        putPreference("chosen_unit_system", "metric");
    }

    public void enableImperialUnit() {
        mFragment.imperialUnitTextview.setTextColor(mFragment.getResources().getColor(R.color.white));
        mFragment.imperialUnitTextview.setBackground(mFragment.getResources().getDrawable(R.drawable.shape_fragment_setting_right_active_unit));
        mFragment.metricUnitTextview.setTextColor(mFragment.getResources().getColor(R.color.norvivanGreen));
        mFragment.metricUnitTextview.setBackground(mFragment.getResources().getDrawable(R.drawable.shape_fragment_setting_left_inactive_unit));
        putPreference("chosen_unit_system", "imperial");
    }

    /**
     * Pads to two digits for the HH:MM labels: 7 gives "07", 0 gives "00" and 22 stays "22".
     */
    public String fillZero(int num) {
        if(num == 0) return "00";
        else if(num < 10) return "0"+num;
        else return ""+num;
    }

    /**
     * Sets only the time of day on cal, so the result is the start hour and minute on whatever
     * date cal holds, in the default time zone. For example, startHour 22 and startMinute 30 give
     * 22:30:00.000 of that day.
     */
    public long getStartTimeInUNIXTimestamp() {
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Mirror of the start getter, using endHour and endMinute on the same date as cal.
     */
    public long getEndTimeInUNIXTimestamp() {
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so any other stored value leaves
     * the switch off and hides the time details.
     */
    public void defaultDoNotDisturb() {
        String storedDoNotDisturb = getPreference("do_not_disturb");
        if(storedDoNotDisturb == null) {
            mFragment.doNotDisturbSwitch.setChecked(false);
            mFragment.doNotDisturbDetailLayout.setVisibility(View.GONE);
        } else {
            mFragment.doNotDisturbSwitch.setChecked(Boolean.parseBoolean(storedDoNotDisturb));
            if(Boolean.parseBoolean(storedDoNotDisturb) == false) {
                mFragment.doNotDisturbDetailLayout.setVisibility(View.GONE);
            } else {
                mFragment.doNotDisturbDetailLayout.setVisibility(View.VISIBLE);
                String startHourDoNotDisturb = getPreference("do_not_disturb_start_h");
                String startMinuteDoNotDisturb = getPreference("do_not_disturb_start_m");
                String endHourDoNotDisturb = getPreference("do_not_disturb_end_h");
                String endMinuteDoNotDisturb = getPreference("do_not_disturb_end_m");

                // If any of the four times is missing, all four are reset to 22:30 and 07:00 and
                // written back, so stored and default values are never mixed. A stored time that
                // is not a number makes parseInt throw NumberFormatException.
                if(startHourDoNotDisturb == null || startMinuteDoNotDisturb == null
                        || endHourDoNotDisturb == null || endMinuteDoNotDisturb == null) {
                    startHour = 22;
                    startMinute = 30;
                    endHour = 7;
                    endMinute = 0;
                    putPreference("do_not_disturb_start_h", Integer.toString(startHour));
                    putPreference("do_not_disturb_start_m", Integer.toString(startMinute));
                    putPreference("do_not_disturb_end_h", Integer.toString(endHour));
                    putPreference("do_not_disturb_end_m", Integer.toString(endMinute));
                } else {
                    startHour = Integer.parseInt(startHourDoNotDisturb);
                    startMinute = Integer.parseInt(startMinuteDoNotDisturb);
                    endHour = Integer.parseInt(endHourDoNotDisturb);
                    endMinute = Integer.parseInt(endMinuteDoNotDisturb);
                }

                mFragment.setting_text_12.setText(fillZero(startHour)+":"+fillZero(startMinute));
                mFragment.setting_text_13.setText(fillZero(endHour)+":"+fillZero(endMinute));
            }
        }
    }

    /**
     * Saves the switch state first. When enabled, it then repeats the window loading and label
     * update of defaultDoNotDisturb, and the two copies must change together.
     */
    public void setDoNotDisturb(boolean val) {
        putPreference("do_not_disturb", Boolean.toString(val));
        if(val == false) {
            mFragment.doNotDisturbDetailLayout.setVisibility(View.GONE);
        } else {
            mFragment.doNotDisturbDetailLayout.setVisibility(View.VISIBLE);
            String startHourDoNotDisturb = getPreference("do_not_disturb_start_h");
            String startMinuteDoNotDisturb = getPreference("do_not_disturb_start_m");
            String endHourDoNotDisturb = getPreference("do_not_disturb_end_h");
            String endMinuteDoNotDisturb = getPreference("do_not_disturb_end_m");

            if(startHourDoNotDisturb == null || startMinuteDoNotDisturb == null
                    || endHourDoNotDisturb == null || endMinuteDoNotDisturb == null) {
                startHour = 22;
                startMinute = 30;
                endHour = 7;
                endMinute = 0;
                putPreference("do_not_disturb_start_h", Integer.toString(startHour));
                putPreference("do_not_disturb_start_m", Integer.toString(startMinute));
                putPreference("do_not_disturb_end_h", Integer.toString(endHour));
                putPreference("do_not_disturb_end_m", Integer.toString(endMinute));
            } else {
                startHour = Integer.parseInt(startHourDoNotDisturb);
                startMinute = Integer.parseInt(startMinuteDoNotDisturb);
                endHour = Integer.parseInt(endHourDoNotDisturb);
                endMinute = Integer.parseInt(endMinuteDoNotDisturb);
            }

            mFragment.setting_text_12.setText(fillZero(startHour)+":"+fillZero(startMinute));
            mFragment.setting_text_13.setText(fillZero(endHour)+":"+fillZero(endMinute));
        }
    }

    /**
     * ms is read in cal's time zone, and only the hour and minute are kept. For example, a value
     * at 23:05:40 local stores "23" and "5" and shows 23:05. It also moves cal to the date of ms.
     */
    public void changeStartTime(long ms) {
        cal.setTimeInMillis(ms);
        startHour = cal.get(Calendar.HOUR_OF_DAY);
        startMinute = cal.get(Calendar.MINUTE);

        putPreference("do_not_disturb_start_h", Integer.toString(startHour));
        putPreference("do_not_disturb_start_m", Integer.toString(startMinute));
        mFragment.setting_text_12.setText(fillZero(startHour)+":"+fillZero(startMinute));
    }

    public void changeEndTime(long ms) {
        cal.setTimeInMillis(ms);
        endHour = cal.get(Calendar.HOUR_OF_DAY);
        endMinute = cal.get(Calendar.MINUTE);

        putPreference("do_not_disturb_end_h", Integer.toString(endHour));
        putPreference("do_not_disturb_end_m", Integer.toString(endMinute));
        mFragment.setting_text_13.setText(fillZero(endHour)+":"+fillZero(endMinute));
    }

    public void defaultQuickAccess() {
        String storedDoNotDisturb = getPreference("quick_access_shortcut");
        if(storedDoNotDisturb == null) {
            mFragment.quickAccessSwitch.setChecked(false);
        } else {
            mFragment.quickAccessSwitch.setChecked(Boolean.parseBoolean(storedDoNotDisturb));
        }
    }

    /**
     * Maps stored names to spinner positions, ignoring case: Buddy 0, Map 1, Messages 2, Activity
     * 3, Gateway 4. A missing value selects 0, and any other name leaves the selection unchanged.
     */
    public void defaultMainView() {
        String mainView = getPreference("main_view");
        if(mainView == null) {
            mFragment.mainViewSpinner.setSelection(0);
        } else {
            if(mainView.equalsIgnoreCase("Buddy")) {
                mFragment.mainViewSpinner.setSelection(0);
            } else if(mainView.equalsIgnoreCase("Map")) {
                mFragment.mainViewSpinner.setSelection(1);
            } else if(mainView.equalsIgnoreCase("Messages")) {
                mFragment.mainViewSpinner.setSelection(2);
            } else if(mainView.equalsIgnoreCase("Activity")) {
                mFragment.mainViewSpinner.setSelection(3);
            } else if(mainView.equalsIgnoreCase("Gateway")) {
                mFragment.mainViewSpinner.setSelection(4);
            }
        }
    }

    /**
     * Forces the chosen main view visible and refreshes its switch. This pairs with the guards in
     * setShowMap, setShowMessage and setShowGateway, which refuse to hide the current main view.
     * Buddy and Activity have no visibility switch here.
     */
    public void setMainView(String mainView) {
        putPreference("main_view", mainView);
        if(mainView.equalsIgnoreCase("Map")) {
            setShowMap(true);
            defaultShowMap();
        }
        if(mainView.equalsIgnoreCase("Messages")) {
            setShowMessage(true);
            defaultShowMessages();
        }
        if(mainView.equalsIgnoreCase("Gateway")) {
            setShowGateway(true);
            defaultShowGateway();
        }
    }

    /**
     * The map and message flags are stored inverted under hide keys, so a missing key means shown.
     * The gateway flag is stored as show_gateway_view, where a missing key means hidden.
     */
    public void defaultShowMap() {
        String hideMapView = getPreference("hide_map_view");
        if(hideMapView == null) {
            mFragment.showMapSwitch.setChecked(true);
        } else {
            mFragment.showMapSwitch.setChecked(!Boolean.parseBoolean(hideMapView));
        }
    }

    public void defaultShowGateway() {
        String showGatewayView = getPreference("show_gateway_view");
        if(showGatewayView == null) {
            mFragment.showGatewaySwitch.setChecked(false);
        } else {
            mFragment.showGatewaySwitch.setChecked(Boolean.parseBoolean(showGatewayView));
        }
    }

    public void setShowMap(boolean val) {
        // Hiding is refused when the map is the main view, and an unset main view counts as Buddy.
        // On refusal the switch is turned back on, a dialog is shown, and nothing is stored.
        if(!val) {
            String mainView = getPreference("main_view");
            if(mainView == null) mainView = "Buddy";
            if(mainView.equalsIgnoreCase("Map")) {
                mFragment.showMapSwitch.setChecked(true);
                mFragment.createDialog(R.string.cannot_hide_view_title, R.string.cannot_hide_view_message);
                return;
            }
        }

        putPreference("hide_map_view", Boolean.toString(!val));
        // Visibility comes from the value read back and inverted, so the activity gets what the
        // store holds. A missing value counts as shown.
        String hideMapInString = getPreference("hide_map_view");
        boolean showMap;
        if(hideMapInString == null) showMap = true;
        else {
            if(!Boolean.parseBoolean(hideMapInString)) showMap = true;
            else showMap = false;
        }

        mFragment.getMainActivity().showMapView(showMap);
    }

    public void defaultShowMessages() {
        String hideMessageView = getPreference("hide_message_view");
        if(hideMessageView == null) {
            mFragment.showMessageSwitch.setChecked(true);
        } else {
            mFragment.showMessageSwitch.setChecked(!Boolean.parseBoolean(hideMessageView));
        }
    }

    /**
     * Works like setShowMap, with Messages as the guarded main view and hide_message_view as the
     * inverted flag.
     */
    public void setShowMessage(boolean val) {
        if(!val) {
            String mainView = getPreference("main_view");
            if(mainView == null) mainView = "Buddy";
            if(mainView.equalsIgnoreCase("Messages")) {
                mFragment.showMessageSwitch.setChecked(true);
                mFragment.createDialog(R.string.cannot_hide_view_title, R.string.cannot_hide_view_message);
                return;
            }
        }
        putPreference("hide_message_view", Boolean.toString(!val));
        String hideMessageInString = getPreference("hide_message_view");
        boolean showMessage;
        if(hideMessageInString == null) showMessage = true;
        else {
            if(!Boolean.parseBoolean(hideMessageInString)) showMessage = true;
            else showMessage = false;
        }

        mFragment.getMainActivity().showMessageView(showMessage);
    }

    /**
     * Works like setShowMap, but the flag is stored as given rather than inverted, and a missing
     * value read back counts as hidden.
     */
    public void setShowGateway(boolean val) {
        if(!val) {
            String mainView = getPreference("main_view");
            if(mainView == null) mainView = "Buddy";
            if(mainView.equalsIgnoreCase("Gateway")) {
                mFragment.showGatewaySwitch.setChecked(true);
                mFragment.createDialog(R.string.cannot_hide_view_title, R.string.cannot_hide_view_message);
                return;
            }
        }
        putPreference("show_gateway_view", Boolean.toString(val));
        String showGatewayInString = getPreference("show_gateway_view");
        boolean showGateway;
        if(showGatewayInString == null) showGateway = false;
        else {
            showGateway = Boolean.parseBoolean(showGatewayInString);
        }

        mFragment.getMainActivity().showGatewayView(showGateway);
    }

    /**
     * Reads the flag back after saving it, then starts or stops the main activity's foreground
     * mode to match. A missing or non-"true" value stops it.
     */
    public void setQuickAccess(boolean val) {
        putPreference("quick_access_shortcut", Boolean.toString(val));

        if(Boolean.parseBoolean(getPreference("quick_access_shortcut"))) {
            mFragment.getMainActivity().startForeground();
        } else {
            mFragment.getMainActivity().stopForeground();
        }
    }

    public void modifySafeNetwork() {
        mFragment.getMainActivity().openSafeNetworkFragment();
    }

    /**
     * Every setting on this screen is stored and read through these two helpers, which pass
     * straight to the fragment's main activity.
     */
    public void putPreference(String key, String data) {
        mFragment.getMainActivity().putPreference(key, data);
    }

    public String getPreference(String key) {
        return mFragment.getMainActivity().getPreference(key);
    }
}
