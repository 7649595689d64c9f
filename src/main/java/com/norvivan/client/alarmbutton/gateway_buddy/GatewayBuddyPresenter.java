/*
 * Drives the linked-buddy screen of GatewayBuddyFragment. It fetches the user's linked buddies,
 * deletes or updates one, and loads the circles the user holds permits for, each as a network task
 * run under a 20000 time limit. The constructor needs the fragment to be attached to an activity,
 * because it reaches the application's net component to inject the cloud client and schedulers
 * into this object. Each task reports to a Subscriber whose processedNext flag separates a
 * completion after data from a completion without data. Results come back only as calls on the
 * fragment: view visibility, list renders and snackbars.
 */
package com.norvivan.client.alarmbutton.gateway_buddy;

import android.util.Log;
import android.view.View;

import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.DeleteLinkedBuddyTask;
import com.norvivan.client.data.net.tasks.FetchLinkedBuddyTask;
import com.norvivan.client.data.net.tasks.GetCirclePermitTask;
import com.norvivan.client.data.net.tasks.UpdateBuddyPremiumTask;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.norvivan.client.domain.entity.BuddyPremiumUpdateParams;
import com.norvivan.client.domain.entity.BuddyPremiumUpdateResponse;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.FetchLinkedBuddyRequest;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class GatewayBuddyPresenter {
    private final static String TAG =  GatewayBuddyPresenter.class.getName();
    /**
     * Held for the presenter's whole life; several callbacks check it and its activity first,
     * because results can arrive after the screen has gone.
     */
    private GatewayBuddyFragment mFragment;

    @Inject
    CloudImpl mCloudImpl;
    @Inject
    ObserveOn mObserveOn;
    @Inject
    SubscribeOn mSubscribeOn;

    @Inject
    public GatewayBuddyPresenter(GatewayBuddyFragment f) {
        mFragment = f;

        // The cast requires the application to be a BuddyApplication, and getActivity() must be
        // non-null, so the presenter can only be built once the fragment is attached; the @Inject
        // fields are set before any load method can run.
        BuddyApplication app = (BuddyApplication) f.getActivity().getApplication();
        app.getNetComponent().inject(GatewayBuddyPresenter.this);
    }

    public void loadLinkedBuddy() {
        // When the fragment or its activity is gone, no request is sent and no view is touched.
        if (mFragment == null || mFragment.getMainActivity() == null) {
            return;
        }

        // The container stays hidden and the spinner visible until onNext or an error arrives; a
        // timeout never restores them.
        mFragment.container_View.setVisibility(View.INVISIBLE);
        mFragment.loading_View.setVisibility(View.VISIBLE);
        FetchLinkedBuddyRequest request = new FetchLinkedBuddyRequest();
        // The request names the user by the main activity's current user id.
        request.user = new User(mFragment.getMainActivity().getCurrentUserId());
        FetchLinkedBuddyTask task = new FetchLinkedBuddyTask(mCloudImpl, mSubscribeOn, mObserveOn, request);
        task.executeWithTimeLimit(20000L, (new Subscriber<List<BuddyPremium>>() {
            // Set in onNext, so onCompleted can tell a finish after data from a finish with no
            // data, which it logs as a timeout.
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                // In case that data is still downloading when the timeout trigger onCompleted().
                if(!processedNext) {
                    Log.i(TAG, "The downloading task takes too long. Terminate it!");
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "FetchLinkedBuddyTask");
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                // Shows the container again and clears both loading indicators, so the screen does
                // not stay stuck behind the spinner after a failure.
                if (mFragment != null && mFragment.getMainActivity() != null) {
                    mFragment.container_View.setVisibility(View.VISIBLE);
                    mFragment.loading_View.setVisibility(View.INVISIBLE);
                    mFragment.buddiesLayout.setRefreshing(false);
                }
            }
            @Override
            public void onNext(List<BuddyPremium> data) {
                processedNext = true;
                if (mFragment == null || mFragment.getMainActivity() == null) {
                    return;
                }

                mFragment.container_View.setVisibility(View.VISIBLE);
                mFragment.loading_View.setVisibility(View.INVISIBLE);
                // Stops the pull-to-refresh indicator, as an error does.
                mFragment.buddiesLayout.setRefreshing(false);

                mFragment.renderLinkedBuddyList(data);
            }

        }));
    }

    public void deleteLinkedBuddy(BuddyPremium buddy) {
        // A null buddy is ignored; otherwise the buddy's object id names the record to delete.
        if (buddy != null) {
            DeleteLinkedBuddyTask task = new DeleteLinkedBuddyTask(mCloudImpl, mSubscribeOn, mObserveOn, buddy.getObjectId());
            task.executeWithTimeLimit(20000L, (new Subscriber<BuddyPremium>() {
                boolean processedNext = false;
                @Override
                public void onCompleted() {
                    // In case that data is still downloading when the timeout trigger onCompleted().
                    if(!processedNext) {
                        Log.i(TAG, "The downloading task takes too long. Terminate it!");
                    }
                }
                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, so the fragment keeps showing the list as it was.
                    Log.i(TAG, "FetchLinkedBuddyTask");
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                }
                @Override
                public void onNext(BuddyPremium data) {
                    processedNext = true;
                    if (mFragment == null || mFragment.getMainActivity() == null) {
                        return;
                    }

                    // The list is not edited here; the fragment is left to react to the successful
                    // delete.
                    mFragment.successDeleteLinkedBuddy();
                }

            }));
        }
    }

    public void updatedLinkedBuddy(BuddyPremium buddy, String buddyName, Circle targetCircle, String labelLocation) {
        // A buddy and a non-empty name are required, or nothing is sent. A null location becomes
        // an empty string, and the location is trimmed, so "  Lobby " is sent as "Lobby".
        if (buddy == null || buddyName == null || buddyName.length() == 0) {
            return;
        }

        if (labelLocation == null) {
            labelLocation = "";
        }

        Log.i(TAG, "updatedLinkedBuddy: buddyAddress = " + buddy.getBuddyId());
        Log.i(TAG, "updatedLinkedBuddy: buddyName = " + buddyName);
        if (targetCircle != null) {
            Log.i(TAG, "updatedLinkedBuddy: targetCircle = " + targetCircle.getCircleName());
        }
        else {
            Log.i(TAG, "updatedLinkedBuddy: targetCircle = null");
        }

        BuddyPremiumUpdateParams params;
        // With no target circle, the params carry a null circle id instead of leaving the circle
        // out.
        if (targetCircle != null) {
            params = new BuddyPremiumUpdateParams(buddy.getBuddyId(), buddyName, targetCircle.getObjectId(), labelLocation.trim());
        }
        else {
            params = new BuddyPremiumUpdateParams(buddy.getBuddyId(), buddyName, null, labelLocation.trim());
        }

        UpdateBuddyPremiumTask task = new UpdateBuddyPremiumTask(mCloudImpl, mSubscribeOn, mObserveOn, params);
        task.executeWithTimeLimit(20000L, (new Subscriber<BuddyPremiumUpdateResponse>() {
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                // In case that data is still downloading when the timeout trigger onCompleted().
                if(!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    // The same snackbar code 3 is used for a finish without a response and for an
                    // error.
                    mFragment.showSnackbar(3);
                }
            }

            @Override
            public void onError(Throwable e) {
                mFragment.showSnackbar(3);
            }

            @Override
            public void onNext(BuddyPremiumUpdateResponse updatedBuddy) {
                processedNext = true;
                // The list is not patched locally. Success refetches every linked buddy, which
                // also hides the container and shows the loading view again until that fetch ends.
                loadLinkedBuddy();
            }
        }));
    }

    public void loadCircles() {
        // Permits are looked up by the Parse current user's object id, not the main activity's
        // user id that loadLinkedBuddy uses.
        GetCirclePermitTask task = new GetCirclePermitTask(mCloudImpl, mSubscribeOn, mObserveOn, ParseUser.getCurrentUser().getObjectId());
        task.executeWithTimeLimit(20000L, (new Subscriber<List<CirclePermit>>() {
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                // In case that data is still downloading when the timeout trigger onCompleted().
                if(!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                }
            }

            @Override
            public void onError(Throwable e) {
                mFragment.showSnackbar(3);
            }

            @Override
            public void onNext(List<CirclePermit> permits) {
                processedNext = true;
                if (permits == null) {
                    Log.v("TEST", "Null circles");
                }
                else {
                    Log.v("TEST", "Circle size = " + permits.size());

                    // This loop only logs each permit's inviter circle: its name, pro flag and
                    // parent id, or "null" when there is no parent.
                    for (int i = 0 ; i < permits.size(); i++) {
                        Log.v("TEST", "circle name = " + permits.get(i).getInviterCircle().getCircleName());
                        Log.v("TEST", "proCircle = " + permits.get(i).getInviterCircle().getProCircle());
                        if (permits.get(i).getInviterCircle().getParent() != null) {
                            Log.v("TEST", "parentCircle = " + permits.get(i).getInviterCircle().getParent().getObjectId());
                        }
                        else {
                            Log.v("TEST", "parentCircle = null");
                        }
                    }
                }

                // The list is passed on even when it is null, so updateCircleList receives null as
                // well as empty lists.
                mFragment.updateCircleList(permits);
            }
        }));
    }
}
