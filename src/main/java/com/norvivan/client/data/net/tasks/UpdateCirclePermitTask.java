/*
 * Updates a circle permit through the cloud repository by sending the inherited token, an id and a
 * CirclePermit, and emits the CirclePermit the repository returns. Both values are fixed at
 * construction and read only by buildObservable.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class UpdateCirclePermitTask extends AbstractCloudTask {
    /**
     * Passed to the repository right after the token and ahead of the permit itself.
     */
    private String mId;
    private CirclePermit mCirclePermit;

    public UpdateCirclePermitTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String id, CirclePermit permit) {
        super(parseRepository, subscribeOn, observeOn);
        mId = id;
        mCirclePermit = permit;
    }

    public UpdateCirclePermitTask(CloudImpl parseRepository, String id, CirclePermit permit) {
        super(parseRepository);
        mId = id;
        mCirclePermit = permit;
    }

    @Override
    public Observable<CirclePermit> buildObservable() {
        Observable<CirclePermit> res = cloudRepository.updateCirclePermit(token ,mId ,mCirclePermit);
        return res;
    }

}
