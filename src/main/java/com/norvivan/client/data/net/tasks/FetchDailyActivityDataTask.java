/*
 * Queries daily activity records by passing a FetchActivityRequest and the session token to the
 * repository's fetchDailyActivityRecord call, which returns a list of Activity2.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Activity2;
import com.norvivan.client.domain.entity.FetchActivityRequest;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FetchDailyActivityDataTask extends AbstractCloudTask<List<Activity2>> {
    /**
     * Same request type as FetchActivityDataTask; only the repository method differs.
     */
    private FetchActivityRequest request;

    public FetchDailyActivityDataTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, FetchActivityRequest request) {
        super(repository, subscribeOn, observeOn);
        this.request = request;
    }

    public FetchDailyActivityDataTask(CloudImpl repository, FetchActivityRequest request) {
        // This constructor leaves the schedulers null.
        super(repository);
        this.request = request;
    }

    @Override
    public Observable<List<Activity2>> buildObservable() {
        // The request is read by reference when the Observable is built.
        return cloudRepository.fetchDailyActivityRecord(this.token, request);
    }
}
