/*
 * Removes a Circle in the cloud by passing its object id and the session token to the repository's
 * remove call.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class DeleteCircleTask extends AbstractCloudTask<Circle> {

    /**
     * Only its object id is used, read when buildObservable runs.
     */
    private Circle mCircle;

    public DeleteCircleTask(CloudImpl parseRepository,
                          SubscribeOn subscribeOn,
                          ObserveOn observeOn,
                          Circle circle)
    {
        super(parseRepository, subscribeOn, observeOn);
        mCircle = circle;
    }

    public DeleteCircleTask(CloudImpl parseRepository,Circle circle){
        super(parseRepository);
        mCircle = circle;
    }

    @Override
    public Observable<Circle> buildObservable() {
        // A null mCircle would throw here when the Observable is built, not at construction.
        return cloudRepository.remove(this.token,mCircle.getObjectId());
    }
}
