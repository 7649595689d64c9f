/*
 * Calls the repository's deleteLinkedMBus with the session token and an MBus id, returning its
 * Observable of MBus.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.MBus;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class DeleteLinkedMbusTask extends AbstractCloudTask<MBus> {

    /**
     * Sent unchanged; no trim or null check happens here.
     */
    private String mBusId;

    public DeleteLinkedMbusTask(CloudImpl parseRepository,
                                 SubscribeOn subscribeOn,
                                 ObserveOn observeOn,
                                 String mBusId) {
        super(parseRepository, subscribeOn, observeOn);
        this.mBusId = mBusId;
    }

    public DeleteLinkedMbusTask(CloudImpl parseRepository,String mBusId){
        // Schedulers are left null by this constructor.
        super(parseRepository);
        this.mBusId = mBusId;
    }

    @Override
    public Observable<MBus> buildObservable() {
        // The token is the base field read when the task was built.
        return cloudRepository.deleteLinkedMBus(this.token, mBusId);
    }
}
