/*
 * Calls the repository's getLikeUsers for one log record: buildObservable wraps the stored log id
 * in a new LikeParams and sends it with the inherited token, yielding an ArrayStringResponse
 * stream.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.ArrayStringResponse;
import com.norvivan.client.domain.entity.LikeParams;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * The superclass is extended without a type argument, so only buildObservable's declared return
 * type states what the task emits.
 */
public class GetLikeUsersTask extends AbstractCloudTask {
    private String logId;

    public GetLikeUsersTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String logId){
        super(parseRepository, subscribeOn, observeOn);
        this.logId = logId;
    }

    public GetLikeUsersTask(CloudImpl parseRepository, String logId) {
        super(parseRepository);
        this.logId = logId;
    }

    @Override
    public Observable<ArrayStringResponse> buildObservable() {
        Observable<ArrayStringResponse> res = cloudRepository.getLikeUsers(token, new LikeParams(logId));
        return res;
    }
}
