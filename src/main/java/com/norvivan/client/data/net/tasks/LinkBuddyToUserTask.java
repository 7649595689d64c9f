/*
 * Calls linkBuddyToUser for a buddy id and a user id. Both constructors store the two ids.
 * buildObservable packs them into a new LinkBuddyParams, buddy id first, and sends it with the
 * inherited token, returning a LinkBuddyResponse stream.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LinkBuddyParams;
import com.norvivan.client.domain.entity.LinkBuddyResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * The superclass has no type argument, so the emitted type is stated only on buildObservable.
 */
public class LinkBuddyToUserTask extends AbstractCloudTask {

    private String buddyId;
    private String userId;

    public LinkBuddyToUserTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String buddyId, String userId) {
        super(parseRepository, subscribeOn, observeOn);
        this.buddyId = buddyId;
        this.userId = userId;
    }

    public LinkBuddyToUserTask(CloudImpl parseRepository, String buddyId, String userId) {
        super(parseRepository);
        this.buddyId = buddyId;
        this.userId = userId;
    }

    @Override
    public Observable<LinkBuddyResponse> buildObservable() {
        Observable<LinkBuddyResponse> res = cloudRepository.linkBuddyToUser(token,
                new LinkBuddyParams(buddyId, userId));
        return res;
    }
}
