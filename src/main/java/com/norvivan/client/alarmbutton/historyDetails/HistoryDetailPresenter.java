/*
 * Backs the history detail fragment. It is injected at construction from the application's net
 * component. It changes a LogRecord's like and dislike lists in place and sends each change as a
 * cloud task limited to 20 seconds. It also fetches the names of the likers to show in a dialog.
 * Every task receives the injected SubscribeOn and ObserveOn schedulers, and failures only show
 * snackbar 3 on the fragment. The static circle crop is shared with the last-seen screen.
 */
package com.norvivan.client.alarmbutton.historyDetails;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.AddLikeTask;
import com.norvivan.client.data.net.tasks.GetLikeUsersTask;
import com.norvivan.client.data.net.tasks.RemoveDislikeTask;
import com.norvivan.client.data.net.tasks.RemoveLikeTask;
import com.norvivan.client.domain.entity.ArrayStringResponse;
import com.norvivan.client.domain.entity.LikeResponse;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

/**
 * Likes and the likers list for the record shown in the detail screen, plus the round marker
 * icon for its map.
 */
public class HistoryDetailPresenter {

    private static final String TAG = HistoryDetailPresenter.class.getName();

    /**
     * Held for the presenter's lifetime; the asynchronous callbacks still test it for null before
     * use.
     */
    private HistoryDetailFragment mFragment;

    /**
     * These are filled by the net component's inject call in the constructor, so they are null
     * until that call returns.
     */
    @Inject
    CloudImpl mCloudImpl;

    @Inject
    ObserveOn mObserveOn;

    @Inject
    SubscribeOn mSubscribeOn;

    public HistoryDetailPresenter(HistoryDetailFragment fragment) {
        // The fragment must be attached, because the application is reached through getActivity().
        mFragment = fragment;
        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);
    }

    /**
     * Crops the bitmap to the circle inscribed in it; the corners become transparent. Also used
     * for the last-seen marker.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        // ARGB_8888 keeps an alpha channel, so the area outside the circle can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the circle's opacity matters as a mask; its colour is replaced by the bitmap in the
        // SRC_IN draw.
        paint.setColor(0xff424242);
        // The radius is half the width and the circle is centred on the bitmap; a 100x100 bitmap
        // gets a circle of radius 50 at (50, 50).
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // SRC_IN keeps source pixels only where the destination is already drawn, so the bitmap
        // shows through inside the circle and nowhere else.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Toggles the current user's like on the record. The fragment has already shown the new
     * count; the record's lists are updated here and the change is sent. Adding a like drops a
     * dislike by the same user, as in the history list.
     */
    public void like(List<LogRecord> logs, int index) {
        // An out-of-range index or no signed-in user makes the call a no-op, and nothing is sent.
        if (index < 0 || index >= logs.size() || ParseUser.getCurrentUser() == null) {
            return;
        }
        LogRecord log = logs.get(index);
        String userId = ParseUser.getCurrentUser().getObjectId();
        // A record that never had likes gets an empty list, so the add below has a list to go
        // into.
        if (log.getLikes() == null) {
            log.setLikes(new ArrayList<User>());
        }

        // Matching is by object id, so any User object with the current user's id counts as that
        // user's like.
        User like = findUser(log.getLikes(), userId);
        if (like != null) {
            // The local list changes before the request is sent, to match the count the fragment
            // already shows; a failed request does not restore it.
            log.getLikes().remove(like);
            new RemoveLikeTask(mCloudImpl, mSubscribeOn, mObserveOn, log.getObjectId())
                    .executeWithTimeLimit(20000, new LikeSubscriber());
        } else {
            log.getLikes().add(new User(userId));
            // Each request gets its own subscriber, because an RxJava Subscriber stays
            // unsubscribed once its first subscription ends.
            new AddLikeTask(mCloudImpl, mSubscribeOn, mObserveOn, log.getObjectId())
                    .executeWithTimeLimit(20000, new LikeSubscriber());

            // The dislike list may be null. Only an existing dislike by this user is removed, and
            // that removal is sent as a separate request.
            User dislike = log.getDislikes() == null ? null : findUser(log.getDislikes(), userId);
            if (dislike != null) {
                log.getDislikes().remove(dislike);
                new RemoveDislikeTask(mCloudImpl, mSubscribeOn, mObserveOn, log.getObjectId())
                        .executeWithTimeLimit(20000, new LikeSubscriber());
            }
        }
    }

    /**
     * Linear scan that returns the first user whose object id equals userId, or null when none
     * match; userId must be non-null because equals is called on it.
     */
    private static User findUser(List<User> users, String userId) {
        for (User user : users) {
            if (userId.equals(user.getObjectId())) {
                return user;
            }
        }
        return null;
    }

    /**
     * Shows the names of the users who liked the record; nothing is asked for a record without
     * likes.
     */
    public void likeList(List<LogRecord> logs, int index) {
        // No request is made when the likes list is null; an empty but non-null list still asks
        // the server.
        if (index < 0 || index >= logs.size() || logs.get(index).getLikes() == null) {
            return;
        }
        new GetLikeUsersTask(mCloudImpl, mSubscribeOn, mObserveOn, logs.get(index).getObjectId())
                .executeWithTimeLimit(20000, new Subscriber<ArrayStringResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is only logged and shown as snackbar 3; there is no retry.
                        Log.i(TAG, "likeList failed: " + e);
                        if (mFragment != null) {
                            mFragment.showSnackbar(3);
                        }
                    }

                    @Override
                    public void onNext(ArrayStringResponse response) {
                        // A null result is ignored; an empty result reaches the toast in
                        // showListOfLikeUsers.
                        if (response.getResult() != null) {
                            showListOfLikeUsers(response.getResult());
                        }
                    }
                });
    }

    private void showListOfLikeUsers(List<String> likeUsers) {
        // The fragment may have been detached from its activity by the time the answer arrives.
        if (mFragment == null || mFragment.getMainActivity() == null) {
            return;
        }
        if (likeUsers.isEmpty()) {
            Toast.makeText(mFragment.getContext(), mFragment.getString(R.string.positive_response_user_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder listUsers = new StringBuilder();
        for (int i = 0; i < likeUsers.size(); i++) {
            // Numbers start at 1, so ["a", "b"] gives "1. a" and "2. b", each on its own line.
            listUsers.append(i + 1).append(". ").append(likeUsers.get(i)).append("\n");
        }
        // Shows only a title and the list, with no buttons.
        new AlertDialog.Builder(mFragment.getContext())
                .setTitle(mFragment.getString(R.string.positive_response_user))
                .setMessage(listUsers.toString())
                .show();
    }

    /**
     * A failed like is only reported; the screen keeps the count it showed.
     */
    private class LikeSubscriber extends Subscriber<LikeResponse> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.i(TAG, "like failed: " + e);
            if (mFragment != null) {
                mFragment.showSnackbar(3);
            }
        }

        /**
         * The response body is not used; success needs no further action.
         */
        @Override
        public void onNext(LikeResponse likeResponse) {
        }
    }
}
