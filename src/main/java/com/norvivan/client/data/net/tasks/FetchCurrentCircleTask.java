/*
 * Asks the repository's fetchCurrentCircle call for the current circle permit, sending the session
 * token and a UsedCirclePermitParams.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.CirclePermitResponse;
import com.norvivan.client.domain.entity.UsedCirclePermitParams;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class FetchCurrentCircleTask extends AbstractCloudTask<CirclePermitResponse> {
    /**
     * Set only by the four-argument constructor; the one-argument constructor leaves it null.
     */
    private UsedCirclePermitParams params;

    public FetchCurrentCircleTask(CloudImpl repository,
                          SubscribeOn subscribeOn,
                          ObserveOn observeOn,
                          UsedCirclePermitParams params){
        super(repository, subscribeOn, observeOn);
        this.params = params;
    }

    public FetchCurrentCircleTask(CloudImpl repository){
        // Sets no schedulers and no params.
        super(repository);
    }


    @Override
    public Observable<CirclePermitResponse> buildObservable() {
        // Both values are passed as stored, with no copy or check.
        return cloudRepository.fetchCurrentCircle(this.token,this.params);
    }
}
