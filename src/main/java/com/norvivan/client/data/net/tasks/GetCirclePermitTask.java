/*
 * Looks up a list of CirclePermit through one of four getCirclePermit overloads on the repository.
 * Each constructor fills a different subset of recipient id, Circle object and circle id.
 * buildObservable picks the overload by checking which of those three fields are non-null. The
 * superclass is extended without a type argument, so the result type is fixed only by
 * buildObservable's declared return type.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class GetCirclePermitTask extends AbstractCloudTask {
    private CirclePermit mCirclePermit;
    /**
     * All three start null and only constructors set them; buildObservable dispatches on which of
     * them are non-null.
     */
    String mRecipientId = null;
    Circle mCircle = null;
    String mCircleId = null;

    public GetCirclePermitTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, Circle circle) {
        super(parseRepository, subscribeOn, observeOn);
        mCircle = circle;
    }

    public GetCirclePermitTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String recipientId) {
        super(parseRepository, subscribeOn, observeOn);
        mRecipientId = recipientId;
    }

    public GetCirclePermitTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn,
                               String recipientId, Circle circle) {
        super(parseRepository, subscribeOn, observeOn);
        mCircle = circle;
        mRecipientId = recipientId;
    }

    public GetCirclePermitTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn,
                               String recipientId, String circleId) {
        super(parseRepository, subscribeOn, observeOn);
        mCircleId = circleId;
        mRecipientId = recipientId;
    }

    public GetCirclePermitTask(CloudImpl parseRepository, String recipientId) {
        super(parseRepository);
        mRecipientId = recipientId;
    }

    // Chooses the lookup that matches the set of fields given; null when no combination matches.
    @Override
    public Observable<List<CirclePermit>> buildObservable() {
        Observable<List<CirclePermit>> res = null;
        // Example: the constructor taking recipientId and circleId gives (non-null, null,
        // non-null), which matches the last branch. Passing a null recipientId to that constructor
        // matches no branch. A null recipientId together with a Circle falls to the Circle-only
        // overload.
        if(mRecipientId != null && mCircle == null && mCircleId == null)
            res = cloudRepository.getCirclePermit(token, mRecipientId);
        else if(mRecipientId == null && mCircle != null && mCircleId == null)
            res = cloudRepository.getCirclePermit(token, mCircle);
        else if(mRecipientId != null && mCircle != null && mCircleId == null)
            res = cloudRepository.getCirclePermit(token, mRecipientId, mCircle);
        else if(mRecipientId != null && mCircle == null && mCircleId != null)
            res = cloudRepository.getCirclePermit(token, mRecipientId, mCircleId);
        return res;
    }
}
