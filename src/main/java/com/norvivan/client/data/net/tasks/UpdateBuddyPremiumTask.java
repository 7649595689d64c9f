/*
 * Sends a BuddyPremiumUpdateParams to the cloud repository's updateBuddyPremium call with the
 * inherited token and emits a BuddyPremiumUpdateResponse. Construction only records the params
 * and, in the longer form, the subscribe and observe schedulers for the base class.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.BuddyPremiumUpdateParams;
import com.norvivan.client.domain.entity.BuddyPremiumUpdateResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class UpdateBuddyPremiumTask extends AbstractCloudTask {
    /**
     * Set once in either constructor and read only by buildObservable.
     */
    private BuddyPremiumUpdateParams mParams;

    public UpdateBuddyPremiumTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, BuddyPremiumUpdateParams params) {
        super(parseRepository, subscribeOn, observeOn);
        mParams = params;
    }

    public UpdateBuddyPremiumTask(CloudImpl parseRepository, BuddyPremiumUpdateParams params) {
        super(parseRepository);
        mParams = params;
    }

    @Override
    public Observable<BuddyPremiumUpdateResponse> buildObservable() {
        Observable<BuddyPremiumUpdateResponse> res = cloudRepository.updateBuddyPremium(token, mParams);
        return res;
    }

}
