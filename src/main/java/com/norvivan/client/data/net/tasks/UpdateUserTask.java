/*
 * Updates the user with the stored id. buildObservable passes the inherited token, that id and a
 * User object to the cloud repository, then emits the User it returns. Both values are fixed at
 * construction and never reassigned.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class UpdateUserTask extends AbstractCloudTask<User> {
    private String userId;
    private User user;

    public UpdateUserTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, String userId, User user) {
        super(repository, subscribeOn, observeOn);
        this.userId = userId;
        this.user = user;
    }

    public UpdateUserTask(CloudImpl repository, String userId, User user) {
        super(repository);
        this.userId = userId;
        this.user = user;
    }

    @Override
    public Observable<User> buildObservable() {
        return cloudRepository.updateUser(token, userId, user);
    }

}
