/*
 * Drives the circle map screen by running cloud tasks under a time limit and handing their results
 * to the fragment, which owns the map, marker lists and snackbars. Member and circle records are
 * drawn one at a time through a shared cursor: a load stores the result list in currentCircleLogs,
 * shows the first entry and leaves trackLoadedMember pointing at the next one. Each later loadNext
 * call shows one more entry, and once the cursor reaches the end of the list it centers the map.
 * Incoming push messages in JSON form are checked, enriched with a fetched user or circle record
 * and shown as new map entries. The class also confirms and opens circle history, uploads image
 * messages and crops bitmaps to a circle.
 */
package com.norvivan.client.alarmbutton.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.FetchUserTask;
import com.norvivan.client.data.net.tasks.FindLastLogRecordOfCircle;
import com.norvivan.client.data.net.tasks.FindLastLogRecordsOfAllJoinedCirclesTask;
import com.norvivan.client.data.net.tasks.FindLastLogRecordsOfAllUsersInJoinedCircleTask;
import com.norvivan.client.data.net.tasks.GetCirclePermitTask;
import com.norvivan.client.data.net.tasks.UpdateCirclePermitTask;
import com.norvivan.client.data.net.tasks.UpdateUserTask;
import com.norvivan.client.data.net.tasks.UploadPictureTask;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.FindingLogRecordsForUserResponse;
import com.norvivan.client.domain.entity.GeoPoint;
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

/**
 * Each task subscriber keeps a processedNext flag, so an onCompleted that arrives before any
 * onNext is treated as the time limit running out.
 */
public class CircleMapPresenter {
    /**
     * These three fields are filled by CircleMapPresenter_MembersInjector when the constructor
     * calls inject, and every task below needs all three.
     */
    @Inject
    ObserveOn mObserveOn;
    @Inject
    SubscribeOn mSubscribeOn;
    @Inject
    CloudImpl mCloudImpl;

    CircleMapFragment mFragment = null;
    /**
     * Index of the next entry in currentCircleLogs to draw; it stays -1 until the first load
     * result arrives.
     */
    private int trackLoadedMember = -1;
    /**
     * Result list of the most recent member or circle load; it stays null until one succeeds.
     */
    private List<LogRecord> currentCircleLogs = null;

    /**
     * The fragment must already be attached to an activity, because the application component used
     * for injection is reached through getActivity().
     */
    public CircleMapPresenter(CircleMapFragment fragment) {
        mFragment = fragment;

        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);
    }


    /**
     * Fetches the current user's circle permits with a 20 second limit and passes the list to the
     * fragment. A null list is also passed on, after being logged.
     */
    public void loadCircles(){
        GetCirclePermitTask task = new GetCirclePermitTask(mCloudImpl,
                mSubscribeOn, mObserveOn, ParseUser.getCurrentUser().getObjectId());
        // A timeout or an error shows snackbar 3, and the circle lists are then left untouched.
        task.executeWithTimeLimit(20000, new Subscriber<List<CirclePermit>>() {
            boolean processedNext = false;
            @Override public void onCompleted() {
                if(!processedNext){
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                }
            }
            @Override public void onError(Throwable e) { mFragment.showSnackbar(3); }
            @Override public void onNext(List<CirclePermit> circles) {
                processedNext = true;
                if(circles == null){
                    Log.v("TEST", "Null circles");
                }
                else{
                    Log.v("TEST", "Circle size = " + circles.size());

                    for(int i = 0; i < circles.size(); i++) {
                        Log.v("TEST", "circle name = " + circles.get(i).getInviterCircle().getCircleName());
                        Log.v("TEST", "proCircle = " + circles.get(i).getInviterCircle().getProCircle());
                        if(circles.get(i).getInviterCircle().getParent() != null)
                            Log.v("TEST", "parentCircle = " + circles.get(i).getInviterCircle().getParent().getObjectId());
                        else
                            Log.v("TEST", "parentCircle = null");
                    }
                }
                mFragment.updateCircleLists(circles);
            }
        });
    }

    /**
     * A null circle only clears the map. Otherwise the last record of each user in the circle is
     * fetched, and drawing then starts with the first record.
     */
    public void loadCircleMember(Circle circle) {
        if(circle == null){
            mFragment.map.clear();
        }
        else {
            FindLastLogRecordsOfAllUsersInJoinedCircleTask task =
                    new FindLastLogRecordsOfAllUsersInJoinedCircleTask(mCloudImpl, mSubscribeOn, mObserveOn,
                            mFragment.getMainActivity().getCurrentUserId(), circle.getObjectId());
            task.executeWithTimeLimit(20000, new Subscriber<FindingLogRecordsForUserResponse>() {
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
                public void onNext(FindingLogRecordsForUserResponse logs) {
                    processedNext = true;
                    Log.v("TEST", "Logs received. Size = " + logs.getResult().size());
                    currentCircleLogs = logs.getResult();
                    // Resets the fragment's marker state before the new records are drawn, so
                    // markers from a previously shown circle are not mixed in.
                    mFragment.markers = new ArrayList<>();
                    mFragment.logs = new ArrayList<>();
                    mFragment.shownMarker = -1;
                    mFragment.map.clear();

                    // The post-increment shows entry 0 and leaves the cursor at 1. For three
                    // records this shows index 0 now, then indexes 1 and 2 through
                    // loadNextCircleMember, and the third call after that finds 3 == size and
                    // centers the map.
                    trackLoadedMember = 0;
                    // An empty result draws nothing.
                    if (!currentCircleLogs.isEmpty()) {
                        mFragment.showUserRecordOnMap(currentCircleLogs.get(trackLoadedMember++));
                    }
                }
            });
        }
    }

    /**
     * Must only be called after loadCircleMember has stored a result, since currentCircleLogs is
     * read here without a null check.
     */
    public void loadNextCircleMember(){
        if (trackLoadedMember < currentCircleLogs.size()) {
            mFragment.showUserRecordOnMap(currentCircleLogs.get(trackLoadedMember++));
        }
        else {
            mFragment.centerMapViewWithZoom();
        }
    }


    /**
     * A count of zero clears the map without any network call. Any other count fetches the last
     * record of each joined circle, whatever the exact count is.
     */
    public void loadAllCircleMember(int numberOfReceivingCircles){
        if(numberOfReceivingCircles == 0){
            mFragment.map.clear();
        }
        else {
            FindLastLogRecordsOfAllJoinedCirclesTask task =
                    new FindLastLogRecordsOfAllJoinedCirclesTask(mCloudImpl, mSubscribeOn, mObserveOn,
                            mFragment.getMainActivity().getCurrentUserId());
            task.executeWithTimeLimit(20000, new Subscriber<FindingLogRecordsForUserResponse>() {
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
                public void onNext(FindingLogRecordsForUserResponse logs) {
                    processedNext = true;
                    Log.v("TEST", "Logs received. Size = " + logs.getResult().size());
                    currentCircleLogs = logs.getResult();
                    // Unlike loadCircleMember, this also restarts the fragment's color index, so
                    // circle markers are colored from the start again on each load.
                    mFragment.colorIndex = 0;
                    mFragment.markers = new ArrayList<>();
                    mFragment.logs = new ArrayList<>();
                    mFragment.shownMarker = -1;
                    mFragment.map.clear();

                    trackLoadedMember = 0;
                    // As in loadCircleMember, an empty result list draws nothing.
                    if (!currentCircleLogs.isEmpty()) {
                        mFragment.showCircleRecordOnMap(currentCircleLogs.get(trackLoadedMember++));
                    }
                }
            });
        }
    }

    /**
     * Advances the same cursor and list as loadNextCircleMember, so mixing the two modes moves one
     * shared position. The call does nothing while no load has completed or the fragment is null.
     */
    public void loadNextCircleLog(){
        if(currentCircleLogs!=null && mFragment!= null) {
            if (trackLoadedMember < currentCircleLogs.size()) {
                mFragment.showCircleRecordOnMap(currentCircleLogs.get(trackLoadedMember++));
            }
            else {
                mFragment.centerMapViewWithZoom();
            }
        }
    }

    /**
     * Saves the permit under its own object id. Only a successful reply refreshes the fragment's
     * highlight, and a timeout or error shows snackbar 3.
     */
    public void updateCirclePermit(CirclePermit circlePermit){
        UpdateCirclePermitTask task = new UpdateCirclePermitTask(mCloudImpl,
                mSubscribeOn, mObserveOn, circlePermit.getObjectId(), circlePermit);
        task.executeWithTimeLimit(20000, new Subscriber<CirclePermit>() {
            boolean processedNext = false;
            @Override public void onCompleted() {
                if(!processedNext){
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    mFragment.showSnackbar(3);
                }
            }
            @Override public void onError(Throwable e) { mFragment.showSnackbar(3); }
            @Override public void onNext(CirclePermit circlePermit) {
                processedNext = true;
                mFragment.updateHighLight();
            }
        });
    }

    /**
     * Sends a partial User holding only the new location message as an update of the logged-in
     * user. With no logged-in user no request is made, and failures are only logged, with no
     * snackbar.
     */
    public void updateLocationSharingMessage(String message){
        User user = new User();
        user.setLocationMessage(message);
        // The class name is cleared on this partial object before it is passed to UpdateUserTask.
        user.setClassName(null);

        if(ParseUser.getCurrentUser() != null) {
            UpdateUserTask task = new UpdateUserTask(mCloudImpl, mSubscribeOn, mObserveOn,
                    ParseUser.getCurrentUser().getObjectId(), user);
            task.executeWithTimeLimit(20000, new Subscriber<User>() {
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext) {
                        Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(User updatedAt) {
                    processedNext = true;
                }
            });
        }
    }


    /**
     * Returns a new ARGB_8888 bitmap in which only the pixels inside a circle keep the source
     * image. The circle is centered, with a radius of half the width, so for a 100x60 bitmap the
     * radius 50 runs past the top and bottom, and only the left and right sides come out rounded.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the circle ends up with
        // alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opaque alpha of this color matters. SRC_IN below keeps the source pixels
        // wherever the circle has been drawn and shows none of the grey itself.
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);

        // SRC_IN scales each source pixel by the alpha already on the canvas, so the circle acts
        // as a mask for the second draw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Reads alert, latitude, longitude, action, date and userId from a push message. org.json's
     * getString throws JSONException for a missing key, which ends up in the catch below, so
     * nothing is drawn.
     */
    public void convertJSONToUserLog(JSONObject message){
        try {
            String logMessage = message.getString("alert");
            GeoPoint location = new GeoPoint(
                    Double.parseDouble(message.getString("latitude")),
                    Double.parseDouble(message.getString("longitude"))
            );
            String action = message.getString("action");
            String creationDateInString = message.getString("date");

            // The popup user is set before the circle filter below, so it changes even when the
            // message is then dropped.
            mFragment.currentUserPopup = message.getString("userId");

            // The message is dropped only when its circleId and the current circle's id are both
            // known and differ. Without a current circle, or without a circleId key, it goes on to
            // be shown.
            if(message.has("circleId")){
                String circleId = message.getString("circleId");
                if(circleId != null &&
                        mFragment.getMainActivity() != null &&
                        mFragment.getMainActivity().getCurrentCircle() != null &&
                        mFragment.getMainActivity().getCurrentCircle().getObjectId() != null) {
                    if(!circleId.equals(mFragment.getMainActivity().getCurrentCircle().getObjectId()))
                        return;
                }
            }


            // The user is fetched so the new LogRecord can carry a full User. The parsed values
            // are captured by the subscriber and used only once that user arrives.
            FetchUserTask task = new FetchUserTask(mCloudImpl,
                    mSubscribeOn, mObserveOn, message.getString("userId"));
            task.executeWithTimeLimit(20000, new Subscriber<User>() {
                boolean processedNext = false;
                @Override public void onCompleted() {
                    if(!processedNext){
                        Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    }
                }
                @Override public void onError(Throwable e) {
                    Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }
                @Override public void onNext(User user)
                {
                    processedNext = true;
                    LogRecord log = new LogRecord(logMessage, location, user);
                    log.setEventType(action);
                    log.setCreationDateInString(creationDateInString);
                    mFragment.showNewUserRecordOnMap(log);
                }
            });

        } catch (JSONException e) {
            Log.v("TEST", "JSON parsing error");
            e.printStackTrace();
        }

    }

    /**
     * Clears the popup user, and then acts only when the message has a circleId. circleName is
     * then also required, and its absence throws into the catch. The circle's last record is
     * fetched and shown with the name from the message.
     */
    public void convertJSONToCircleLog(JSONObject message){
        try {
            // The fields are read only to check that the message is complete
            String logMessage = message.getString("alert");
            GeoPoint location = new GeoPoint(
                    Double.parseDouble(message.getString("latitude")),
                    Double.parseDouble(message.getString("longitude"))
            );
            String action = message.getString("action");
            String creationDateInString = message.getString("date");

            mFragment.currentUserPopup = null;

            if(message.has("circleId")){
                String circleId = message.getString("circleId");
                String circleName = message.getString("circleName");

                if(circleId == null || circleName == null){
                    return;
                }

                FindLastLogRecordOfCircle task = new FindLastLogRecordOfCircle(mCloudImpl,
                        mSubscribeOn, mObserveOn, circleId);
                task.executeWithTimeLimit(20000, new Subscriber<List<LogRecord>>() {
                    boolean processedNext = false;
                    @Override public void onCompleted() {
                        if(!processedNext){
                            Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                        }
                    }
                    @Override public void onError(Throwable e) {
                        Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(List<LogRecord> logs)
                    {
                        processedNext = true;
                        // Only the first record is used. The flag passed on is false for a regular
                        // circle record and true for a pro circle record, and a record with
                        // neither is ignored.
                        if(logs.size()!= 0) {
                            if (logs.get(0).getCircle() != null) {
                                mFragment.showNewCircleRecordOnMap(logs.get(0), circleName, false);
                            } else if (logs.get(0).getProCircle() != null) {
                                mFragment.showNewCircleRecordOnMap(logs.get(0), circleName, true);
                            }
                        }
                    }
                });
            }


        } catch (JSONException e) {
            Log.v("TEST", "JSON parsing error");
            e.printStackTrace();
        }
    }


    /**
     * Shows an OK/Cancel dialog, and only OK opens the history for circleId. Nothing is shown when
     * the fragment or its activity is missing.
     */
    public void confirmOpenHistory(final String circleId){

        if(mFragment != null && mFragment.getMainActivity() != null) {
            String title = mFragment.getMainActivity().getString(R.string.group_history);
            String message = mFragment.getMainActivity().getString(R.string.go_to_history_question_new);

            AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getMainActivity());
            builder.setMessage(message)
                    .setTitle(title);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    openCircleHistory(circleId);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            // The title and message views are found by their framework resource names. This
            // happens after show(), because AlertDialog builds its views and buttons only when
            // shown, so getButton would return null before that.
            int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setTextColor(mFragment.getResources().getColor(R.color.white));
            Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(mFragment.getResources().getColor(R.color.white));

            int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
            TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

            Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

            // The numeric third argument differs only for the message view.
            FontHelper.changeFontToGothic(mFragment.getMainActivity(), tv, 0);
            FontHelper.changeFontToGothic(mFragment.getMainActivity(), messageTv, 1);
            FontHelper.changeFontToGothic(mFragment.getMainActivity(), nbutton, 0);
            FontHelper.changeFontToGothic(mFragment.getMainActivity(), pbutton, 0);

            messageTv.setLineSpacing(0, 1.3f);
        }
    }

    /**
     * Uses a shorter 5 second limit than the other tasks. The first permit found for this circle
     * becomes the activity's current editing permit and circle before the history opens. A null
     * id, or an empty or null result, does nothing.
     */
    public void openCircleHistory(String circleId){
        if(circleId != null){
            GetCirclePermitTask task = new GetCirclePermitTask(mCloudImpl,
                    mSubscribeOn, mObserveOn, ParseUser.getCurrentUser().getObjectId(), circleId);
            task.executeWithTimeLimit(5000, new Subscriber<List<CirclePermit>>() {
                boolean processedNext = false;
                @Override public void onCompleted() {
                    if(!processedNext){
                        Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                        mFragment.showSnackbar(3);
                    }
                }
                @Override public void onError(Throwable e) { mFragment.showSnackbar(3); }
                @Override public void onNext(List<CirclePermit> circlePermits)
                {
                    processedNext = true;
                    if(circlePermits != null && circlePermits.size() != 0) {
                        if (mFragment.getMainActivity() != null) {
                            mFragment.getMainActivity().setCurrentEditingCirclePermit(circlePermits.get(0));
                            mFragment.getMainActivity().setCurrentEditingCircle(circlePermits.get(0).getInviterCircle(), 0);
                            mFragment.getMainActivity().openCircleHistory();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 into the app's files directory, uploads it with a
     * 30 second limit, and on success sends a log record tagged "App" that carries the uploaded
     * picture.
     */
    public void uploadImageMessage(final Buddy buddy, final String caption, Bitmap bitmap, final int messageType){
        if(mFragment != null && mFragment.getMainActivity() != null &&
                mFragment.getMainActivity().getPresenter() != null && bitmap != null){

            // The file name is fixed, so each call overwrites the file written by the previous
            // one.
            File f = new File(mFragment.getActivity().getApplicationContext().getFilesDir(),
                    "3" + ".jpeg");
            try {
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
                out.close();

                Log.v("TEST", "File: " + f.getAbsolutePath());


                UploadPictureTask pic_task = new UploadPictureTask(mCloudImpl,
                        mSubscribeOn, mObserveOn, f);
                pic_task.executeWithTimeLimit(30000, new Subscriber<Picture>() {
                    boolean processedNext = false;
                    @Override public void onCompleted() {
                        if(!processedNext){
                            Log.v("TEST", "Cannot done the picture uploading. Network operation takes too long.");
                            mFragment.showSnackbar(3);
                        }
                    }
                    @Override public void onError(Throwable e) {
                        Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                        e.printStackTrace();
                        mFragment.showSnackbar(3);
                    }
                    @Override public void onNext(Picture picture)
                    {
                        processedNext = true;
                        mFragment.getMainActivity().getPresenter()
                                .sendLogRecord(buddy, "App", messageType, caption, mFragment, picture);
                    }
                });

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
