package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.MBusUpdateParams;
import com.norvivan.client.domain.entity.MBusUpdateResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * Raw base type; the response type is only declared on this override.
 */
public class UpdateMBusTask extends AbstractCloudTask {
    private MBusUpdateParams mCirclePermit;

    /**
     * The field name suggests a permit, but it holds the M-Bus update params.
     */
    public UpdateMBusTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, MBusUpdateParams permit) {
        super(parseRepository, subscribeOn, observeOn);
        mCirclePermit = permit;
    }

    public UpdateMBusTask(CloudImpl parseRepository, MBusUpdateParams permit) {
        super(parseRepository);
        mCirclePermit = permit;
    }

    @Override
    public Observable<MBusUpdateResponse> buildObservable() {
        // The token is read when the observable is built.
        Observable<MBusUpdateResponse> res = cloudRepository.updateMBus(token, mCirclePermit);
        return res;
    }

}
