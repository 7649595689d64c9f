/*
 * Sends MBusUpdateParams to the cloud repository's updateMBus call along with the inherited token
 * and emits an MBusUpdateResponse. The params are captured at construction and reused unchanged on
 * every buildObservable call.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.MBusUpdateParams;
import com.norvivan.client.domain.entity.MBusUpdateResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class UpdateMBusTask extends AbstractCloudTask {
    private MBusUpdateParams mParams;

    /**
     * Use this form to choose the subscribe and observe schedulers explicitly; the other form
     * defers to the base class.
     */
    public UpdateMBusTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, MBusUpdateParams params) {
        super(parseRepository, subscribeOn, observeOn);
        mParams = params;
    }

    public UpdateMBusTask(CloudImpl parseRepository, MBusUpdateParams params) {
        super(parseRepository);
        mParams = params;
    }

    @Override
    public Observable<MBusUpdateResponse> buildObservable() {
        Observable<MBusUpdateResponse> res = cloudRepository.updateMBus(token, mParams);
        return res;
    }

}
