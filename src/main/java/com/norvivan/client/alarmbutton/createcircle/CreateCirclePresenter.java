/*
 * Sends a new circle to the cloud layer and reports the outcome on the fragment through
 * showSnackbar, with code 4 on success and 3 on any failure. The plain overload runs one
 * CreateCircleTask. The Bitmap overload first writes the image to a JPEG file and uploads it with
 * UploadPictureTask, then attaches the returned Picture to the circle and only then runs
 * CreateCircleTask. Each task is given a limit of 20000, and the injected cloud and scheduler
 * fields must be set before any create call.
 */
package com.norvivan.client.alarmbutton.createcircle;

import android.graphics.Bitmap;
import android.util.Log;

import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.CreateCircleTask;
import com.norvivan.client.data.net.tasks.UploadPictureTask;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import rx.Subscriber;

public class CreateCirclePresenter {
    CreateCircleFragment mFragment;

    @Inject
    CloudImpl mCloudImpl;

    @Inject
    ObserveOn mObserveOn;

    @Inject
    SubscribeOn mSubscribeOn;

    /**
     * Needs the fragment attached to an activity, because the net component that fills mCloudImpl,
     * mObserveOn and mSubscribeOn is reached through getActivity(). When
     * CreateCirclePresenter_Factory builds the presenter, its members injector assigns these
     * fields again after this constructor returns.
     */
    @Inject
    public CreateCirclePresenter(CreateCircleFragment fragment) {
        this.mFragment = fragment;
        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);
    }

    public void create(Circle mCircle) {
        Log.v("TEST", "Create circle without picture");
        CreateCircleTask task = new CreateCircleTask(mCloudImpl, mSubscribeOn, mObserveOn, mCircle);
        task.executeWithTimeLimit(20000, new Subscriber<Circle>() {
            // Set by onNext, so onCompleted can tell a call that delivered a circle from one that
            // completed empty. An empty completion is logged as taking too long and shown with
            // code 3.
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                mFragment.showSnackbar(3);
            }

            @Override
            public void onNext(Circle updatedAt) {
                processedNext = true;
                Log.v("TEST", "Done update with picture " + updatedAt.getUpdatedAt());
                mFragment.showSnackbar(4);
            }
        });
    }

    public void create(Circle circle, byte[] picture) {
        Log.v("TEST", "Create circle with picture in byte array");
    }

    public void create(final Circle circle, Bitmap picture) {
        Log.v("TEST", "Create circle with picture in bitmap");
        // The file name is always the same in the app's private files directory, so each call
        // overwrites the previous image. Quality 100 is the highest JPEG setting.
        File f = new File(mFragment.getActivity().getApplicationContext().getFilesDir(), "1.jpeg");
        // Any exception while writing the file or starting the upload lands in the catch below,
        // which only prints the stack trace, so the fragment shows no snackbar in that case.
        try {
            FileOutputStream out = new FileOutputStream(f);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.v("TEST", "File: " + f.getAbsolutePath());

            UploadPictureTask pic_task = new UploadPictureTask(mCloudImpl, mSubscribeOn, mObserveOn, f);
            pic_task.executeWithTimeLimit(20000, new Subscriber<Picture>() {
                boolean processedNext = false;
                @Override
                public void onCompleted() {
                    if(!processedNext) {
                        Log.v("TEST", "Cannot done the picture uploading. Network operation takes too long.");
                        mFragment.showSnackbar(3);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                    mFragment.showSnackbar(3);
                }

                @Override
                public void onNext(Picture picture) {
                    processedNext = true;
                    // The circle is created only after the upload returns a Picture, so it carries
                    // the uploaded picture. A failed or empty upload never reaches
                    // CreateCircleTask.
                    circle.setPicture(picture);
                    Log.v("TEST", "Done uploading " + picture.getUrl());
                    CreateCircleTask task = new CreateCircleTask(mCloudImpl, mSubscribeOn, mObserveOn, circle);
                    task.executeWithTimeLimit(20000, new Subscriber<Circle>() {
                        // This flag belongs to the inner subscriber and shadows the upload
                        // subscriber's flag, so the two steps are judged separately.
                        boolean processedNext = false;
                        @Override
                        public void onCompleted() {
                            if (!processedNext) {
                                Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                                mFragment.showSnackbar(3);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                            e.printStackTrace();
                            mFragment.showSnackbar(3);
                        }

                        @Override
                        public void onNext(Circle updatedAt) {
                            processedNext = true;
                            Log.v("TEST", "Done update with picture " + updatedAt.getUpdatedAt());
                            mFragment.showSnackbar(4);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
