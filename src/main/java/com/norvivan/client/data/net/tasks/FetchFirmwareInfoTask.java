/*
 * Sends a version string to the repository's fetchFirmwareInfo call without any session token and
 * returns its Observable of FirmwareResponse.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.FirmwareResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * Task for fetching firmware info from the cloud
 */
public class FetchFirmwareInfoTask extends AbstractCloudTask<FirmwareResponse> {

    private String currentVersion;

    public FetchFirmwareInfoTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, String currentVersion){
        super(repository, subscribeOn, observeOn);
        // Trimmed before storing; a null version throws here.
        this.currentVersion = currentVersion.trim();
    }

    public FetchFirmwareInfoTask(CloudImpl repository){
        // Leaves both the version and the schedulers unset.
        super(repository);
    }

    @Override
    public Observable<FirmwareResponse> buildObservable() {
        return cloudRepository.fetchFirmwareInfo(this.currentVersion);
    }
}
