/*
 * Asks the repository's deleteLinkedBuddy call to unlink the buddy record with a given id, sending
 * the session token, and returns an Observable of BuddyPremium.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class DeleteLinkedBuddyTask extends AbstractCloudTask<BuddyPremium> {

    /**
     * Passed as given to the repository, with no trim or check.
     */
    private String buddyPremiumId;

    public DeleteLinkedBuddyTask(CloudImpl parseRepository,
                                 SubscribeOn subscribeOn,
                                 ObserveOn observeOn,
                                 String buddyPremiumId) {
        super(parseRepository, subscribeOn, observeOn);
        this.buddyPremiumId = buddyPremiumId;
    }

    public DeleteLinkedBuddyTask(CloudImpl parseRepository,String buddyPremiumId){
        // Leaves the base schedulers null, so execute has none to use.
        super(parseRepository);
        this.buddyPremiumId = buddyPremiumId;
    }

    @Override
    public Observable<BuddyPremium> buildObservable() {
        return cloudRepository.deleteLinkedBuddy(this.token,buddyPremiumId);
    }
}
