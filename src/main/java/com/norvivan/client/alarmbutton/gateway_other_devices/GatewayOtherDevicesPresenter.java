/*
 * Drives the linked-device screen. It fetches the current user's linked MBus devices, deletes,
 * renames and links devices through cloud tasks, and hands results back to the fragment. Each task
 * runs through executeWithTimeLimit with an inline Subscriber whose processedNext flag separates a
 * completion that delivered data from one that ended without any, which is logged as too slow. A
 * successful rename triggers a fresh loadLinkedMBus, so the list is fetched again rather than
 * edited locally.
 */
package com.norvivan.client.alarmbutton.gateway_other_devices;

import android.util.Log;
import android.view.View;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.DeleteLinkedMbusTask;
import com.norvivan.client.data.net.tasks.FetchLinkedMBusTask;
import com.norvivan.client.data.net.tasks.LinkMBusToUserTask;
import com.norvivan.client.data.net.tasks.UpdateMBusTask;
import com.norvivan.client.domain.entity.FetchLinkedMBusRequest;
import com.norvivan.client.domain.entity.LinkMBusResponse;
import com.norvivan.client.domain.entity.MBus;
import com.norvivan.client.domain.entity.MBusUpdateParams;
import com.norvivan.client.domain.entity.MBusUpdateResponse;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.parse.ParseUser;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class GatewayOtherDevicesPresenter {
    private static final String TAG = GatewayOtherDevicesPresenter.class.getName();

    /**
     * Screen that this presenter renders into. The network fields below are filled only by the
     * injection in the constructor.
     */
    private GatewayOtherDevicesFragment mFragment;
    @Inject
    SubscribeOn mSubscribeOn;
    @Inject
    ObserveOn mObserveOn;
    @Inject
    CloudImpl mCloudImpl;


    /**
     * The fragment must already be attached, because its activity's application supplies the
     * component that fills mSubscribeOn, mObserveOn and mCloudImpl. Until inject returns, those
     * fields are null.
     */
    @Inject
    public GatewayOtherDevicesPresenter(GatewayOtherDevicesFragment f) {
        mFragment = f;

        // inject the network dependencies
        ((BuddyApplication) f.getActivity().getApplication())
                .getNetComponent()
                .inject(this);
    }

    public void loadLinkedMBus() {
        // Does nothing when the fragment or its main activity is gone, so no loading state is
        // shown after detaching.
        if (mFragment != null && mFragment.getMainActivity() != null) {
            //show loading
            mFragment.container_View.setVisibility(View.INVISIBLE);
            mFragment.loading_View.setVisibility(View.VISIBLE);

            FetchLinkedMBusRequest request = new FetchLinkedMBusRequest();
            // The request is keyed by the main activity's current user id.
            request.user = new User(mFragment.getMainActivity().getCurrentUserId());

            FetchLinkedMBusTask fetchLinkedMBusTask = new FetchLinkedMBusTask(mCloudImpl,
                    mSubscribeOn,
                    mObserveOn,
                    request);
            fetchLinkedMBusTask.executeWithTimeLimit(20000L,
                    new Subscriber<List<MBus>>() {
                        boolean  processedNext = false;

                        @Override
                        public void onCompleted() {
                            // A completion with no onNext is treated as the time limit ending the
                            // task. Nothing in the UI changes here, so the loading view keeps its
                            // state.
                            if (processedNext == false) {
                                Log.i(TAG, "The downloading task takes too long. " +
                                        "Terminate it!");
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            Log.i(TAG, "FetchLinkedMBusTask");
                            Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());

                            // Error and data callbacks both restore the container and stop the
                            // pull-to-refresh spinner, so the spinner does not stay running after
                            // a failed fetch.
                            if (mFragment != null && mFragment.getMainActivity() != null) {
                                //hide loading
                                mFragment.container_View.setVisibility(View.VISIBLE);
                                mFragment.loading_View.setVisibility(View.INVISIBLE);
                                mFragment.mbusesLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onNext(List<MBus> data) {
                            processedNext = true;

                            if (mFragment != null && mFragment.getMainActivity() != null) {
                                //hide loading

                                mFragment.container_View.setVisibility(View.VISIBLE);
                                mFragment.loading_View.setVisibility(View.INVISIBLE);
                                mFragment.mbusesLayout.setRefreshing(false);

                                // The views are restored before rendering, so the new list appears
                                // in a visible container.
                                mFragment.renderLinkedMBusList(data);
                            }
                        }
                    });
        }

    }

    /**
     * A null device is ignored and the device is identified by its object id. The fragment is told
     * only on success; errors and timeouts are just logged.
     */
    public void deleteLinkedMBus(MBus mbus) {
        if (mbus != null) {
            DeleteLinkedMbusTask deleteLinkedMbusTask = new DeleteLinkedMbusTask(mCloudImpl,
                    mSubscribeOn,
                    mObserveOn,
                    mbus.getObjectId());
            deleteLinkedMbusTask.executeWithTimeLimit(20000L,
                    new Subscriber<MBus>() {
                        boolean  processedNext = false;

                        @Override
                        public void onCompleted() {
                            if (processedNext == false) {
                                Log.i(TAG, "The downloading task takes too long. " +
                                        "Terminate it!");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i(TAG, "DeleteLinkedBuddyTask");
                            Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                        }

                        @Override
                        public void onNext(MBus data) {
                            processedNext = true;

                            if (mFragment != null && mFragment.getMainActivity() != null) {

                                mFragment.successDeleteLinkedMBus();

                            }
                        }
                    });
        }
    }

    public void updatedLinkedMBus(MBus mbus, String name) {
        // A null or empty name is rejected before any request is made. The device is addressed by
        // its MBus id, not its object id.
        if (mbus != null && name != null && name.length() != 0) {
            Log.i(TAG, "updatedLinkedMBus: address = " + mbus.getMBusId());
            Log.i(TAG, "updatedLinkedMBus: buddyName = " + name);

            MBusUpdateParams params = new MBusUpdateParams(mbus.getMBusId(), name);

            UpdateMBusTask updateMBusTask = new UpdateMBusTask(mCloudImpl,
                    mSubscribeOn,
                    mObserveOn,
                    params);

            updateMBusTask.executeWithTimeLimit(20000L,
                    new Subscriber<MBusUpdateResponse>() {
                boolean  processedNext = false;

                @Override
                public void onCompleted() {
                    if (processedNext == false) {
                        Log.v("TEST", "Cannot done the update. Network operation " +
                                "takes too long.");
                        // The same snackbar code, 3, is shown on both timeout and error.
                        mFragment.showSnackbar(3);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mFragment.showSnackbar(3);
                }

                @Override
                public void onNext(final MBusUpdateResponse updatedBuddy) {

                    processedNext = true;
                    // Reloads the whole list, so the new name comes from the server instead of
                    // being patched into the local item.
                    loadLinkedMBus();

                }
            });

        }
    }

    public void addMBus() {
        if (mFragment != null && mFragment.getMainActivity() != null) {

            mFragment.addMBus();

        }
    }

    public void linkMBusToUser(String manufacture,
                               String mBusId,
                               int deviceType,
                               int deviceVersion) {
        // Unlike loadLinkedMBus, this takes the owner id from ParseUser's current user.
        LinkMBusToUserTask linkMBusToUserTask
                = new LinkMBusToUserTask(mCloudImpl,
                mSubscribeOn,
                mObserveOn,
                manufacture,
                mBusId,
                deviceType,
                deviceVersion,
                ParseUser.getCurrentUser().getObjectId());


        linkMBusToUserTask.executeWithTimeLimit(20000L,
                new Subscriber<LinkMBusResponse>() {
                    boolean processedNext = false;

                    @Override
                    public void onCompleted() {
                        if (!processedNext) {
                            Log.i(TAG, "Cannot done the update. Network operation " +
                                    "takes too long.");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final LinkMBusResponse response) {

                        processedNext = true;

                        if (mFragment != null) {

                            // A null result shows the connectivity dialog. A justCreated of null
                            // or true counts as a successful link, and false passes the result to
                            // failLink.
                            if (response.getResult() == null) {

                                mFragment.createDialog(R.string.cannot_link_title,
                                        R.string.check_internet_access_parse);

                            } else if (response.getResult().getJustCreated() == null
                                    || response.getResult().getJustCreated() == true) {

                                mFragment.successLink(response.getResult());

                            } else {
                                if (response.getResult().getJustCreated() == false) {
                                    mFragment.failLink(response.getResult());
                                }
                            }
                        }
                    }


                });
    }
}
