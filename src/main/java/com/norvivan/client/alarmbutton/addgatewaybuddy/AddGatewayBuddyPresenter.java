/*
 * Links a gateway device, identified by a MAC address, to the signed-in Parse user and reports the
 * outcome through the owning AddGatewayBuddyFragment. The constructor injects the cloud client and
 * both schedulers from the application's net component, so linkBuddyToUser can run right after
 * construction. That method runs a LinkBuddyToUserTask under a time limit and routes the response
 * to the fragment's success, failure or error dialog. The QR methods only forward to the fragment.
 */
package com.norvivan.client.alarmbutton.addgatewaybuddy;

import android.util.Log;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.LinkBuddyToUserTask;
import com.norvivan.client.domain.entity.LinkBuddyResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import javax.inject.Inject;

import rx.Subscriber;

public class AddGatewayBuddyPresenter {
    private final String TAG = AddGatewayBuddyPresenter.class.getName();

    @Inject
    ObserveOn mObserveOn;
    @Inject
    SubscribeOn mSubscribeOn;
    @Inject
    CloudImpl mCloudImpl;

    private AddGatewayBuddyFragment mFragment;

    /**
     * The fragment must already be attached, because injection reaches the application through
     * getActivity(), which is cast to BuddyApplication.
     */
    @Inject
    public AddGatewayBuddyPresenter(AddGatewayBuddyFragment fragment) {
        this.mFragment = fragment;
        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);
    }

    public void linkBuddyToUser(String macAddress) {

        // ParseUser.getCurrentUser() returns null when nobody is signed in, so a signed-in user is
        // a precondition here.
        LinkBuddyToUserTask linkBuddyToUserTask = new LinkBuddyToUserTask(mCloudImpl, mSubscribeOn, mObserveOn, macAddress, ParseUser.getCurrentUser().getObjectId());
        linkBuddyToUserTask.executeWithTimeLimit(20000L, new Subscriber<LinkBuddyResponse>() {
            // Set by onNext so that onCompleted can tell a stream that delivered a response from
            // one that completed with none.
            boolean processedNext = false;
            @Override
            public void onCompleted() {
                // Completion without any response is shown as the same cannot-link dialog as an
                // error, and only while the fragment is still added.
                if (!this.processedNext) {
                    Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                    if (mFragment.isAdded()) {
                        mFragment.createDialog(R.string.cannot_link_title, R.string.check_internet_access_parse);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                if (mFragment.isAdded()) {
                    mFragment.createDialog(R.string.cannot_link_title, R.string.check_internet_access_parse);
                }
            }

            @Override
            public void onNext(LinkBuddyResponse res) {
                this.processedNext = true;
                if (mFragment != null) {
                    // A null result shows the error dialog. A justCreated of false calls failLink.
                    // A justCreated of true or null falls through to successLink.
                    if (res.getResult() == null) {
                        mFragment.createDialog(R.string.cannot_link_title, R.string.check_internet_access_parse);
                    }
                    else if (res.getResult().getJustCreated() != null && !res.getResult().getJustCreated()) {
                        if (!res.getResult().getJustCreated()) {
                            mFragment.failLink(res.getResult());
                        }
                    }
                    else {
                        mFragment.successLink(res.getResult());
                    }
                }

            }
        });
    }

    /**
     * Forwards only when the fragment and its MainActivity both exist. Otherwise the call does
     * nothing.
     */
    public void addBuddyByQR() {
        if ( null != mFragment && null != mFragment.getMainActivity() ) {
            mFragment.addBuddyByQR();
        }
    }

    public void addBuddyByQRManually() {
        if ( null != mFragment && null != mFragment.getMainActivity() ) {
            mFragment.addBuddyByQRManually();
        }
    }
}
