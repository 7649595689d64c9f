/*
 * Drives the history screen: it loads pages of log records owned by the signed-in Parse user
 * through the pagination base class, and it handles the per-record actions that the fragment
 * forwards as the list plus a position. Like and dislike toggle the current user's id in the
 * record's in-memory lists first, then fire a matching cloud task with a 20-second limit whose
 * subscriber only logs the outcome, so a failed request leaves the local change in place. Adding a
 * like also clears a dislike, and the reverse. The injected fields are filled in the constructor,
 * so they are ready before load or any task runs. The like-list action fetches names from the
 * cloud and shows them in a styled dialog.
 */
package com.norvivan.client.alarmbutton.history;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.base.presenter.PaginationRxPresenter;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.AddDislikeTask;
import com.norvivan.client.data.net.tasks.AddLikeTask;
import com.norvivan.client.data.net.tasks.FindLogRecordsTask;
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

import rx.Observable;
import rx.Subscriber;

/**
 * <p/>
 * A history presenter
 *
 */
public class HistoryPresenter extends PaginationRxPresenter<HistoryView, List<LogRecord>> {

    /**
     * Gives access to the hosting activity, context, strings and resources for navigation, toasts
     * and dialogs.
     */
    private HistoryFragment mFragment;

    private static final String TAG = HistoryPresenter.class.getName();

    public HistoryPresenter(HistoryFragment fragment) {
        mFragment = fragment;

        ((BuddyApplication) mFragment.getActivity().getApplication()).getNetComponent().inject(this);
    }

    /**
     * Shared by every task this presenter builds, including the page loader.
     */
    @Inject
    CloudImpl mCloudImpl;

    /**
     * Passed with the subscribe scheduler to the like, dislike and like-list tasks; load does not
     * pass either one.
     */
    @Inject
    ObserveOn mObserveOn;

    @Inject
    SubscribeOn mSubscribeOn;

    /**
     * Builds a FindLogRecordsTask for the current user, with limit placed before page in its
     * arguments, and hands its observable to the base class's subscribe together with the
     * pull-to-refresh flag.
     */
    @Override
    protected void load(int page, int limit, boolean pullToRefresh) {

        // Only the first page is logged.
        if (page == 0) {
            Log.i(TAG, "load: page = " + page);
        }

        // Expects a signed-in user, because the object id is read from getCurrentUser() directly.
        FindLogRecordsTask task = new FindLogRecordsTask(mCloudImpl, limit, page, ParseUser.getCurrentUser().getObjectId());
        Observable observable = task.buildObservable();
        subscribe(observable, pullToRefresh);
    }

    public void replyToMessage(List<LogRecord> logs, int position) {

        // An out-of-range position makes the call a no-op instead of an index exception.
        if ((position >= 0) && (position < logs.size())) {

            // Open the map view and pass useful params inside
            if (mFragment.getMainActivity() != null) {
                // The whole record is handed over so the map can use its data.
                mFragment.getMainActivity().openMapViewForLog(logs.get(position));
            }
        }
    }

    /**
     * Toggles the current user's like: if their id is found, removeLike alone runs; otherwise
     * addLike runs and then removeDislike. For example, a record whose likes hold only another
     * user's id gets the current user added and a remove-dislike request sent.
     */
    public void like(List<LogRecord> logs, int position) {
        if ((position >= 0) && (position < logs.size())) {

            if (mFragment.getMainActivity() != null) {

                // A null likes list means no one has liked the record yet, so the scan is skipped.
                if (logs.get(position).getLikes() != null) {

                    boolean isLiked = false;

                    if (ParseUser.getCurrentUser() != null) {
                        String currentUserId = ParseUser.getCurrentUser().getObjectId();

                        // Linear scan comparing object ids; it stops at the first match.
                        for (int i = 0; i < logs.get(position).getLikes().size(); i++) {
                            if (logs.get(position).getLikes().get(i).getObjectId().equals(currentUserId)) {
                                isLiked = true;
                                break;
                            }
                        }

                        // if it is liked before, then remove it
                        if (isLiked) {
                            removeLike(logs, position);
                        } else {
                            // else add it to liked users and remove dislikes
                            addLike(logs, position);
                            // removeDislike still sends its request when the dislikes list exists,
                            // even if this user had no dislike in it.
                            removeDislike(logs, position);
                        }
                    }
                } else if (ParseUser.getCurrentUser() != null) {
                    // With no likes list, addLike creates one before adding the user.
                    addLike(logs, position);
                    removeDislike(logs, position);
                }
            }
        }
    }

    /**
     * Mirror of like: a present dislike is removed, otherwise a dislike is added and any like of
     * this user is cleared.
     */
    public void dislike(List<LogRecord> logs, int position) {
        if ((position >= 0) && (position < logs.size())) {

            if (mFragment.getMainActivity() != null) {

                if (logs.get(position).getDislikes() != null) {

                    boolean isDisliked = false;

                    if (ParseUser.getCurrentUser() != null) {
                        String currentUserId = ParseUser.getCurrentUser().getObjectId();

                        for (int i = 0; i < logs.get(position).getDislikes().size(); i++) {
                            if (logs.get(position).getDislikes().get(i).getObjectId().equals(currentUserId)) {
                                isDisliked = true;
                                break;
                            }
                        }

                        // if it is disliked before, then remove it
                        if (isDisliked) {
                            removeDislike(logs, position);
                        } else {
                            // else add it to disliked users and remove likes
                            addDislike(logs, position);
                            removeLike(logs, position);
                        }
                    }

                } else {
                    addDislike(logs, position);
                    removeLike(logs, position);
                }
            }
        }
    }

    /**
     * Appends the current user without checking for a duplicate, so callers check first, as like
     * does; the list is created when null, then the server request follows.
     */
    public void addLike(List<LogRecord> logs, int position) {
        if (logs.get(position).getLikes() != null) {
            // list already exists
            logs.get(position).getLikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        } else {
            // create a new list and add user
            logs.get(position).setLikes(new ArrayList<User>());
            logs.get(position).getLikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        }

        // add like
        AddLikeTask task = new AddLikeTask(mCloudImpl, mSubscribeOn, mObserveOn, logs.get(position).getObjectId());
        // The limit is 20000 milliseconds. onNext sets the flag, so completion without any
        // response is logged as the time limit running out.
        task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() { // TODO more elegant
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext)
                    Log.i(TAG, "Cannot done the update. Network operation takes too long.");
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the user already added to the local list is not taken
                // back.
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onNext(LikeResponse likeResponse) {
                processedNext = true;
            }
        });
    }

    /**
     * Removes the first entry with the current user's id, then sends the request whenever the list
     * exists, even if nothing matched; with a null list nothing happens at all.
     */
    public void removeLike(List<LogRecord> logs, int position) {
        if (logs.get(position).getLikes() != null) {
            for (int i = 0; i < logs.get(position).getLikes().size(); i++) {
                if (logs.get(position).getLikes().get(i).getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                    // Breaking right after the removal keeps the loop from reading shifted
                    // indexes.
                    logs.get(position).getLikes().remove(i);
                    break;
                }
            }

            // remove like
            RemoveLikeTask task = new RemoveLikeTask(mCloudImpl, mSubscribeOn, mObserveOn, logs.get(position).getObjectId());
            // Same 20-second pattern as addLike: the response is only noted, and a timeout or
            // error is logged.
            task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() { // TODO more elegant
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext)
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(LikeResponse likeResponse) {
                    processedNext = true;
                }
            });
        }
    }

    /**
     * Mirror of addLike for the dislikes list and AddDislikeTask.
     */
    public void addDislike(List<LogRecord> logs, int position) {
        if (logs.get(position).getDislikes() != null) {
            // list already exists
            logs.get(position).getDislikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        } else {
            // create a new list and add user
            logs.get(position).setDislikes(new ArrayList<User>());
            logs.get(position).getDislikes().add(new User(ParseUser.getCurrentUser().getObjectId()));
        }

        // add dislike
        AddDislikeTask task = new AddDislikeTask(mCloudImpl, mSubscribeOn, mObserveOn, logs.get(position).getObjectId());
        task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() { // TODO more elegant
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext)
                    Log.i(TAG, "Cannot done the update. Network operation takes too long.");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onNext(LikeResponse likeResponse) {
                processedNext = true;
            }
        });
    }

    /**
     * Mirror of removeLike for the dislikes list and RemoveDislikeTask.
     */
    public void removeDislike(List<LogRecord> logs, int position) {
        if (logs.get(position).getDislikes() != null) {
            for (int i = 0; i < logs.get(position).getDislikes().size(); i++) {
                if (logs.get(position).getDislikes().get(i).getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                    logs.get(position).getDislikes().remove(i);
                    break;
                }
            }

            // remove dislike
            RemoveDislikeTask task = new RemoveDislikeTask(mCloudImpl, mSubscribeOn, mObserveOn, logs.get(position).getObjectId());
            task.executeWithTimeLimit(20000, new Subscriber<LikeResponse>() { // TODO more elegant
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext)
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(LikeResponse likeResponse) {
                    processedNext = true;
                }
            });
        }
    }

    /**
     * Asks the server for the users who liked the record, but only when the local likes list is
     * non-null.
     */
    public void likeList(List<LogRecord> logs, int position) {
        if (logs.get(position).getLikes() != null) {
            GetLikeUsersTask task = new GetLikeUsersTask(mCloudImpl, mSubscribeOn, mObserveOn, logs.get(position).getObjectId());
            task.executeWithTimeLimit(20000, new Subscriber<ArrayStringResponse>() { // TODO more elegant
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext)
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(ArrayStringResponse arrayStringResponse) {
                    // A null result leaves the flag false, so completion then logs the timeout
                    // message and no dialog appears.
                    if (arrayStringResponse.getResult() != null) {
                        processedNext = true;
                        showListOfLikeUsers(arrayStringResponse.getResult());
                    }
                }
            });
        }
    }

    /**
     * An empty list shows a toast; otherwise the names are numbered one per line, e.g. ["x","y"]
     * becomes "1. x\n2. y\n", and shown in a dialog.
     */
    public void showListOfLikeUsers(List<String> likeUsers) {

        if (mFragment == null)
            return;

        // Without a main activity nothing is shown, because the dialog title is read from it.
        if (mFragment.getMainActivity() != null) {

            if (likeUsers.size() == 0) {
                Toast.makeText(mFragment.getContext(),
                        mFragment.getString(R.string.positive_response_user_empty),
                        Toast.LENGTH_SHORT).show();
            } else {
                String listUsers = "";
                for (int i = 0; i < likeUsers.size(); i++) {
                    listUsers += Integer.toString(i + 1) + ". " + likeUsers.get(i) + "\n";
                }

                // Show the result in a dialog
                AlertDialog.Builder dialogBuilder;

                dialogBuilder = new AlertDialog.Builder(mFragment.getContext())
                        .setTitle(mFragment.getMainActivity().getString(R.string.positive_response_user))
                        .setMessage(listUsers);

                AlertDialog dialog = dialogBuilder.create();
                // The title and message views looked up below exist only once the dialog has been
                // shown, so this call must come first.
                dialog.show();

                //Get the dialog title textview id
                int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
                TextView tv = (TextView) dialog.findViewById(textViewId);
                tv.setTextColor(mFragment.getResources().getColor(R.color.white));

                //Get the dialog message textview id
                int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
                TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

                FontHelper.changeFontToGothic(tv, 0);
                FontHelper.changeFontToGothic(messageTv, 1);

                // Sets the message line height to 1.3 times normal with no extra added spacing.
                messageTv.setLineSpacing(0.0f, 1.3f);
            }
        }
    }
}
