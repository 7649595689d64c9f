/*
 * Calls the repository's removeDislike for one log record: buildObservable wraps the stored log id
 * in a new LikeParams and sends it with the inherited token, returning a LikeResponse stream.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LikeParams;
import com.norvivan.client.domain.entity.LikeResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * The superclass is extended without a type argument, so the emitted type is declared only on
 * buildObservable.
 */
public class RemoveDislikeTask extends AbstractCloudTask {
    private String logId;

    public RemoveDislikeTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String logId){
        super(parseRepository, subscribeOn, observeOn);
        this.logId = logId;
    }

    public RemoveDislikeTask(CloudImpl parseRepository, String logId) {
        super(parseRepository);
        this.logId = logId;
    }

    @Override
    public Observable<LikeResponse> buildObservable() {
        Observable<LikeResponse> res = cloudRepository.removeDislike(token, new LikeParams(logId));
        return res;
    }
}
