/*
 * Gets a FindingLogRecordsForUserResponse through findLastLogRecordsForAllUsersInJoinedCircle,
 * passing the inherited token, a user id and a circle id in that order.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.FindingLogRecordsForUserResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class FindLastLogRecordsOfAllUsersInJoinedCircleTask extends AbstractCloudTask<FindingLogRecordsForUserResponse> {
    private String mUserId;
    private String mCircleId;

    public FindLastLogRecordsOfAllUsersInJoinedCircleTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn,
                                                          String id, String circleId) {
        super(parseRepository, subscribeOn, observeOn);
        mUserId = id;
        mCircleId = circleId;
    }

    /**
     * This constructor takes no circle id, so mCircleId stays null and the repository call
     * receives null as its circle argument.
     */
    public FindLastLogRecordsOfAllUsersInJoinedCircleTask(CloudImpl parseRepository, String id) {
        super(parseRepository);
        mUserId = id;
    }

    @Override
    public Observable<FindingLogRecordsForUserResponse> buildObservable() {
        return cloudRepository.findLastLogRecordsForAllUsersInJoinedCircle(token, mUserId, mCircleId);
    }
}
