/*
 * Drives the edit-circle screen for an EditCircleFragment. Each public method starts one or more
 * timed cloud tasks, built from the injected CloudImpl and scheduler pair. The Subscriber
 * callbacks report back to the fragment through loading(), loadingFinish(), snackbars and data
 * updates. Flows chain together: loading a circle fetches its permits and hands a creator-first,
 * name-sorted member list to the fragment, while removing a member or saving changes ends by
 * calling loadCircle again to refresh the screen. Every subscriber keeps a processedNext flag, so
 * an onCompleted that arrives without a result is handled as the time limit running out.
 */
package com.norvivan.client.alarmbutton.editcircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.DeleteCirclePermitTask;
import com.norvivan.client.data.net.tasks.DeleteCircleTask;
import com.norvivan.client.data.net.tasks.GetCirclePermitTask;
import com.norvivan.client.data.net.tasks.GetCircleTask;
import com.norvivan.client.data.net.tasks.UpdateCircleTask;
import com.norvivan.client.data.net.tasks.UploadPictureTask;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.entity.UpdateCircleParams;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import rx.Subscriber;

public class EditCirclePresenter {

    /**
     * Filled in through the application's net component while the constructor runs, so it is set
     * before any task is built.
     */
    @Inject CloudImpl mCloudImpl;

    /**
     * Passed together with mSubscribeOn into every task constructor in this class.
     */
    @Inject ObserveOn mObserveOn;
    @Inject SubscribeOn mSubscribeOn;

    /**
     * The view this presenter reports to. It also supplies strings, resources, the activity and
     * the loadingCircle that is reloaded after a member is removed.
     */
    private EditCircleFragment mFragment;

    @Inject
    public EditCirclePresenter(EditCircleFragment f) {
        mFragment = f;
        // Needs getActivity() to be non-null, so the presenter can only be built once the fragment
        // is attached to an activity.
        BuddyApplication app = ((BuddyApplication) f.getActivity().getApplication());
        app.getNetComponent().inject(this);
    }

    /**
     * Refetches the circle by its object id, pushes the fresh copy to the fragment, then starts a
     * second task for its permits. The spinner started here is cleared by the outer subscriber,
     * independent of the permit task.
     */
    public void loadCircle(final Circle circle) {
        mFragment.loading();
        GetCircleTask circle_task = new GetCircleTask(mCloudImpl, mSubscribeOn, mObserveOn,
                circle.getObjectId());

        circle_task.executeWithTimeLimit(20000, new Subscriber<Circle>() {
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                // No circle arrived before completion, so the failure snackbar code that onError
                // also uses is shown.
                if (!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                }
                mFragment.loadingFinish();
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                mFragment.showSnackbar(3);
                mFragment.loadingFinish();
            }

            @Override
            public void onNext(final Circle new_circle) {
                processedNext = true;
                mFragment.updateCircleInfo(new_circle);
                // Built from new_circle rather than the argument, so the permit query and the
                // member sorting use the freshly loaded copy.
                GetCirclePermitTask task = new GetCirclePermitTask(mCloudImpl, mSubscribeOn,
                                                                   mObserveOn, new_circle);
                task.executeWithTimeLimit(20000, new Subscriber<List<CirclePermit>>() {
                    // This flag shadows the outer one, so the permit fetch tracks its own result
                    // separately.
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
                        mFragment.showSnackbar(3);
                    }

                    @Override
                    public void onNext(List<CirclePermit> permits) {
                        processedNext = true;

                        // A null list is only logged, and the fragment keeps the member list it
                        // already shows.
                        if (permits == null) {
                            Log.v("TEST", "No members");
                        } else {
                            mFragment.updateCircleMemberList(
                                    processCircleMemberList(new_circle, permits));
                        }
                    }
                });
            }
        });

    }

    /**
     * Asks for confirmation before a destructive action. AS_IS 1 means leaving the circle by
     * removing the current user's own permits, and any other value deletes the circle itself. The
     * same value picks both the dialog text and the action run on OK.
     */
    public void deleteCircle(final Circle circle, final int AS_IS) {
        String title, message;
        if (AS_IS == 1) {
            title = mFragment.getString(R.string.leave_group);
            message = mFragment.getString(R.string.leave_group_message);
        } else {
            title = mFragment.getString(R.string.delete_group);
            message = mFragment.getString(R.string.delete_group_message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getMainActivity());
        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (AS_IS == 1) {
                    deRegisterFromCircle(circle);
                } else {
                    deleteCircle(circle);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        AlertDialog dialog = builder.create();
        // The styling below runs after show() because the title, message and buttons are looked up
        // on the shown dialog; AlertDialog.getButton returns null before the dialog has been
        // created.
        dialog.show();


        // The title and message views belong to the platform's alert layout, so their ids are
        // resolved by name at run time.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(mFragment.getResources().getColor(R.color.white));

        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(mFragment.getResources().getColor(R.color.white));
        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        FontHelper.changeFontToGothic(mFragment.getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), nbutton, 0);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), pbutton, 0);
        messageTv.setLineSpacing(0.0f, 1.3f);
    }

    /**
     * Removes the current user from a circle. It fetches the permits for the current user's id and
     * this circle, then deletes each one. An empty result is reported to the fragment as the
     * circle already being gone.
     */
    public void deRegisterFromCircle(final Circle circle) {
        mFragment.loading();

        // Needs a logged-in user: ParseUser.getCurrentUser() returns null when no one is logged
        // in.
        GetCirclePermitTask permitTask = new GetCirclePermitTask(mCloudImpl, mSubscribeOn, mObserveOn,
                ParseUser.getCurrentUser().getObjectId(), circle);
        permitTask.executeWithTimeLimit(20000, new Subscriber<List<CirclePermit>>() {

            boolean processedNext = false;
            @Override
            public void onCompleted() {
                // The spinner is cleared here only on the no-result path. When a result arrives,
                // onNext and the delete subscribers take over that job.
                if (!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                    mFragment.loadingFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                mFragment.showSnackbar(3);
                mFragment.loadingFinish();
            }

            @Override
            public void onNext(List<CirclePermit> permits) {
                processedNext = true;

                // An empty list means there is nothing to leave, so the fragment hears
                // onCircleAlreadyDeleted instead of onCircleDeleted.
                if (permits.size() < 1) {
                    mFragment.loadingFinish();
                    mFragment.onCircleAlreadyDeleted();
                    return;
                }

                Log.v("TEST", "Permit id = " + permits.get(0).getObjectId());
                // One delete task per permit, each with its own subscriber and flag. Each
                // successful delete calls loadingFinish and onCircleDeleted on its own.
                for (int i = 0; i< permits.size(); i++) {
                    DeleteCirclePermitTask task = new DeleteCirclePermitTask(mCloudImpl,
                            mSubscribeOn, mObserveOn, permits.get(i).getObjectId());
                    task.executeWithTimeLimit(20000, new Subscriber<CirclePermit>() {
                        boolean processedNext = false;
                        @Override
                        public void onCompleted() {
                            if (!processedNext) {
                                Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                                mFragment.showSnackbar(3);
                                mFragment.loadingFinish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                            e.printStackTrace();
                            mFragment.showSnackbar(3);
                            mFragment.loadingFinish();
                        }

                        @Override
                        public void onNext(CirclePermit permit) {
                            processedNext = true;
                            mFragment.loadingFinish();
                            mFragment.onCircleDeleted();
                        }
                    });
                }

            }
        });
    }

    /**
     * Deletes the circle itself. The spinner is cleared on every outcome: the no-result path, an
     * error, or a result, which then tells the fragment the circle was deleted.
     */
    public void deleteCircle(Circle circle) {
        mFragment.loading();
        DeleteCircleTask circle_task = new DeleteCircleTask(mCloudImpl, mSubscribeOn, mObserveOn,
                circle);
        circle_task.executeWithTimeLimit(20000, new Subscriber<Circle>() {
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                    mFragment.loadingFinish();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                mFragment.showSnackbar(3);
                mFragment.loadingFinish();
            }

            @Override
            public void onNext(Circle deletedAt) {
                processedNext = true;

                mFragment.loadingFinish();
                mFragment.onCircleDeleted();
            }
        });

    }

    /**
     * Builds the member list in three steps: permits whose recipient is the circle's creator go
     * first, everyone else follows in their original order, and then positions from 1 onward are
     * reordered by name. Each permit lands in exactly one of the two passes, so the result has the
     * same size as permits, which the sort loops rely on. Example: input Ann, Zed (creator), Bob
     * gives Zed, Ann, Bob, and the sort then gives Zed, Bob, Ann.
     */
    public List<CirclePermit> processCircleMemberList(Circle circle, List<CirclePermit> permits ) {
        List<CirclePermit> loadingCircleMembers = new ArrayList<CirclePermit>();
        for (CirclePermit permit : permits) {
            // Requires every permit to have a recipient and the circle to have a creator, since
            // the match compares their object ids.
            if (permit.getRecipient().getObjectId().equals(circle.getCreator().getObjectId())) {
                loadingCircleMembers.add(permit);
            }
        }
        for (CirclePermit permit : permits) {
            if (!permit.getRecipient().getObjectId().equals(circle.getCreator().getObjectId())) {
                loadingCircleMembers.add(permit);
            }
        }
        // Sort by name, descending, leaving the first entry in place
        for (int i = 1; i < permits.size(); i++) {
            for (int j = i; j < permits.size(); j++) {
                // Swapping whenever the item at i is smaller leaves the largest remaining name at
                // i; for example "Ann", "Bob" becomes "Bob", "Ann". A missing name counts as empty.
                if (Objects.toString(loadingCircleMembers.get(i).getRecipient().getName(), "").trim()
                        .compareTo(Objects.toString(loadingCircleMembers.get(j).getRecipient().getName(), "").trim()) < 0) {
                    CirclePermit temp = loadingCircleMembers.get(i);
                    loadingCircleMembers.set(i, loadingCircleMembers.get(j));
                    loadingCircleMembers.set(j, temp);
                }
            }
        }
        return loadingCircleMembers;
    }

    /**
     * Deletes one member's permit. On success the screen is refreshed with the fragment's
     * loadingCircle, so that field must hold the circle being edited.
     */
    public void deleteMember(CirclePermit permit) {
        mFragment.loading();
        DeleteCirclePermitTask task = new DeleteCirclePermitTask(mCloudImpl,
                mSubscribeOn, mObserveOn, permit.getObjectId());
        task.executeWithTimeLimit(20000, new Subscriber<CirclePermit>() {
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext) {
                    // When the time limit runs out this path logs, shows a snackbar and clears the spinner.
                    Log.v("TEST", "Cannot done the push. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                    mFragment.loadingFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                mFragment.showSnackbar(3);
                mFragment.loadingFinish();
            }

            @Override
            public void onNext(CirclePermit response) {
                processedNext = true;
                // loadingFinish is not called here, because loadCircle turns the spinner on again
                // and clears it when the reload ends.
                loadCircle(mFragment.loadingCircle);
            }
        });
    }

    /**
     * Renames the circle and resends its current picture unchanged, so the update carries both
     * fields. No spinner is shown on this path. Success shows snackbar code 7 and reloads the
     * circle; an error or a timeout shows code 3.
     */
    public void update(final Circle circle, final String name) {

        UpdateCircleParams params = new UpdateCircleParams();
        params.setCircleName(name);
        params.setPicture(circle.getPicture());

        UpdateCircleTask task = new UpdateCircleTask(mCloudImpl, mSubscribeOn, mObserveOn,
                circle.getObjectId(), params);
        task.executeWithTimeLimit(20000, new Subscriber<Circle>() {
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
                mFragment.showSnackbar(7);
                // Reloads from the original argument; the returned Circle is only used for the log
                // line.
                loadCircle(circle);
            }
        });
    }

    /**
     * Saves a new picture and name in two steps. The bitmap is written as a JPEG at quality 100 to
     * 1.jpeg in the app's files directory and uploaded, and only then is the circle updated with
     * the returned Picture. A failed upload never reaches the update. The file name is fixed, so
     * each call overwrites the previous file.
     */
    public void update(final Circle circle, final String name, final Bitmap picture) {
        File file = new File(mFragment.getActivity().getApplicationContext().getFilesDir(), "1.jpeg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.v("TEST", "File: " + file.getAbsolutePath());

            // The upload task receives the file, so the JPEG must already be flushed and closed,
            // as done above.
            UploadPictureTask pic_task = new UploadPictureTask(mCloudImpl, mSubscribeOn, mObserveOn, file);
            pic_task.executeWithTimeLimit(20000, new Subscriber<Picture>() {
                boolean processedNext = false;
                @Override
                public void onCompleted() {
                    if (!processedNext) {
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

                    UpdateCircleParams params = new UpdateCircleParams();
                    params.setCircleName(name);
                    // Uses the freshly uploaded Picture rather than circle.getPicture(), unlike
                    // the name-only update.
                    params.setPicture(picture);

                    Log.v("TEST", "Done uploading " + picture.getUrl());

                    UpdateCircleTask task = new UpdateCircleTask(mCloudImpl, mSubscribeOn,
                            mObserveOn, circle.getObjectId(), params);
                    task.executeWithTimeLimit(20000, new Subscriber<Circle>() {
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
                            mFragment.showSnackbar(7);
                            loadCircle(circle);
                        }
                    });

                }
            });
        } catch (Exception e) {
            // Only failures thrown synchronously inside the try block land here, such as an error
            // while writing the file. They are printed, and no snackbar is shown.
            e.printStackTrace();
        }
    }
}
