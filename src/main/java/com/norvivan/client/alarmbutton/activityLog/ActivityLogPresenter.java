/*
 * Reads one buddy's completed daily activity records for one user from the default Realm, newest
 * first, and returns them as an ordinary list.
 */
package com.norvivan.client.alarmbutton.activityLog;

import com.norvivan.client.data.entity.Activity2Daily;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ActivityLogPresenter {

    ActivityLogFragment mFragment = null;

    public ActivityLogPresenter(ActivityLogFragment mFragment){
        this.mFragment = mFragment;
    }


    public List<Activity2Daily> getActivityLog(String buddyAddress, String userID){
        Realm realm = Realm.getDefaultInstance();

        // Records flagged partialResult are left out, and sorting on collectAt in descending order
        // puts the latest record first.
        RealmResults<Activity2Daily> logs = realm.where(Activity2Daily.class)
                .equalTo("buddyID",buddyAddress)
                .equalTo("userID",userID)
                .equalTo("partialResult",Boolean.valueOf(false))
                .findAllSorted("collectAt", Sort.DESCENDING);


        // Both branches return a fresh ArrayList, so callers get an empty list rather than null
        // when nothing matches.
        if (logs.size() > 0) return new ArrayList<>(logs);
        else return new ArrayList<>();
    }
}
