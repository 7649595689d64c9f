/*
 * Queries activity records by passing a FetchActivityRequest and the session token to the
 * repository's fetchActivityRecord call, which returns a list of Activity2.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Activity2;
import com.norvivan.client.domain.entity.FetchActivityRequest;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FetchActivityDataTask extends AbstractCloudTask<List<Activity2>> {
    /**
     * Sent by reference when buildObservable runs, so its state at that moment is what counts.
     */
    private FetchActivityRequest request;

    public FetchActivityDataTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, FetchActivityRequest request) {
        super(repository, subscribeOn, observeOn);
        this.request = request;
    }

    public FetchActivityDataTask(CloudImpl repository, FetchActivityRequest request) {
        // Leaves the schedulers null for the base execute methods.
        super(repository);
        this.request = request;
    }

    @Override
    public Observable<List<Activity2>> buildObservable() {
        return cloudRepository.fetchActivityRecord(this.token, request);
    }
}
