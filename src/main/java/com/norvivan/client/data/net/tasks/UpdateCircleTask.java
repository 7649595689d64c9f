/*
 * Sends an UpdateCircleParams for the circle with the stored id to the cloud repository's
 * updateCircle call and emits the updated Circle. The id and params are kept from construction and
 * combined with the inherited token in buildObservable.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.UpdateCircleParams;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class UpdateCircleTask extends AbstractCloudTask<Circle> {
    private String mId;
    /**
     * Holds the update parameters rather than a Circle; the Circle type appears only in the
     * result.
     */
    private UpdateCircleParams mCircle;

    public UpdateCircleTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, String id, UpdateCircleParams circle) {
        super(repository, subscribeOn, observeOn);
        mId = id;
        mCircle = circle;
    }

    public UpdateCircleTask(CloudImpl repository,String id, UpdateCircleParams circle) {
        super(repository);
        mId = id;
        mCircle = circle;
    }

    @Override
    public Observable<Circle> buildObservable() {
        return cloudRepository.updateCircle(token, mId, mCircle);
    }
}
