/*
 * Loads one BuddyPremium by id by passing the inherited token and the stored buddyPremiumId to the
 * repository's getLinkedBuddy.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class GetLinkedBuddyTask extends AbstractCloudTask<BuddyPremium> {

    private String buddyPremiumId;

    public GetLinkedBuddyTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String buddyPremiumId) {
        super(parseRepository, subscribeOn, observeOn);
        this.buddyPremiumId = buddyPremiumId;
    }

    /**
     * Stores the id the same way as the scheduler variant; only the superclass constructor
     * differs, and it takes the repository alone.
     */
    public GetLinkedBuddyTask(CloudImpl parseRepository, String buddyPremiumId) {
        super(parseRepository);
        this.buddyPremiumId = buddyPremiumId;
    }

    @Override
    public Observable<BuddyPremium> buildObservable() {
        return cloudRepository.getLinkedBuddy(token, buddyPremiumId);
    }
}
