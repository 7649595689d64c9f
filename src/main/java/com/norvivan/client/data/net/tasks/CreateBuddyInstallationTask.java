/*
 * Sends a BuddyInstallationParams object to the repository's createBuddyInstallation call and
 * exposes the reply as an Observable of ArrayStringResponse.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.ArrayStringResponse;
import com.norvivan.client.domain.entity.BuddyInstallationParams;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class CreateBuddyInstallationTask extends AbstractCloudTask
{
    /**
     * Passed as stored; this call sends no session token, unlike the tasks that read the base
     * token field.
     */
    private BuddyInstallationParams params;
    public CreateBuddyInstallationTask(CloudImpl parseRepository,
                                       SubscribeOn subscribeOn,
                                       ObserveOn observeOn,
                                       BuddyInstallationParams params){
        super(parseRepository, subscribeOn, observeOn);
        this.params = params;
    }

    /**
     * Leaves the base schedulers null, so execute has none to use.
     */
    public CreateBuddyInstallationTask(CloudImpl parseRepository,BuddyInstallationParams params){
        super(parseRepository);
        this.params = params;
    }

    @Override
    public Observable<ArrayStringResponse> buildObservable() {
        // The Observable is returned as is, with no mapping or error handling added here.
        Observable<ArrayStringResponse> res =  cloudRepository.createBuddyInstallation(params);
        return res;
    }
}
