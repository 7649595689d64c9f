/*
 * Validates and exchanges alarm threshold settings between a dashboard fragment and the cloud.
 * validateData reads the fragment's four low/high limit pairs (temperature, humidity, pressure,
 * AQI) and shows or hides their error labels. loadAlarmSettingForBuddy fetches a buddy and hands
 * it to the fragment to fill those fields, while updatedLinkedBuddy parses the same fields into
 * update params and reports success or failure back through the fragment. The cloud client and the
 * two scheduler objects are field-injected in the constructor, so they are set before any of these
 * methods can run. Both network calls use a 20-second limit and a flag that tells a delivered
 * result apart from an empty completion.
 */
package com.norvivan.client.alarmbutton.gateway_buddy_dashboard;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.GetLinkedBuddyTask;
import com.norvivan.client.data.net.tasks.UpdateAlarmSettingTask;
import com.norvivan.client.domain.entity.AlarmSettingUpdateParams;
import com.norvivan.client.domain.entity.AlarmSettingUpdateResponse;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import javax.inject.Inject;

import rx.Subscriber;

public class GatewayBuddyDashboardPresenter {

    /**
     * Log tag built from the fully qualified class name, not the simple name.
     */
    private static final String TAG = GatewayBuddyDashboardPresenter.class.getName( );

    /**
     * Fragment whose public limit TextViews and error labels this presenter reads and writes
     * directly; it is set once, in the constructor.
     */
    private GatewayBuddyDashboardFragment mFragment;

    @Inject
    CloudImpl mCloudImpl;

    @Inject
    ObserveOn mObserveOn;

    @Inject
    SubscribeOn mSubscribeOn;

    /**
     * Stores the fragment, then asks the application's network component to fill the injected
     * fields; the fragment must already be attached to an activity, because getActivity() is
     * dereferenced here.
     */
    @Inject
    public GatewayBuddyDashboardPresenter(GatewayBuddyDashboardFragment fragment) {

        mFragment = fragment;

        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);

    }

    /**
     * Returns true only if all four ranges pass. Every error label is hidden first, so a label
     * left visible by an earlier call disappears once its pair is fixed. All four checks run even
     * after a failure, so every bad pair shows its label at the same time.
     */
    public boolean validateData() {

        // Initialize
        boolean isDataCorrect = true;

        mFragment.temperatureError.setVisibility(View.INVISIBLE);
        mFragment.humidityError.setVisibility(View.INVISIBLE);
        mFragment.pressureError.setVisibility(View.INVISIBLE);
        mFragment.aqiError.setVisibility(View.INVISIBLE);

        if (checkMinMaxOrder(mFragment.temperatureLolimit, mFragment.temperatureHilimit) == false) {
            isDataCorrect = false;
            mFragment.temperatureError.setVisibility(View.VISIBLE);
        }

        if (checkMinMaxOrder(mFragment.humidityLolimit, mFragment.humidityHilimit) == false) {
            isDataCorrect = false;
            mFragment.humidityError.setVisibility(View.VISIBLE);
        }

        if (checkMinMaxOrder(mFragment.pressureLolimit, mFragment.pressureHilimit) == false) {
            isDataCorrect = false;
            mFragment.pressureError.setVisibility(View.VISIBLE);
        }

        if (checkMinMaxOrder(mFragment.aqiLolimit, mFragment.aqiHilimit) == false) {
            isDataCorrect = false;
            mFragment.aqiError.setVisibility(View.VISIBLE);
        }

        return isDataCorrect;
    }

    /**
     * True only when both views exist, both texts are non-empty and not a lone "-", and low is
     * strictly below high. For example, "10" and "30" give true, "30" and "30" give false, and ""
     * or "-" in either field gives false without parsing anything.
     */
    private boolean checkMinMaxOrder(TextView lolimit, TextView hilimit) {

        boolean result = false;


        if ((lolimit != null) && (lolimit.getText().toString().length() != 0) && (lolimit.getText().toString().equals("-") == false) && (hilimit != null) && (hilimit.getText().toString().length() != 0) && (hilimit.getText().toString().equals("-") == false)) {
            int iLolimit = Integer.parseInt(lolimit.getText().toString());
            int iHilimit = Integer.parseInt(hilimit.getText().toString());

            if (iLolimit < iHilimit) {
                result = true;
            }
        }

        return result;
    }

    public void loadAlarmSettingForBuddy(String buddyId) {

        // A null or empty id skips the request entirely; nothing is logged or shown.
        if ((buddyId != null) && (buddyId.length() != 0)) {

            GetLinkedBuddyTask task = new GetLinkedBuddyTask(mCloudImpl, mSubscribeOn, mObserveOn, buddyId);
            // The limit is 20 * 1000 = 20 000 ms.
            task.executeWithTimeLimit(20 * 1000L, new Subscriber<BuddyPremium>() {

                // Set by onNext so that onCompleted can tell a delivered buddy from a completion
                // with no data, which it logs as the time limit being hit.
                boolean processedNext = false;

                @Override
                public void onCompleted() {

                    if (processedNext == false) {
                        Log.i(TAG, "The downloading task takes too long. Terminate it!");
                    }
                }

                @Override
                public void onError(Throwable e) {

                    Log.i(TAG, "FetchLinkedBuddyTask");
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                }

                @Override
                public void onNext(BuddyPremium data) {
                    processedNext = true;

                    // Load alarm setting from downloaded data
                    if ((mFragment != null) && (mFragment.getMainActivity( ) != null)) {
                        // The form is filled only while the fragment still reports a main
                        // activity, so a reply that arrives after the screen has gone is dropped.
                        mFragment.loadAlarmSettingData(data);
                    }
                }
            });
        }
    }

    public void updatedLinkedBuddy(String buddyId) {

        // Unlike loading, only null is rejected here; an empty id is passed on to the request.
        if (buddyId != null) {

            // Each limit field goes through Integer.parseInt, so all eight must hold whole
            // numbers. Callers are expected to run validateData first, because an empty or "-"
            // field throws NumberFormatException before any request is made.
            AlarmSettingUpdateParams params = new AlarmSettingUpdateParams(buddyId, Integer.parseInt(mFragment.temperatureLolimit.getText().toString( )), Integer.parseInt(mFragment.temperatureHilimit.getText().toString( )), Integer.parseInt(mFragment.humidityLolimit.getText().toString( )), Integer.parseInt(mFragment.humidityHilimit.getText().toString( )), Integer.parseInt(mFragment.pressureLolimit.getText().toString( )), Integer.parseInt(mFragment.pressureHilimit.getText().toString( )), Integer.parseInt(mFragment.aqiLolimit.getText().toString( )), Integer.parseInt(mFragment.aqiHilimit.getText().toString( )));
            UpdateAlarmSettingTask task = new UpdateAlarmSettingTask(mCloudImpl, mSubscribeOn, mObserveOn, params);
            task.executeWithTimeLimit(20 * 1000L, new Subscriber<AlarmSettingUpdateResponse>( ) {

                boolean processedNext = false;

                @Override
                public void onCompleted() {

                    // Completion with no response is treated as a timeout and shown as snackbar
                    // code 3, the same code that onError uses.
                    if (processedNext == false) {
                        if (mFragment != null) {
                            Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                            mFragment.showSnackbar(3); // Update timed out
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                    Log.i(TAG, "UpdateAlarmSettingTask failed, e = " + e.toString());
                    if (mFragment != null) {
                        mFragment.showSnackbar(3);
                    }
                }

                @Override
                public void onNext(AlarmSettingUpdateResponse updatedBuddy) {
                    // Marks success so that the onCompleted that follows shows no timeout
                    // snackbar.
                    processedNext = true;
                    if (mFragment != null) {
                        mFragment.successUpdateSetting();
                    }
                }
            });
        }
    }
}
