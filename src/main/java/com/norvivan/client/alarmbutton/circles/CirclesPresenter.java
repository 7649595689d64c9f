/*
 * Loads and updates circle permits for CirclesFragment over the network, running each task with a
 * 20-second limit and reporting the result back to the fragment. The constructor injects the
 * schedulers and the cloud client through the application's net component, so the fragment has to
 * be attached to an activity when the presenter is built. A loaded list goes to
 * mFragment.updateCircleLists, and errors or timeouts go to mFragment.showSnackbar(3).
 */
package com.norvivan.client.alarmbutton.circles;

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
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class CirclesPresenter {

    /**
     * Filled by the net component's inject call in the constructor, and null before it.
     */
    @Inject ObserveOn mObserveOn;
    @Inject SubscribeOn mSubscribeOn;
    @Inject CloudImpl mCloudImpl;

    private CirclesFragment mFragment;


    @Inject
    public CirclesPresenter(CirclesFragment f) {
        mFragment=f;
        ((BuddyApplication)f.getActivity().getApplication()).getNetComponent().inject(this);
    }

    public void loadCircles()
    {
        // Requires a logged-in Parse user, since the current user's object id selects which
        // permits are loaded.
        GetCirclePermitTask task = new GetCirclePermitTask(mCloudImpl
                , mSubscribeOn, mObserveOn, ParseUser.getCurrentUser().getObjectId());
        // The time limit is 20 seconds. A completion with no onNext is treated as a timeout and
        // reported as message 3. Errors are reported as message 3 as well.
        task.executeWithTimeLimit(20000L, new Subscriber<List<CirclePermit>>() {
            // Each subscriber keeps its own flag, so every load call tracks its own result.
            boolean processedNext=false;
            @Override
            public void onCompleted() {
                if(!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "Cannot load circles: " + e);
                mFragment.showSnackbar(3);
            }

            @Override
            public void onNext(List<CirclePermit> permits) {
                processedNext=true;
                // A null list is logged and then still passed on to updateCircleLists.
                if(permits==null)
                Log.v("TEST", "Null circles");
                else {
                    Log.v("TEST", "Circle size = "+permits.size());
                    for(int i = 0; i<permits.size();i++)
                    Log.v("TEST", "circle name = "+permits.get(i).getInviterCircle().getCircleName());
                }
                mFragment.updateCircleLists(permits);
            }
        });
    }

    /**
     * Sends permit under its object id with the same 20-second limit. A successful result only
     * sets the flag, and the screen is left as it was. On a timeout the fragment gets an empty
     * list, which hides all three sections, while an error only shows the snackbar.
     */
    public void updateCirclePermit(CirclePermit permit)
    {
        UpdateCirclePermitTask task = new UpdateCirclePermitTask(mCloudImpl
                , mSubscribeOn, mObserveOn, permit.getObjectId(), permit);
        task.executeWithTimeLimit(20000L, new Subscriber<CirclePermit>() {
            boolean processedNext=false;
            @Override
            public void onCompleted() {
                if(!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                    mFragment.updateCircleLists(new ArrayList<CirclePermit>());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "Cannot done the update: " + e);
                mFragment.showSnackbar(3);
            }

            @Override
            public void onNext(CirclePermit permits) {
                processedNext=true;

            }
        });
    }
}
