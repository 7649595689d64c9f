/*
 * Calls linkMBusToUser for an MBus device and a user. The constructors capture manufacture, device
 * id, device type, device version and user id. buildObservable bundles them into a new
 * LinkMBusParams and sends it with the inherited token, which yields a LinkMBusResponse stream.
 * The superclass has no type argument, so that result type is stated only on buildObservable.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LinkMBusParams;
import com.norvivan.client.domain.entity.LinkMBusResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class LinkMBusToUserTask extends AbstractCloudTask {

    private String mBusId;
    private String userId;
    private String manufacture;
    private int deviceType;
    private int deviceVersion;

    /**
     * The parameter order here (manufacture, mBusId, type, version, userId) is the order
     * LinkMBusParams receives them in, even though the fields are assigned in a different order.
     */
    public LinkMBusToUserTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn,
                              String manufacture, String mBusId, int deviceType, int deviceVersion,
                              String userId) {
        super(parseRepository, subscribeOn, observeOn);
        this.mBusId = mBusId;
        this.userId = userId;
        this.manufacture = manufacture;
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
    }

    public LinkMBusToUserTask(CloudImpl parseRepository, String manufacture, String mBusId, int deviceType, int deviceVersion, String userId) {
        super(parseRepository);
        this.mBusId = mBusId;
        this.userId = userId;
        this.manufacture = manufacture;
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
    }

    @Override
    public Observable<LinkMBusResponse> buildObservable() {
        Observable<LinkMBusResponse> res = cloudRepository.linkMBusToUser(token,
                new LinkMBusParams(manufacture, mBusId, deviceType, deviceVersion, userId));
        return res;
    }
}
