/*
 * Writes gateway data to the cloud repository. buildObservable sends the inherited token, the
 * stored id and a GatewayParse, and emits the GatewayParse the repository returns. Both inputs are
 * set once in the constructors.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.GatewayParse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * The longer constructor forwards its schedulers to the base class, and the shorter one passes
 * only the repository.
 */
public class UpdateGatewayDataTask extends AbstractCloudTask {
    private String mId;
    private GatewayParse mGateway;

    public UpdateGatewayDataTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String id, GatewayParse gateway) {
        super(parseRepository, subscribeOn, observeOn);
        mId = id;
        mGateway = gateway;
    }

    public UpdateGatewayDataTask(CloudImpl parseRepository, String id, GatewayParse gateway) {
        super(parseRepository);
        mId = id;
        mGateway = gateway;
    }

    @Override
    public Observable<GatewayParse> buildObservable() {
        Observable<GatewayParse> res = cloudRepository.updateGatewayData(token ,mId ,mGateway);
        return res;
    }

}
