/*
 * Deletes the log records of one user through the repository's deleteLogRecordsForUser call,
 * sending the session token and the user id.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.DeleteLogRecordsForUserResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class DeleteLogRecordsTask extends AbstractCloudTask<DeleteLogRecordsForUserResponse> {

    /**
     * Filled from the constructor's id argument; it names the user whose records go, not a single
     * record.
     */
    private String mUserId;

    public DeleteLogRecordsTask(CloudImpl repository,
                                           SubscribeOn subscribeOn,
                                           ObserveOn observeOn,
                                           String id
    ){
        super(repository, subscribeOn, observeOn);
        mUserId = id;
    }

    public DeleteLogRecordsTask(CloudImpl repository, String id){
        // Only the repository is set; schedulers stay null.
        super(repository);
        mUserId = id;
    }

    @Override
    public Observable<DeleteLogRecordsForUserResponse> buildObservable() {
        return cloudRepository.deleteLogRecordsForUser(this.token, mUserId);
    }

}
