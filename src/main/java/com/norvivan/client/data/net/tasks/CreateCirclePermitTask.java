/*
 * Hands a CirclePermit and the session token to the repository's createCirclePermit call, whose
 * Observable emits a CirclePermit back.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * Task for creating a CirclePermit
 * */
public class CreateCirclePermitTask extends AbstractCloudTask<CirclePermit> {

    /**
     * Stored by reference, so changes made to it before buildObservable runs reach the repository
     * call.
     */
    private CirclePermit mCirclePermit;

    public CreateCirclePermitTask(CloudImpl parseRepository,
                                  SubscribeOn subscribeOn,
                                  ObserveOn observeOn,
                                  CirclePermit circlePermit)
    {
        super(parseRepository, subscribeOn, observeOn);
        mCirclePermit = circlePermit;
    }

    /**
     * Leaves both schedulers null, which the base execute methods read.
     */
    public CreateCirclePermitTask(CloudImpl parseRepository, CirclePermit circlePermit){
        super(parseRepository);
        mCirclePermit = circlePermit;
    }

    @Override
    public Observable<CirclePermit> buildObservable() {
        return cloudRepository.createCirclePermit(this.token,mCirclePermit);
    }
}
