/*
 * Sends the follow-up network calls for adding a member to a circle: an invitation email, an
 * invitation push and the deletion of a circle permit. The constructor keeps the hosting fragment
 * and the application context, then fills the injected cloud and scheduler fields through the
 * application's net component, so it must finish before any send method runs. Each method builds
 * its parameter object, wraps it in a task together with those three injected values and runs it
 * with the limit 20000L. The outcome is logged from an anonymous Subscriber.
 */
package com.norvivan.client.alarmbutton.addmember;

import android.content.Context;
import android.util.Log;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.DeleteCirclePermitTask;
import com.norvivan.client.data.net.tasks.SendInvitationPushTask;
import com.norvivan.client.data.net.tasks.TutorialEmailTask;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.PushParams;
import com.norvivan.client.domain.entity.PushResponse;
import com.norvivan.client.domain.entity.TutorialEmailParams;
import com.norvivan.client.domain.entity.TutorialEmailResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import javax.inject.Inject;

import rx.Subscriber;

public class AddMemberPresenter {

    private static final String TAG = AddMemberPresenter.class.getName();

    AddMemberFragment mFragment;
    private final Context mContext;

    @Inject CloudImpl mCloudImpl;
    @Inject ObserveOn mObserveOn;
    @Inject SubscribeOn mSubscribeOn;

    public AddMemberPresenter(AddMemberFragment fragment) {

        //Add Injector
        mFragment = fragment;
        // The fragment must already be attached to an activity, since getActivity() is called here
        // and again on the next line. The application context is kept for building the push text
        // in sendInvitePush.
        mContext = fragment.getActivity().getApplicationContext();
        ((BuddyApplication)mFragment.getActivity().getApplication()).getNetComponent().inject(this);
    }

    public void sendInviteEmail(ParseUser user, String recipientEmail) {
        //Send email to newly added friend.
        TutorialEmailParams emailData = new TutorialEmailParams();
        emailData.setRecipientEmail(recipientEmail);
        // Both strings are formatted from the sender's "name" field. For a sender named Sam, the
        // subject template gets "Sam" as its only argument, while the body gets the name, the
        // sender's email and the recipient's email in that order.
        emailData.setSubject(mFragment.getString(R.string.invitation_email_subject_new, user.getString("name")));
        emailData.setText(mFragment.getString(R.string.invitation_email_body_new, user.getString("name"), user.getEmail(), recipientEmail));

        //Execute the task.
        TutorialEmailTask mTutorialEmailTask = new TutorialEmailTask(mCloudImpl, mSubscribeOn, mObserveOn, emailData);
        mTutorialEmailTask.executeWithTimeLimit(20000L, new Subscriber<TutorialEmailResponse>() {

            //#TEST
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                if(!processedNext) {
                    Log.v("TEST", "Cannot send the email. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TutorialEmailResponse response) {
                //#TEST Indicate that we got a response.
                processedNext = true;
                Log.v("TEST", "Invitation email sent success");
            }
        });
    }

    public void sendInvitePush(ParseUser user, CirclePermit permit, Circle circle) {
        // The push goes from the current user's object id to the permit recipient's object id,
        // stamped with the current time as dd/MM/yyyy HH:mm. The alert joins name, message and
        // circle name, so Sam and circle Family give "Sam <group_push_message> (Family)"; it also
        // carries contentAvailable 1 and action "Invitation".
        PushParams pushData = new PushParams.PushParamsBuilder().userId(user.getObjectId()).recipientId(permit.getRecipient().getObjectId()).date(BuddyApplication.getDate(System.currentTimeMillis(), "dd/MM/yyyy HH:mm")).alert(user.getString("name") + " " + mContext.getString(R.string.group_push_message) + " (" + circle.getCircleName() + ")").contentAvailable(1).action("Invitation").build();

        //Execute task.
        SendInvitationPushTask mSendInvitationPushTask = new SendInvitationPushTask(mCloudImpl, mSubscribeOn, mObserveOn, pushData);
        mSendInvitationPushTask.executeWithTimeLimit(20000L, new Subscriber<PushResponse>() {
            //#TEST
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                if(!processedNext) {
                    Log.v("TEST", "Cannot done the push. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PushResponse response) {
                //Indicate that the network operation is completed and we have a response.
                processedNext = true;
                //#Success
                Log.v("TEST","Invitation push success");
            }
        });
    }

    public void deletePermit(CirclePermit permit) {
        // Only the permit's object id is sent; the rest of the CirclePermit is not used by the
        // task.
        DeleteCirclePermitTask mDeleteCirclePermitTask = new DeleteCirclePermitTask(mCloudImpl, mSubscribeOn, mObserveOn, permit.getObjectId());
        mDeleteCirclePermitTask.executeWithTimeLimit(20000L, new Subscriber<CirclePermit>() {
            //#TEST
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                if(!processedNext) {
                    Log.v("TEST", "Cannot done the push. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CirclePermit circlePermit) {
                //Indicate that the network operation is completed and we have a response.
                processedNext = true;
            }
        });

    }
}
