/*
 * Gets the list of MBus entries for a FetchLinkedMBusRequest by passing the inherited token and
 * that request to the repository's fetchLinkedMBus; the returned Observable is passed back as is.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.FetchLinkedMBusRequest;
import com.norvivan.client.domain.entity.MBus;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FetchLinkedMBusTask extends AbstractCloudTask<List<MBus>> {

    private FetchLinkedMBusRequest request;

    public FetchLinkedMBusTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, FetchLinkedMBusRequest request) {
        super(parseRepository, subscribeOn, observeOn);
        this.request = request;
    }

    /**
     * Takes no schedulers, but the request is still stored, so buildObservable behaves the same as
     * it does after the other constructor.
     */
    public FetchLinkedMBusTask(CloudImpl parseRepository, FetchLinkedMBusRequest request) {
        super(parseRepository);
        this.request = request;
    }

    @Override
    public Observable<List<MBus>> buildObservable() {
        return cloudRepository.fetchLinkedMBus(token, request);
    }
}
