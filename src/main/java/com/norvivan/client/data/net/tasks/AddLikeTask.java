/*
 * Wraps one like request: the log id goes into a new LikeParams and, with the session token, to
 * the repository's addLike call.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LikeParams;
import com.norvivan.client.domain.entity.LikeResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class AddLikeTask extends AbstractCloudTask {
    private String logId;

    public AddLikeTask(CloudImpl parseRepository,
                          SubscribeOn subscribeOn,
                          ObserveOn observeOn,
                          String logId) {
        super(parseRepository, subscribeOn, observeOn);
        this.logId = logId;
    }

    /**
     * Sets no schedulers, leaving none for the base execute methods.
     */
    public AddLikeTask(CloudImpl parseRepository, String logId) {
        super(parseRepository);
        this.logId = logId;
    }

    @Override
    public Observable<LikeResponse> buildObservable() {
        // Builds a new LikeParams each time, so repeated builds share no parameter object.
        Observable<LikeResponse> res = cloudRepository.addLike(token, new LikeParams(logId));
        return res;
    }
}
