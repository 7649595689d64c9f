/*
 * Routes the stored PushParams to the cloud repository's sendSMS call and emits a PushResponse, so
 * an SMS request reuses the push parameter and response types. The params are fixed at
 * construction, and buildObservable reads them together with the inherited token each time it is
 * called.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.PushParams;
import com.norvivan.client.domain.entity.PushResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class SendSMSTask extends AbstractCloudTask<PushResponse> {

    private PushParams mParams;

    public SendSMSTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, PushParams params) {
        super(repository, subscribeOn, observeOn);
        mParams = params;
    }

    public SendSMSTask(CloudImpl repository, PushParams params) {
        super(repository);
        mParams = params;
    }

    @Override
    public Observable<PushResponse> buildObservable() {
        return cloudRepository.sendSMS(token, mParams);
    }


}
