/*
 * Loads a single Circle: buildObservable passes the inherited token and the stored circleId to the
 * repository's getCircle and returns that Observable.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class GetCircleTask extends AbstractCloudTask<Circle> {

    private String circleId;

    public GetCircleTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String circleId) {
        super(parseRepository, subscribeOn, observeOn);
        this.circleId = circleId;
    }

    /**
     * This constructor sets no circleId, so a task built this way calls getCircle with null.
     */
    public GetCircleTask(CloudImpl parseRepository) {
        super(parseRepository);
    }

    @Override
    public Observable<Circle> buildObservable() {
        return cloudRepository.getCircle(token, circleId);
    }
}
