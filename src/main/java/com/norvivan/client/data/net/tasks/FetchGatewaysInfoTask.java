/*
 * Fetches gateway information: buildObservable passes the inherited token and the stored
 * GatewaysInfoParam to the repository's fetchGatewaysInfo and returns that Observable unchanged.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.GatewaysInfoParam;
import com.norvivan.client.domain.entity.GatewaysInfoResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class FetchGatewaysInfoTask extends AbstractCloudTask<GatewaysInfoResponse> {

    private GatewaysInfoParam params;

    public FetchGatewaysInfoTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, GatewaysInfoParam params) {
        super(parseRepository, subscribeOn, observeOn);
        this.params = params;
    }

    /**
     * This constructor sets no params, so a task built this way passes null as the parameter
     * object to fetchGatewaysInfo.
     */
    public FetchGatewaysInfoTask(CloudImpl parseRepository) {
        super(parseRepository);
    }

    @Override
    public Observable<GatewaysInfoResponse> buildObservable() {
        return cloudRepository.fetchGatewaysInfo(token, params);
    }
}
