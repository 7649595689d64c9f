/*
 * Sends one Activity2 with the session token to the repository's createActivityRecord call and
 * returns its Observable of Activity2.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Activity2;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class CreateTestActivityDataTask extends AbstractCloudTask<Activity2> {

    /**
     * Held by reference and handed on unchanged when the Observable is built.
     */
    private Activity2 mActivity;

    public CreateTestActivityDataTask(CloudImpl repository,
                                      SubscribeOn subscribeOn,
                                      ObserveOn observeOn,
                                      Activity2 activity
    ){
        super(repository, subscribeOn, observeOn);
        mActivity = activity;
    }

    public CreateTestActivityDataTask(CloudImpl repository,
                                      Activity2 activity
    ){
        // The base schedulers stay null with this constructor.
        super(repository);
        mActivity = activity;
    }

    @Override
    public Observable<Activity2> buildObservable() {
        // Differs from the daily variant only in calling createActivityRecord instead of
        // createDailyActivityRecord.
        return cloudRepository.createActivityRecord(this.token, mActivity);
    }
}
