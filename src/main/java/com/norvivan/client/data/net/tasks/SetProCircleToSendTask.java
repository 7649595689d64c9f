/*
 * Sends a user id and a circle id to the cloud repository's setProCircleToSend call and emits a
 * SetProCircleToSendResponse. The two ids are stored separately and are combined into a request
 * object only when buildObservable runs.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.SetProCircleToSendParam;
import com.norvivan.client.domain.entity.SetProCircleToSendResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class SetProCircleToSendTask extends AbstractCloudTask {
    private String mUserId;
    private String mCircleId;

    public SetProCircleToSendTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String userId, String circleId) {
        super(parseRepository, subscribeOn, observeOn);
        mUserId = userId;
        mCircleId = circleId;
    }

    public SetProCircleToSendTask(CloudImpl parseRepository, String userId, String circleId) {
        super(parseRepository);
        mUserId = userId;
        mCircleId = circleId;
    }

    @Override
    public Observable<SetProCircleToSendResponse> buildObservable() {
        // A new SetProCircleToSendParam is created on every call, so each built observable gets
        // its own request object made from the ids given to the constructor.
        Observable<SetProCircleToSendResponse> res = cloudRepository.setProCircleToSend(token, new SetProCircleToSendParam(mUserId, mCircleId));
        return res;
    }
}
