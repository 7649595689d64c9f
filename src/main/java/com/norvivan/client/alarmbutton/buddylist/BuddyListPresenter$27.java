/*
 * Receives a downloaded list of Activity2 records for one buddy address and stores each one
 * locally as an Activity2Daily. It then asks the presenter to reload that month's and today's
 * steps. The month and year indexes are only carried through to loadMonthSteps. An empty list
 * writes nothing and triggers no reload.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.util.Log;

import com.norvivan.client.data.entity.Activity2Daily;
import com.norvivan.client.domain.entity.Activity2;

import io.realm.Realm;

import java.util.List;

import rx.Subscriber;

class BuddyListPresenter$27 extends Subscriber<List<Activity2>> {
    final BuddyListPresenter presenter;
    final String address;
    final int month_idx, year_idx;
    /**
     * Set in onNext so onCompleted can log when the stream ended without delivering any list.
     */
    boolean processedNext = false;

    BuddyListPresenter$27(BuddyListPresenter presenter, String address, int month_idx, int year_idx) {
        this.presenter = presenter;
        this.address = address;
        this.month_idx = month_idx;
        this.year_idx = year_idx;
    }

    @Override
    public void onCompleted() {
        if (!processedNext) {
            Log.i(BuddyListPresenter.TAG, "The downloading task takes too long. Terminate it!");
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.i(BuddyListPresenter.TAG, "FetchActivityRequest");
        Log.i(BuddyListPresenter.TAG, "HTTP Resquest is invalid, e = " + e.toString());
    }

    @Override
    public void onNext(List<Activity2> data) {
        processedNext = true;
        if (data.size() > 0) {
            // Opens its own default Realm. The finally block closes it even if a write throws, and
            // it is closed before the reloads below run.
            Realm realm = Realm.getDefaultInstance();
            try {
                for (Activity2 activity : data) {

                    // Each record is tied to this address and the current user id. The false flag
                    // and the current time from getUnixTime() are set here, not taken from the
                    // download.
                    Activity2Daily activityLog = new Activity2Daily(address, presenter.mainActivity.getCurrentUserId(), activity.getCollectAt().getUnixTimestamp(), activity.getTimeZone().intValue(),
                            activity.getSteps().intValue(), activity.getCalories(), activity.getDistanceM(), false, presenter.getUnixTime());
                    activityLog.setCreatedInParse(true);
                    // Each activity is written in its own transaction, so if a later one throws,
                    // earlier ones stay stored.
                    realm.executeTransaction(BuddyListPresenter$27$$Lambda$1.lambdaFactory$(realm, activityLog));
                }
            } finally {
                realm.close();
            }
            // Runs only after the Realm is closed and only when the list was non-empty.
            presenter.loadMonthSteps(address, month_idx, year_idx);
            presenter.loadTodaySteps(address);
            //TODO inform the view to update the list
        }
    }

    /**
     * Writes through the captured realm rather than bgRealm. It is invoked by
     * BuddyListPresenter$27$$Lambda$1.execute.
     */
    static void _lambda$onNext$0(Realm realm, Activity2Daily activityLog, Realm bgRealm) {
        realm.copyToRealmOrUpdate(activityLog);
    }
}
