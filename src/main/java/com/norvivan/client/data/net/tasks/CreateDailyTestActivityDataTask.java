/*
 * Sends one Activity2 with the session token to the repository's createDailyActivityRecord call;
 * the Observable yields an Activity2.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Activity2;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class CreateDailyTestActivityDataTask extends AbstractCloudTask<Activity2> {

    /**
     * Held by reference until buildObservable passes it on, so later edits to the object are
     * included.
     */
    private Activity2 mActivity;

    public CreateDailyTestActivityDataTask(CloudImpl repository,
                                      SubscribeOn subscribeOn,
                                      ObserveOn observeOn,
                                      Activity2 activity
    ){
        super(repository, subscribeOn, observeOn);
        mActivity = activity;
    }

    public CreateDailyTestActivityDataTask(CloudImpl repository,
                                      Activity2 activity
    ){
        // Only the repository is set; the base schedulers stay null.
        super(repository);
        mActivity = activity;
    }

    @Override
    public Observable<Activity2> buildObservable() {
        // Same shape as CreateTestActivityDataTask except that it targets the daily record call.
        return cloudRepository.createDailyActivityRecord(this.token, mActivity);
    }
}
