/*
 * Asks the repository's deleteCirclePermit call to remove the permit with a given object id, using
 * the session token.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class DeleteCirclePermitTask extends AbstractCloudTask {

    private String objectId;

    /**
     * The only constructor here; it takes the schedulers along with the id.
     */
    public DeleteCirclePermitTask(CloudImpl parseRepository,
                          SubscribeOn subscribeOn,
                          ObserveOn observeOn,
                          String objectId)
    {
        super(parseRepository, subscribeOn, observeOn);
        this.objectId = objectId;
    }

    @Override
    public Observable<CirclePermit> buildObservable() {
        // The id is sent as stored, with no trim or null check.
        return cloudRepository.deleteCirclePermit(this.token, objectId);
    }
}
