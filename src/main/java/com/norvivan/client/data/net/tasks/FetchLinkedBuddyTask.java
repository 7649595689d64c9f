/*
 * Gets the list of BuddyPremium entries for a FetchLinkedBuddyRequest: buildObservable passes the
 * inherited token and the stored request unchanged to the repository's fetchLinkedBuddy.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.norvivan.client.domain.entity.FetchLinkedBuddyRequest;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FetchLinkedBuddyTask extends AbstractCloudTask<List<BuddyPremium>> {
    private FetchLinkedBuddyRequest request;

    public FetchLinkedBuddyTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, FetchLinkedBuddyRequest request) {
        super(parseRepository, subscribeOn, observeOn);
        this.request = request;
    }

    /**
     * Stores the request the same way as the scheduler variant, but leaves scheduler selection to
     * the superclass constructor that takes only the repository.
     */
    public FetchLinkedBuddyTask(CloudImpl parseRepository, FetchLinkedBuddyRequest request) {
        super(parseRepository);
        this.request = request;
    }

    @Override
    public Observable<List<BuddyPremium>> buildObservable() {
        return cloudRepository.fetchLinkedBuddy(token, request);
    }
}
