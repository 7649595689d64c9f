/*
 * Passes a FetchFirstActivityRequest and the session token to the repository's
 * fetchFirstDailyActivityRecord call and returns a list of Activity2.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Activity2;
import com.norvivan.client.domain.entity.FetchFirstActivityRequest;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FetchFirstDailyActivityDataTask extends AbstractCloudTask<List<Activity2>> {
    /**
     * Its own request type, unlike the FetchActivityRequest the other daily fetch task uses.
     */
    private FetchFirstActivityRequest request;

    public FetchFirstDailyActivityDataTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, FetchFirstActivityRequest request) {
        super(repository, subscribeOn, observeOn);
        this.request = request;
    }

    public FetchFirstDailyActivityDataTask(CloudImpl repository, FetchFirstActivityRequest request) {
        // Leaves the base schedulers null.
        super(repository);
        this.request = request;
    }

    @Override
    public Observable<List<Activity2>> buildObservable() {
        // The request object is read by reference when this runs.
        return cloudRepository.fetchFirstDailyActivityRecord(this.token, request);
    }
}
