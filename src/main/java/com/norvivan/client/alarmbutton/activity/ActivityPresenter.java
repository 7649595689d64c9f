/*
 * Drives the step-activity screen between an ActivityFragment and the main BuddyListPresenter. It
 * picks the buddies that support activity, polls the chosen one for steps on a repeating timer,
 * and requests that buddy's month and today data. Callbacks from the main presenter reach the
 * fragment only when their address matches the buddy at the fragment's chosenPosition in
 * activitySupportedBuddies. setMainPresenter must run before any method that uses mainPresenter.
 * The loop flag and the scheduler timer are the state that starts and stops polling.
 */
package com.norvivan.client.alarmbutton.activity;

import android.os.CountDownTimer;
import android.util.Log;

import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.utils.activitybarchart.DataPoint;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class ActivityPresenter implements BuddyListPresenter.OnAccelerometerEventListener {
    private static final String TAG = ActivityPresenter.class.getName();

    @Inject
    CloudImpl mCloudImpl;
    @Inject
    SubscribeOn mSubscribeOn;
    @Inject
    ObserveOn mObserveOn;

    private ActivityFragment mFragment;
    private BuddyListPresenter mainPresenter;

    CountDownTimer scheduler;
    /**
     * Polling continues while this is true. querySteps checks it on each entry, and each path that
     * stops polling also cancels scheduler.
     */
    boolean loop = false;
    int waiting_time_query_again = 5000;

    @Inject
    public ActivityPresenter(ActivityFragment f) {
        mFragment = f;
        ((BuddyApplication) f.getActivity().getApplication()).getNetComponent().inject(this);
    }

    public void setMainPresenter(BuddyListPresenter mainPresenter) {
        this.mainPresenter = mainPresenter;
    }

    public void listenToAccelerometerEvent(boolean isForeground) {
        // Registering null when the screen leaves the foreground stops the main presenter's
        // accelerometer and step callbacks from reaching this presenter.
        if (isForeground)
            mFragment.getMainActivity().getPresenter().setAccelerometerEventListener(this);
        else
            mFragment.getMainActivity().getPresenter().setAccelerometerEventListener(null);
    }

    public List<Buddy> getActivitySupportedBuddies() {
        List<Buddy> allBuddies, activityBuddies;
        // Returns null rather than an empty list, both when no buddy exists and when none
        // qualifies; noBuddyAdded tells the fragment which of the two cases it is.
        if (mainPresenter.getBuddies()==null || mainPresenter.getBuddies().size()==0) {
            allBuddies = null;
            activityBuddies = null;
            mFragment.noBuddyAdded = true;
        } else {
            allBuddies = new ArrayList<>(mainPresenter.getBuddies());
            activityBuddies = new ArrayList<>();

            for (Buddy b : allBuddies) {
                // A buddy qualifies when its version is 3.x but not 3.0.x, and it either has
                // current view 0 or has activity enabled; for example 3.1.2 passes, while 3.0.5
                // and 2.9 do not.
                if (b.getVersion().startsWith("3.")  &&
                	!b.getVersion().startsWith("3.0.")  &&
                    (b.getCurrentView() == 0 || b.getActivityEnabled()))
                    activityBuddies.add(b);
            }
            mFragment.noBuddyAdded = false;
            if (activityBuddies.size()==0)
                activityBuddies = null;
        }
        return activityBuddies;
    }

    public void enableActivity(Buddy selectedBuddy) {
        mainPresenter.enableActivity(selectedBuddy, true);
    }

    @Override
    public void onAccelerometerEnabled(String address) {
        // Ignores events for any buddy but the one selected in the fragment; the same address
        // check guards the other callbacks below.
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(address))
            mFragment.updateInfoMessage(4);
    }

    @Override
    public void onAccelerometerDisabled(String address) {
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(address))
            mFragment.updateInfoMessage(3);
    }

    @Override
    public void disableActivityCurrentBuddy() {
        // Polling is stopped before the disable process starts, so no further reads are issued for
        // this buddy.
        loop = false;
        if (scheduler!=null) scheduler.cancel();
        mainPresenter.startDisableActivityProcess(mFragment.activitySupportedBuddies.get(mFragment.chosenPosition));
    }

    public void queryForSteps(final Buddy buddy, final int month_idx, final int year_idx) {
        // Cancels any running poll first, so at most one timer chain runs; a null buddy only stops
        // polling.
        loop = false;
        if (scheduler!=null) scheduler.cancel();
        if (buddy != null) {
            loop = true;
            querySteps(buddy);
        }
    }

    /**
     * Reads activity now, then starts a countdown of waiting_time_query_again ms whose onFinish
     * calls this method again. This gives one read per interval until loop is cleared or the timer
     * is cancelled; the 1 s ticks do nothing.
     */
    public void querySteps(final Buddy buddy) {
        if (loop) {
            // query for steps
            mainPresenter.readActivity(buddy);

            // re-query after 5s
            scheduler = new CountDownTimer(waiting_time_query_again, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    querySteps(buddy);
                }
            }.start();
        }
    }

    public void queryStepsForMonth(Buddy buddy, int month_idx, int year_idx) {
        // For the chosen buddy only, loads the month already stored and then asks for the missing
        // days of that month.
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(buddy.getAddress())) {
            mainPresenter.loadMonthSteps(buddy.getAddress(), month_idx, year_idx);
            mainPresenter.downloadMissingData(buddy.getAddress(), month_idx, year_idx);
        }
    }

    @Override
    public void onNewDataAvailable(String address) {
        // New data for the chosen buddy triggers a load of today's totals, which comes back
        // through updateTodaySteps.
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(address))
            mainPresenter.loadTodaySteps(address);
    }

    @Override
    public void updateTodaySteps(String address, long value, double calories, double distanceM) {
        Log.i(TAG, "updateTodaySteps: address:" + address + ", value:" + value + ", calories:" + calories + ", distanceM:" + distanceM);
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(address))
            mFragment.renderArcView(value, calories, distanceM);
    }

    @Override
    public void updateMonthSteps(String address, int month_idx, int year_idx, ArrayList<DataPoint> values) {
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(address)) {
            Log.i(TAG, "updateMonthSteps: month_idx:" + month_idx + ", year_idx:" + year_idx + ", values_size:" + values.size());
            mFragment.renderBarChart(month_idx, year_idx, values);
        }
    }

    public String getChosenUnitSystem() {
        String chosenUnitSystem = mFragment.getMainActivity().getPreference("chosen_unit_system");
        // Falls back to metric when no unit preference has been saved.
        if (chosenUnitSystem == null) {
            chosenUnitSystem = "metric";
        }
        return chosenUnitSystem;
    }

    /**
     * Tells whether an earlier month than month_idx/year_idx has data. It returns false when the
     * month shown is the month of the first record or earlier. The first time is in seconds, hence
     * the factor 1000, and month indexes follow Calendar.MONTH, starting at 0. With the first
     * record in month 2 of year_idx, month_idx 2 gives false and 3 gives true.
     */
    public boolean backAble(Buddy buddy, int month_idx, int year_idx) {
        boolean backAble = true;

        long firstDailyValue  = mainPresenter.getFirstUnixTime(buddy.getAddress());

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.clear();
        cal.setTimeInMillis(1000 * firstDailyValue);

        if (cal.get(Calendar.YEAR) >= year_idx) {
            if (cal.get(Calendar.YEAR) > year_idx) {
                backAble = false;
            } else {
                if (cal.get(Calendar.MONTH) >= month_idx)
                    backAble = false;
            }
        }
        return backAble;
    }

    /**
     * Tells whether a later month can be shown, compared with the current date: false for the
     * current month or any later one. For example, in month 5 of the current year, month_idx 4
     * gives true and 5 gives false.
     */
    public boolean nextAble(Buddy b, int month_idx, int year_idx) {
        boolean nextAble = true;

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        if (year_idx >= cal.get(Calendar.YEAR)) {
            if (year_idx > cal.get(Calendar.YEAR)) {
                nextAble = false;
            } else {
                if (month_idx >= cal.get(Calendar.MONTH))
                    nextAble = false;
            }
        }
        return nextAble;
    }

    public void openActivityLog(Buddy buddy) {
        mFragment.getMainActivity().openActivityLog(buddy);
    }

    @Override
    public void startReadingAccumulatedActivity(String address) {
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(address))
            mFragment.updateActivityDownloadingMessage(true);
    }

    @Override
    public void stopReadingAccumulatedActivity(String address) {
        if (mFragment.activitySupportedBuddies.get(mFragment.chosenPosition).getAddress().equals(address))
            mFragment.updateActivityDownloadingMessage(false);
    }

    public void checkDownloadingState(String address) {
        // Reads the stored buddy record by address and replays its reading flag through the start
        // or stop callback, so the downloading message matches the current state; no matching
        // record leaves the message unchanged.
        Realm r = Realm.getDefaultInstance();
        RealmResults<Buddy> buddy_query = r.where(Buddy.class)
                .equalTo("address", address)
                .findAll();
        if (buddy_query.size()>0) {
            if (buddy_query.get(0).getReadingAccumulatedActivity())
                startReadingAccumulatedActivity(address);
            else
                stopReadingAccumulatedActivity(address);
        }
    }
}
