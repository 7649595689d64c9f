/*
 * Backs the activity settings screen: it shows and stores the chosen activity buddy's profile
 * (gender, birth year, height, weight, step goal, attach location) and switches activity tracking
 * on or off for that buddy. Every method reaches the buddy through the fragment's main activity,
 * so chosenActivityBuddy must be set before any of them runs. Enable and disable requests go to
 * the main activity's presenter, and once listenToAccelerometerEnableDisableEvent(true) has
 * registered this object, its enable/disable callbacks re-read the buddy's flag and redraw the
 * switch, icon and text. Profile edits are written inside write transactions on the default Realm.
 */
package com.norvivan.client.alarmbutton.activitySettings;

import android.util.Log;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.utils.activitybarchart.DataPoint;
import com.norvivan.client.data.entity.Buddy;

import io.realm.Realm;

import java.util.ArrayList;

public class ActivitySettingsPresenter implements BuddyListPresenter.OnAccelerometerEventListener {
    private static final String TAG = ActivitySettingsPresenter.class.getName();
    private ActivitySettingsFragment mFragment;
    private BuddyListPresenter mainPresenter;

    public ActivitySettingsPresenter(ActivitySettingsFragment fragment) {
        mFragment = fragment;
    }

    public void setMainPresenter(BuddyListPresenter presenter) {
        mainPresenter = presenter;
    }

    public void enableActivity() {
        mFragment.getMainActivity().getPresenter().enableActivity(mFragment.getMainActivity().chosenActivityBuddy, false);
    }

    public void disableActivity() {
        mFragment.getMainActivity().getPresenter().startDisableActivityProcess(mFragment.getMainActivity().chosenActivityBuddy);
    }

    /**
     * Passing false sets the presenter's listener to null, so enable/disable reports stop reaching
     * this screen.
     */
    public void listenToAccelerometerEnableDisableEvent(boolean listen) {
        if(listen) {
            mFragment.getMainActivity().getPresenter().setAccelerometerEnableDisableEventListener(this);
        } else {
            mFragment.getMainActivity().getPresenter().setAccelerometerEnableDisableEventListener(null);
        }
    }

    /**
     * Both enable and disable reports ignore the address and re-read the chosen buddy's stored
     * flag, so the UI follows the stored state rather than the kind of event.
     */
    @Override
    public void onAccelerometerEnabled(String address) {
        checkActivityState();
    }

    @Override
    public void onAccelerometerDisabled(String address) {
        checkActivityState();
    }

    /**
     * The remaining listener callbacks leave this screen unchanged; only the two enable/disable
     * reports above refresh it.
     */
    @Override
    public void disableActivityCurrentBuddy() {

    }

    @Override
    public void startReadingAccumulatedActivity(String address) {
    }

    @Override
    public void stopReadingAccumulatedActivity(String address) {
    }

    @Override
    public void onNewDataAvailable(String address) {

    }

    @Override
    public void updateTodaySteps(String address, long totalSteps, double totalCaloriesKK, double totalDistanceM) {
    }

    @Override
    public void updateMonthSteps(String address, int month, int year, ArrayList<DataPoint> todaySteps) {

    }

    /**
     * Acts only when the requested state differs from the buddy's stored flag, so setting the
     * switch to the state it already has sends no request. Only the icon changes here; the text,
     * switch and activityDisabled are set later by setDisableButton through checkActivityState.
     * Example: flag true, newActivityState false gives the disable icon and a call to
     * startDisableActivityProcess.
     */
    public void changeActivityState(boolean newActivityState) {
        Buddy buddy = mFragment.getMainActivity().chosenActivityBuddy;
        Log.i(TAG, "changeActivityState: newState=" + newActivityState);

        boolean oldActivityState = buddy.getActivityEnabled();
        if(oldActivityState != newActivityState) {
            if (newActivityState == false) {
                mFragment.activityEnableDisableImage.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.activity_disable));
                disableActivity();
            } else {
                mFragment.activityEnableDisableImage.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.activity_active));
                enableActivity();
            }
        }
    }

    public void checkActivityState() {
        if(mFragment.getMainActivity().chosenActivityBuddy.getActivityEnabled()) {
            setDisableButton(true);
        } else {
            setDisableButton(false);
        }
    }

    /**
     * Keeps the instruction text, icon, switch and the fragment's activityDisabled in step, with
     * activityDisabled always the inverse of activityEnabled; while enabled, the text shows the
     * disable instruction.
     */
    public void setDisableButton(boolean activityEnabled) {
        Log.i(TAG, "setDisableButton: value=" + activityEnabled);

        if (activityEnabled) {
            mFragment.setting_text_1.setText(mFragment.getString(R.string.activity_disable_instruction));
            mFragment.activityEnableDisableImage.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.activity_active));
            mFragment.activityEnableDisableSw.setChecked(true);
            mFragment.activityDisabled = false;
        } else {
            mFragment.setting_text_1.setText(mFragment.getString(R.string.activity_enable_instruction));
            mFragment.activityEnableDisableImage.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.activity_disable));
            mFragment.activityEnableDisableSw.setChecked(false);
            mFragment.activityDisabled = true;
        }
    }

    /**
     * Any gender value other than 0 selects the female button.
     */
    public void loadStoredValues() {
        Buddy buddy = mFragment.getMainActivity().chosenActivityBuddy;
        if (buddy.getGender() == 0) //male
            mFragment.radioMale.setChecked(true);
        else
            mFragment.radioFemale.setChecked(true);

        int year = buddy.getBirthYear();
        // The spinner items are compared as text against the stored year; if none matches, the
        // spinner keeps its current selection.
        for (int i = 0; i < mFragment.yearSpinner.getCount(); ++i) {
            if (mFragment.yearSpinner.getItemAtPosition(i).toString().equals(Integer.toString(year))) {
                mFragment.yearSpinner.setSelection(i);
                break;
            }
        }

        // A negative height or weight leaves the field empty, while zero is shown as "0.0".
        if (buddy.getHeight() >= 0.0) {
            mFragment.editText_height.setText(Double.toString(buddy.getHeight()));
        } else {
            mFragment.editText_height.setText("");
        }
        if (buddy.getWeight() >= 0.0) {
            mFragment.editText_weight.setText(Double.toString(buddy.getWeight()));
        } else {
            mFragment.editText_weight.setText("");
        }
        mFragment.editText_goal.setText(Integer.toString(buddy.getGoal()));

        // Only locations 0 and 2 have a radio button here; any other stored value, such as 3,
        // leaves both buttons as they were.
        switch (buddy.getAttachLocation()) {
            case 0:
                mFragment.radioLocation_1.setChecked(true);
                break;
            case 2:
                mFragment.radioLocation_2.setChecked(true);
                break;
            default:
        }
    }

    /**
     * All setters run between beginTransaction and commitTransaction because Realm rejects changes
     * to managed objects outside a write transaction.
     */
    public void saveSetValues() {
        Buddy buddy = mFragment.getMainActivity().chosenActivityBuddy;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        if (mFragment.radioMale.isChecked())
            buddy.setGender(0);
        else
            buddy.setGender(1);

        // The selected year text is parsed back to the int that loadStoredValues matched against.
        int setBirthYear = Integer.parseInt(mFragment.yearSpinner.getSelectedItem().toString());
        buddy.setBirthYear(setBirthYear);

        String setHeight = mFragment.editText_height.getText().toString();
        // Empty or non-numeric text throws and is ignored, and values of zero or below are
        // dropped, so the stored value stays unchanged: "" or "-5" keep the old height, "172.5"
        // stores 172.5. Weight and goal below follow the same rule.
        try {
            double height = Double.parseDouble(setHeight);
            if (height > 0)
                buddy.setHeight(height);
        } catch (Exception e) {
        }

        String setWeight = mFragment.editText_weight.getText().toString();
        try {
            double weight = Double.parseDouble(setWeight);
            if (weight > 0)
                buddy.setWeight(weight);
        } catch (Exception e) {
        }

        String setGoal = mFragment.editText_goal.getText().toString();
        try {
            int goal = Integer.parseInt(setGoal);
            // Each valid goal save also resets lastDailyGoalMessageFired to 0, even when the goal
            // value is unchanged.
            if (goal > 0) {
                buddy.setGoal(goal);
                buddy.setLastDailyGoalMessageFired(0);
            }
        } catch (Exception e) {
        }

        realm.commitTransaction();
    }

    /**
     * Re-selects the radio button for the stored location, undoing a selection that was not saved;
     * as in loadStoredValues, only 0 and 2 are handled.
     */
    public void revertLocationChoice() {
        Buddy buddy = mFragment.getMainActivity().chosenActivityBuddy;
        switch (buddy.getAttachLocation()) {
            case 0:
                mFragment.radioLocation_1.setChecked(true);
                break;
            case 2:
                mFragment.radioLocation_2.setChecked(true);
                break;
            default:
        }
    }

    /**
     * Only 0, 2 and 3 are stored; any other value commits an empty transaction and leaves the
     * stored location unchanged.
     */
    public void saveSetLocation(int location) {
        Buddy buddy = mFragment.getMainActivity().chosenActivityBuddy;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        switch (location) {
            case 0:
                buddy.setAttachLocation(0);
                break;
            case 2:
                buddy.setAttachLocation(2);
                break;
            case 3:
                buddy.setAttachLocation(3);
                break;
            default:
        }
        realm.commitTransaction();
    }

    public void updateUnitSystem() {
        String chosenUnitSystem = mFragment.getMainActivity().getPreference("chosen_unit_system");
        // A missing preference counts as metric, and any value other than "metric" shows the
        // imperial labels.
        if(chosenUnitSystem == null) {
            chosenUnitSystem = "metric";
        }

        if (chosenUnitSystem.equals("metric")) {
            mFragment.setting_text_height.setText(mFragment.getString(R.string.heightMetric));
            mFragment.setting_text_weight.setText(mFragment.getString(R.string.weightMetric));
        } else {
            mFragment.setting_text_height.setText(mFragment.getString(R.string.heightImperial));
            mFragment.setting_text_weight.setText(mFragment.getString(R.string.weightImperial));
        }
    }
}
