/*
 * Sends a tutorial email request described by TutorialEmailParams through the cloud repository and
 * emits a TutorialEmailResponse. buildObservable combines the params with the inherited token.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.TutorialEmailParams;
import com.norvivan.client.domain.entity.TutorialEmailResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class TutorialEmailTask extends AbstractCloudTask<TutorialEmailResponse> {

    private TutorialEmailParams mParams;
    public TutorialEmailTask(CloudImpl repository,SubscribeOn subscribeOn, ObserveOn observeOn, TutorialEmailParams params) {
        super(repository, subscribeOn, observeOn);
        mParams = params;
    }

    /**
     * This constructor is protected, so callers outside subclasses and this package must use the
     * public one and supply both schedulers.
     */
    protected TutorialEmailTask(CloudImpl repository, TutorialEmailParams params) {
        super(repository);
        mParams = params;
    }

    @Override
    public Observable<TutorialEmailResponse> buildObservable() {
        return cloudRepository.sendTutorialEmail(token, mParams);
    }
}
