/*
 * Loads one User by object id: buildObservable passes the inherited token and objectId to the
 * repository's fetchUser.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class FetchUserTask extends AbstractCloudTask<User> {

    String objectId;

    public FetchUserTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String objectId) {
        super(parseRepository, subscribeOn, observeOn);
        this.objectId = objectId;
    }

    /**
     * Leaves objectId null. The field is package-private, so code in this package can assign it
     * before buildObservable runs; otherwise fetchUser receives null.
     */
    public FetchUserTask(CloudImpl parseRepository) {
        super(parseRepository);
    }

    @Override
    public Observable<User> buildObservable() {
        return cloudRepository.fetchUser(token, objectId);
    }
}
