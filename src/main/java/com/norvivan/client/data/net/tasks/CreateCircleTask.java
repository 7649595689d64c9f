/*
 * Passes a Circle with the session token to the repository's createCircle call and returns its
 * Observable of Circle.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * Task for creating a Circle
 * */
public class CreateCircleTask extends AbstractCloudTask<Circle> {

    /**
     * Kept by reference and read only when buildObservable runs.
     */
    private Circle mCircle;

    public CreateCircleTask(CloudImpl parseRepository,
                            SubscribeOn subscribeOn,
                            ObserveOn observeOn,
                            Circle circle)
    {
        super(parseRepository, subscribeOn, observeOn);
        mCircle = circle;
    }

    /**
     * Without schedulers the base execute methods have none to read.
     */
    public CreateCircleTask(CloudImpl parseRepository, Circle circle){
        super(parseRepository);
        mCircle = circle;
    }

    @Override
    public Observable<Circle> buildObservable() {
        // The token comes from the base field read at construction.
        return cloudRepository.createCircle(this.token,mCircle);
    }
}
