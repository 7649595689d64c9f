/*
 * Gets a FindingLogRecordsForUserResponse for one user through
 * findLastLogRecordsForAllJoinedCircles. Both constructors store the user id, and buildObservable
 * passes it with the inherited token.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.FindingLogRecordsForUserResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class FindLastLogRecordsOfAllJoinedCirclesTask extends AbstractCloudTask<FindingLogRecordsForUserResponse> {
    /**
     * The id argument of both constructors lands here; it is a user id, not a circle id.
     */
    private String mUserId;

    public FindLastLogRecordsOfAllJoinedCirclesTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String id) {
        super(parseRepository, subscribeOn, observeOn);
        mUserId = id;
    }

    public FindLastLogRecordsOfAllJoinedCirclesTask(CloudImpl parseRepository, String id) {
        super(parseRepository);
        mUserId = id;
    }

    @Override
    public Observable<FindingLogRecordsForUserResponse> buildObservable() {
        return cloudRepository.findLastLogRecordsForAllJoinedCircles(token, mUserId);
    }
}
