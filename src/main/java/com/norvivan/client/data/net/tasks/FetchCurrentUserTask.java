/*
 * Carries no request data of its own: only the session token goes to the repository's
 * fetchCurrentUser call.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * Task for reading a current user object from the cloud
 */
public class FetchCurrentUserTask extends AbstractCloudTask<User> {

    public FetchCurrentUserTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn){
        super(repository, subscribeOn, observeOn);
    }

    /**
     * Leaves the base schedulers null.
     */
    public FetchCurrentUserTask(CloudImpl repository){ super(repository); }

    @Override
    public Observable<User> buildObservable() {
        // The token is the base field read when this task was created.
        return cloudRepository.fetchCurrentUser(this.token);
    }
}
