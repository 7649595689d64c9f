package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.io.File;
import java.io.IOException;

import rx.Observable;

/**
 * Uploads a local picture file through the cloud repository and emits the resulting Picture.
 * Because uploadPicture declares IOException, buildObservable has to catch it, so subscribers
 * receive the failure through onError rather than the caller getting a thrown exception.
 */
public class UploadPictureTask extends AbstractCloudTask<Picture> {
    /**
     * Has no access modifier, so other classes in this package can read or replace the file before
     * buildObservable runs.
     */
    File mPicture;

    public UploadPictureTask(CloudImpl repository,
                   SubscribeOn subscribeOn,
                   ObserveOn observeOn,
                   File picture
                   ) {
        super(repository, subscribeOn, observeOn);

        mPicture = picture;

    }

    public UploadPictureTask(CloudImpl repository, File picture) {
        super(repository);
        mPicture = picture;
    }

    @Override
    public Observable<Picture> buildObservable() {
        // If the upload call throws, an error observable carrying the exception is returned instead.
        Observable<Picture> observable = null;
        try {
            observable = cloudRepository.uploadPicture(token, mPicture);
        } catch (IOException e) {
            // The stack trace goes to standard error before the exception is wrapped, so the
            // failure is visible even if no subscriber handles the error.
            e.printStackTrace();
            observable = Observable.error(e);
        }
        return observable;
    }
}
