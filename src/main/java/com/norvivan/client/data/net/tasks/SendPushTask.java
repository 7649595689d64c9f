/*
 * Requests a push through the cloud repository's sendPush call for the stored PushParams and emits
 * the PushResponse. It takes the same inputs and yields the same result type as the invitation and
 * SMS tasks, and differs from them only in which repository method buildObservable calls.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.PushParams;
import com.norvivan.client.domain.entity.PushResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class SendPushTask extends AbstractCloudTask<PushResponse> {

    private PushParams mParams;

    public SendPushTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, PushParams params) {
        super(repository, subscribeOn, observeOn);
        mParams = params;
    }

    public SendPushTask(CloudImpl repository, PushParams params) {
        super(repository);
        mParams = params;
    }

    @Override
    public Observable<PushResponse> buildObservable() {
        return cloudRepository.sendPush(token, mParams);
    }


}
