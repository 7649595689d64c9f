/*
 * Loads the logged-in user's circle permits from the cloud and passes them to the history
 * fragment, and saves a changed permit before reloading the list. The constructor stores the
 * fragment and has the application's net component fill the injected cloud and scheduler fields,
 * so the fragment must already be attached to an activity when the presenter is built. Each
 * request runs through executeWithTimeLimit with 20000 ms, and every failure path shows the
 * fragment's snackbar with code 3.
 */
package com.norvivan.client.alarmbutton.integratehistory;

import android.util.Log;

import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.GetCirclePermitTask;
import com.norvivan.client.data.net.tasks.UpdateCirclePermitTask;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class IntegrateHistoryPresenter {
    @Inject
    ObserveOn mObserveOn;
    @Inject
    SubscribeOn mSubscribeOn;
    @Inject
    CloudImpl mCloudImpl;
    IntegrateHistoryFragment mFragment;

    @Inject
    public IntegrateHistoryPresenter(IntegrateHistoryFragment fragment){
        mFragment = fragment;
        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);

    }

    /**
     * Fetches permits for ParseUser.getCurrentUser(), which must be non-null here or this throws
     * before any request starts. Whatever arrives, including null, is handed to the fragment's
     * updateCircleLists.
     */
    public void loadCircles() {
        GetCirclePermitTask task = new GetCirclePermitTask(mCloudImpl, mSubscribeOn, mObserveOn, ParseUser.getCurrentUser().getObjectId());
        task.executeWithTimeLimit(20000L, new Subscriber<List<CirclePermit>>() {
            // Set in onNext so that a completion that delivered no value can be told apart; that
            // case is logged as the network taking too long and reported with snackbar 3.
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.v("TEST","Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST","Cannot load circles. " + e);
                mFragment.swipeRefreshLayout.setRefreshing(false);
                mFragment.showSnackbar(3);
            }

            @Override
            public void onNext(List<CirclePermit> circles) {
                processedNext = true;
                // A non-null list is sorted in place, descending by the inviter circle's updatedAt
                // string compared ignoring case, so values "b" and "A" end up as "b", "A". The
                // order is chronological only if the strings share one sortable format.
                if (circles == null) {
                    Log.v("TEST","Null circles");
                } else {
                    // newest inviter circle first
                    Collections.sort(circles, (CirclePermit p1, CirclePermit p2) -> p2.getInviterCircle().getUpdatedAt().compareToIgnoreCase(p1.getInviterCircle().getUpdatedAt()));
                    Log.v("TEST","Circle size = " + circles.size());

                    for (int i = 0; i < circles.size(); i++) {
                        Log.v("TEST","circle name = " + circles.get(i).getInviterCircle().getCircleName());
                    }
                }

                mFragment.updateCircleLists(circles);
            }
        });
    }

    /**
     * Saves the permit under its own object id. A delivered result calls loadCircles, so the
     * fragment shows the list as the server now holds it; an error or a completion without a value
     * shows snackbar 3 and hands the fragment an empty list.
     */
    public void updateCirclePermit(CirclePermit permit) {
        UpdateCirclePermitTask task = new UpdateCirclePermitTask(mCloudImpl, mSubscribeOn, mObserveOn, permit.getObjectId(), permit);
        task.executeWithTimeLimit(20000L, new Subscriber<CirclePermit>() {
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                if(!processedNext){
                    Log.v("TEST","Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                    mFragment.updateCircleLists(new ArrayList<CirclePermit>());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST","Cannot done the update. " + e);
                mFragment.showSnackbar(3);
                mFragment.updateCircleLists(new ArrayList<CirclePermit>());
            }

            @Override
            public void onNext(CirclePermit permit) {
                processedNext = true;
                loadCircles();

            }
        });
    }
}
