/*
 * Builds an Observable of PushResponse that asks the cloud repository to send an invitation push
 * for the stored PushParams. The constructors only save the params, and buildObservable makes the
 * call, passing them together with the inherited token.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.PushParams;
import com.norvivan.client.domain.entity.PushResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class SendInvitationPushTask extends AbstractCloudTask<PushResponse> {

    private PushParams mParams;

    public SendInvitationPushTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, PushParams params) {
        super(repository, subscribeOn, observeOn);
        mParams = params;
    }

    /**
     * Leaves the choice of schedulers to the base class.
     */
    public SendInvitationPushTask(CloudImpl repository, PushParams params) {
        super(repository);
        mParams = params;
    }

    @Override
    public Observable<PushResponse> buildObservable() {
        return cloudRepository.sendInvitationPush(token, mParams);
    }


}
