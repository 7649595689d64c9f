/*
 * Shows the message history of the circle being edited in the main activity, loaded page by page,
 * and handles reactions, like-user listings, picture messages and pushed messages. load picks the
 * regular or pro log query from the circle's pro flag, hands its observable to the base class's
 * subscribe, and then marks the circle read. like and dislike toggle the current user's entry on a
 * log in the caller's list, changing that list in place before the matching network task starts.
 * Each task started with executeWithTimeLimit gets a subscriber that treats onCompleted before any
 * handled onNext as a timeout.
 */
package com.norvivan.client.alarmbutton.circlehistory;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.base.presenter.PaginationRxPresenter;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.AddDislikeTask;
import com.norvivan.client.data.net.tasks.AddLikeTask;
import com.norvivan.client.data.net.tasks.FindLastLogRecordOfCircle;
import com.norvivan.client.data.net.tasks.FindLogRecordsForCircleTask;
import com.norvivan.client.data.net.tasks.FindLogRecordsForProCircleTask;
import com.norvivan.client.data.net.tasks.GetLikeUsersTask;
import com.norvivan.client.data.net.tasks.RemoveDislikeTask;
import com.norvivan.client.data.net.tasks.RemoveLikeTask;
import com.norvivan.client.data.net.tasks.UploadPictureTask;
import com.norvivan.client.domain.entity.ArrayStringResponse;
import com.norvivan.client.domain.entity.GeoPoint;
import com.norvivan.client.domain.entity.LikeResponse;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class CircleHistoryPresenter extends PaginationRxPresenter<CircleHistoryView, List<LogRecord>> {
    private static final String TAG = CircleHistoryPresenter.class.getName();

    /**
     * Owning fragment. It supplies the main activity, the context and the UI callbacks, and the
     * subscriber callbacks below use it after their tasks finish.
     */
    private CircleHistoryFragment mFragment;

    /**
     * The three injected fields are null until the constructor's inject call, and every task in
     * this class needs them.
     */
    @Inject
    CloudImpl mCloudImpl;

    @Inject
    ObserveOn mObserveOn;

    @Inject
    SubscribeOn mSubscribeOn;

    public CircleHistoryPresenter(CircleHistoryFragment fragment) {
        mFragment = fragment;
        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);
        setCircleHistory(true);
    }

    @Override
    protected void load(int page, int limit, boolean pullToRefresh) {
        // Both the current circle and its permit are needed to build either query, so without them
        // the screen closes and nothing loads.
        if (mFragment == null || mFragment.getMainActivity() == null
                || mFragment.getMainActivity().getCurrentEditingCircle() == null
                || mFragment.getMainActivity().getCurrentEditingCirclePermit() == null) {
            mFragment.close();
            return;
        }

        Log.i(TAG, "load: page = " + page + ", pullToRefresh = " + pullToRefresh);
        // A call that is not a pull-to-refresh appends the next page, so the list keeps its scroll
        // position; a refresh resets it.
        if (!pullToRefresh) {
            // This is just loading more logs to display.
            mFragment.setKeepScrollingPosition(true);
        } else {
            mFragment.setKeepScrollingPosition(false);
        }

        // The pro flag only selects the task class. Both tasks receive the same limit, page,
        // circle id and permit creation time.
        boolean isProCircle = mFragment.getMainActivity().getCurrentEditingCircle().getProCircle();
        String circleId = mFragment.getMainActivity().getCurrentEditingCircle().getObjectId();

        // Find all logs in this circle.
        if (isProCircle) {
            FindLogRecordsForProCircleTask task = new FindLogRecordsForProCircleTask(
                    mCloudImpl, limit, page,
                    mFragment.getMainActivity().getCurrentEditingCircle().getObjectId(),
                    mFragment.getMainActivity().getCurrentEditingCirclePermit().getCreatedAt());
            subscribe(task.buildObservable(), pullToRefresh);
        } else {
            FindLogRecordsForCircleTask task = new FindLogRecordsForCircleTask(
                    mCloudImpl, limit, page,
                    mFragment.getMainActivity().getCurrentEditingCircle().getObjectId(),
                    mFragment.getMainActivity().getCurrentEditingCirclePermit().getCreatedAt());
            subscribe(task.buildObservable(), pullToRefresh);
        }

        // The circle is marked read as soon as the query is started, not when its results arrive.
        mFragment.getMainActivity().makeCircleRead(circleId);

    }

    /**
     * Out-of-range positions and a detached activity are ignored; otherwise the chosen log is
     * handed to the activity's map view.
     */
    public void replyToMessage(List<LogRecord> logs, int position){
        if (position < 0 || position >= logs.size() || mFragment.getMainActivity() == null)
            return;

        mFragment.getMainActivity().openMapViewForLog(logs.get(position));
    }

    /**
     * Toggles the current user's like. If the user's id is already among the log's likes, the like
     * is removed. Otherwise a like is added and removeDislike runs, so liking clears an existing
     * dislike.
     */
    public void like(List<LogRecord> logs, int position) {
        if (position < 0 || position >= logs.size() || mFragment.getMainActivity() == null)
            return;

        if (logs.get(position).getLikes() != null) {
            // Check if the current user has liked this already.
            boolean found = false;
            String userId;
            // With no signed-in user and an existing likes list, the method returns without any
            // change.
            if (ParseUser.getCurrentUser() != null) {
                userId = ParseUser.getCurrentUser().getObjectId();
            } else {
                return;
            }

            // Linear scan by object id that stops at the first match.
            for (int i = 0; i < logs.get(position).getLikes().size(); i++) {
                if (logs.get(position).getLikes().get(i).getObjectId().equals(userId)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                removeLike(logs, position);
            } else {
                addLike(logs, position);
                // removeDislike sends its request whenever the dislike list exists, even if the
                // user had no entry in it.
                removeDislike(logs, position);
            }
        } else {
            // Cool, this message has no like at all.
            addLike(logs, position);
            removeDislike(logs, position);
        }
    }

    /**
     * Mirror of like: a dislike already present is removed, otherwise a dislike is added and any
     * like is cleared.
     */
    public void dislike(List<LogRecord> logs, int position) {
        if (position < 0 || position >= logs.size() || mFragment.getMainActivity() == null)
            return;

        if (logs.get(position).getDislikes() != null) {
            // Check if the current user has disliked this already.
            boolean found = false;
            String userId;
            if (ParseUser.getCurrentUser() != null) {
                userId = ParseUser.getCurrentUser().getObjectId();
            } else {
                return;
            }

            for (int i = 0; i < logs.get(position).getDislikes().size(); i++) {
                if (logs.get(position).getDislikes().get(i).getObjectId().equals(userId)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                removeDislike(logs, position);
            } else {
                addDislike(logs, position);
                removeLike(logs, position);
            }
        } else {
            // Cool, this message has no dislike at all.
            addDislike(logs, position);
            removeLike(logs, position);
        }
    }

    /**
     * Adds the current user to the log's likes, creating the list when it is null, then sends the
     * like for that log id. The local entry stays whatever the request's outcome, because onError
     * only logs.
     */
    public void addLike(List<LogRecord> logs, int position) {
        if (logs.get(position).getLikes() != null) {
            logs.get(position).getLikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        } else {
            logs.get(position).setLikes(new ArrayList<>());
            logs.get(position).getLikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        }

        AddLikeTask task = new AddLikeTask(
                mCloudImpl, mSubscribeOn, mObserveOn,
                logs.get(position).getObjectId());
        // Reaction tasks share this time limit of 20000.
        task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() {
            // Set only by onNext, so an onCompleted that finds it still false is logged as a
            // timeout.
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onNext(LikeResponse response) {
                processedNext = true;
            }
        });
    }

    /**
     * Removes only the first entry matching the current user's id, then sends the removal even if
     * no entry matched. A null list sends nothing.
     */
    public void removeLike(List<LogRecord> logs, int position) {
        // Remove this user's objectId from logs.get(position).
        if (logs.get(position).getLikes() != null) {
            for (int i = 0; i < logs.get(position).getLikes().size(); i++) {
                if (logs.get(position).getLikes().get(i).getObjectId()
                        .equals(ParseUser.getCurrentUser().getObjectId())) {
                    logs.get(position).getLikes().remove(i);
                    break;
                }
            }

            // Request is keyed by the log's object id, not by the position in the local list.
            RemoveLikeTask task = new RemoveLikeTask(
                    mCloudImpl, mSubscribeOn, mObserveOn,
                    logs.get(position).getObjectId());
            task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() {
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext) {
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(LikeResponse response) {
                    processedNext = true;
                }
            });
        } else {
            // This log has no like at all!
            return;
        }

    }

    /**
     * Same flow as addLike, applied to the dislike list and the add-dislike task.
     */
    public void addDislike(List<LogRecord> logs, int position) {
        if (logs.get(position).getDislikes() != null) {
            logs.get(position).getDislikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        } else {
            logs.get(position).setDislikes(new ArrayList<>());
            logs.get(position).getDislikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        }

        AddDislikeTask task = new AddDislikeTask(
                mCloudImpl, mSubscribeOn, mObserveOn,
                logs.get(position).getObjectId());
        task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() {
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onNext(LikeResponse response) {
                processedNext = true;
            }
        });
    }

    /**
     * Same flow as removeLike, applied to the dislike list and the remove-dislike task.
     */
    public void removeDislike(List<LogRecord> logs, int position) {
        // Remove this user's objectId from logs.get(position).
        if (logs.get(position).getDislikes() != null) {
            for (int i = 0; i < logs.get(position).getDislikes().size(); i++) {
                if (logs.get(position).getDislikes().get(i).getObjectId()
                        .equals(ParseUser.getCurrentUser().getObjectId())) {
                    logs.get(position).getDislikes().remove(i);
                    break;
                }
            }

            RemoveDislikeTask task = new RemoveDislikeTask(
                    mCloudImpl, mSubscribeOn, mObserveOn,
                    logs.get(position).getObjectId());
            task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() {
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext) {
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(LikeResponse response) {
                    processedNext = true;
                }
            });
        } else {
            // This log has no dislike at all!
            return;
        }

    }

    /**
     * Asks the server for the names of users who liked the log. The request runs only when the
     * local likes list is non-null, and an empty list still triggers it.
     */
    public void likeList(List<LogRecord> logs, int position) {
        if (logs.get(position).getLikes() != null) {
            GetLikeUsersTask task = new GetLikeUsersTask(
                    mCloudImpl, mSubscribeOn, mObserveOn,
                    logs.get(position).getObjectId());
            task.executeWithTimeLimit(20000, new Subscriber<ArrayStringResponse>() {
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext) {
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(ArrayStringResponse response) {
                    // A null result leaves processedNext false, so onCompleted logs it as a
                    // timeout and no dialog appears.
                    if (response.getResult() != null) {
                        processedNext = true;
                        showListOfLikeUsers(response.getResult());
                    }
                }
            });
        } else {
            // Do nothing.
            return;
        }
    }

    /**
     * An empty list shows a short toast. Otherwise one dialog lists the names, numbered from 1.
     */
    public void showListOfLikeUsers(List<String> likeUsers) {
        if (mFragment == null || mFragment.getMainActivity() == null)
            return;

        if (likeUsers.size() == 0) {
            // Cannot find any result!
            Toast.makeText(mFragment.getContext(),
                    mFragment.getString(R.string.positive_response_user_empty),
                    Toast.LENGTH_SHORT).show();
        } else {
            String message = "";
            for (int i =0; i < likeUsers.size(); i ++) {
                // Each name gets its own line; for ["a", "b"] the message is "1. a\n2. b\n".
                message += Integer.toString(i + 1) + ". " + likeUsers.get(i) + "\n";
            }

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mFragment.getContext());
            dialogBuilder.setTitle(mFragment.getMainActivity().getString(R.string.positive_response_user));
            dialogBuilder.setMessage(message);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            // Force the set the text color for title to White.
            int textViewId = dialog.getContext().getResources().getIdentifier(
                    "android:id/alertTitle", null, null);
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setTextColor(mFragment.getResources().getColor(R.color.white));

            // Set the title and content text to be Gothic font.
            int messageTextViewId = dialog.getContext().getResources().getIdentifier(
                    "android:id/message", null, null);
            TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);
            FontHelper.changeFontToGothic(tv, 0);
            FontHelper.changeFontToGothic(messageTv, 1);
            // Line spacing multiplier of 1.3 with no extra fixed spacing.
            messageTv.setLineSpacing(0, 1.3f);
        }
    }

    /**
     * Sends a picture message. The bitmap is saved as a JPEG, the file is uploaded, and on success
     * the activity's presenter sends the log record with the uploaded picture, the caption and the
     * message type. A missing activity, presenter or bitmap returns silently.
     */
    public void uploadImageMessage(final Buddy buddy, final String caption,
                                   Bitmap bitmap, final int messageType) {
        if (mFragment == null || mFragment.getMainActivity() == null
                || mFragment.getMainActivity().getPresenter() == null)
            return;

        if (bitmap == null)
            return;

        //save it to a file
        File imageFile = new File(mFragment.getActivity().getApplicationContext().getFilesDir(),"3.jpeg");
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // JPEG quality 50 on the 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            // The stream is flushed and closed before the upload task is built, so the task gets a
            // complete file.
            out.flush();
            out.close();
            Log.v("TEST","File: " + imageFile.getAbsolutePath());
            UploadPictureTask pic_task = new UploadPictureTask(mCloudImpl, mSubscribeOn, mObserveOn, imageFile);
            // Upload limit is 30000, longer than the 20000 used by the other tasks.
            pic_task.executeWithTimeLimit(30000, new Subscriber<Picture>() {
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext){
                        Log.v("TEST","Cannot done the picture uploading. Network operation takes too long.");
                        // Timeout and error both report to the user through the same snackbar
                        // code, 3.
                        mFragment.showSnackbar(3);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.v("TEST","HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                    mFragment.showSnackbar(3);
                }

                @Override
                public void onNext(Picture picture) {
                    // Send the log record with the uploaded picture.
                    processedNext = true;
                    // The source string "App" is passed with the buddy, caption, type and
                    // fragment. The new record is sent only after the upload has produced a
                    // Picture.
                    mFragment.getMainActivity().getPresenter().sendLogRecord(buddy, "App", messageType, caption,
                            mFragment, picture);
                }
            });
        } catch (Exception e) {
            // A write or upload-setup failure is only printed, and nothing is sent.
            e.printStackTrace();
        }

    }

    /**
     * Handles a pushed message object. The keys alert, latitude, longitude, action and date must
     * all be present, because getString throws JSONException for a missing key and that exception
     * ends the method in the catch before any task starts.
     */
    public void convertJSONToCircleLog(JSONObject message) {
        try {
            String alert = message.getString("alert");
            GeoPoint geoPoint = new GeoPoint(Double.parseDouble(message.getString("latitude")),
                    Double.parseDouble(message.getString("longitude")));
            String action = message.getString("action");
            String date = message.getString("date");

            // Only messages that carry a circleId lead to a fetch; others are parsed and dropped.
            if (message.has("circleId")) {
                String circleId = message.getString("circleId");
                String circleName = message.getString("circleName");

                if (circleId == null || circleName == null) {
                    return;
                }
                // Obtain the last LogRecord from Circle ID.
                FindLastLogRecordOfCircle task = new FindLastLogRecordOfCircle(
                        mCloudImpl, mSubscribeOn, mObserveOn,
                        circleId);
                // Asks for the circle's most recent log record instead of building one from the
                // message fields.
                task.executeWithTimeLimit(20000, new Subscriber<List<LogRecord>>() {
                    boolean processedNext = false;

                    @Override
                    public void onCompleted() {
                        if (!processedNext){
                            Log.v("TEST","Cannot done the update. Network operation takes too long.");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("TEST","HTTP Resquest is invalid, e = " + e.toString());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<LogRecord> logs) {
                        // Add this record to the list.
                        processedNext = true;
                        // An empty result adds nothing. Otherwise only the first record is passed
                        // to the fragment as a new entry.
                        if (logs.size() == 0) {
                            return;
                        }
                        mFragment.showNewRecordOnList(logs.get(0));
                    }
                });
            }
        } catch (JSONException e) {
            Log.v("TEST", "JSON parsing error");
            e.printStackTrace();
        }

        return;
    }
}
