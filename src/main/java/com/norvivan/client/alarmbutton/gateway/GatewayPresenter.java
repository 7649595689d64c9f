/*
 * Connects the gateway screen to the local Realm table of added gateways, to the Wi-Fi manager
 * that lists networks for configuration, and to cloud tasks that fetch and update gateway records.
 * The application's network component fills the @Inject fields inside the constructor, so cloud
 * tasks can be built right after construction. Wi-Fi setup spans several calls: initWifiConfig
 * stores the target MAC and opens the dialog, then ssid and password must be assigned before
 * startWifiConfig sends all three. Results flow back by writing into the fragment's maps and lists
 * and then calling its refreshGatewayList.
 */
package com.norvivan.client.alarmbutton.gateway;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.data.entity.GatewayRealm;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.FetchGatewaysInfoTask;
import com.norvivan.client.data.net.tasks.UpdateGatewayDataTask;
import com.norvivan.client.domain.entity.GatewayParse;
import com.norvivan.client.domain.entity.GatewaysInfoParam;
import com.norvivan.client.domain.entity.GatewaysInfoResponse;
import com.norvivan.client.domain.entity.GeoPoint;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class GatewayPresenter {

    private final static String TAG = GatewayPresenter.class.getName();

    private WifiManager wifi;
    private GatewayFragment mFragment;
    /**
     * Target of the Wi-Fi and detail dialogs. initWifiConfig and initDetailConfig set it, and
     * startWifiConfig reads it.
     */
    public String gatewayMac;
    public String gatewayName;
    public String gatewayAddress;
    public String gatewayLabelLocation;
    public String ssid;
    public String password;
    public int security;
    /**
     * Overwritten on each fetchGatewayData call, either from the last best location or from the
     * fixed fallback coordinates.
     */
    public double latitude;
    public double longitude;

    @Inject
    CloudImpl mCloudImpl;

    @Inject
    SubscribeOn mSubscribeOn;

    @Inject
    ObserveOn mObserveOn;

    @Inject
    public GatewayPresenter(GatewayFragment f) {
        mFragment = f;
        // Taken from the application context rather than the fragment. The Wi-Fi methods fetch it
        // again lazily if it is null.
        wifi = (WifiManager) mFragment.getMainActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ((BuddyApplication) f.getActivity().getApplication()).getNetComponent().inject(this);
    }

    /**
     * Builds a new list holding the MAC of every stored gateway, in query order. An empty table
     * gives an empty list, not null.
     */
    static public List<String> getGatewayMacListFromDatabase() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<GatewayRealm> gateway_query = realm.where(GatewayRealm.class).findAll();
        List<String> gatewayList = new ArrayList<>();
        if (gateway_query.size() > 0) {
            for (int i=0; i<gateway_query.size(); i++) {
                gatewayList.add(gateway_query.get(i).getGatewayMac());
            }
        }
        return gatewayList;
    }

    /**
     * Returns the same MAC list as the method above; removeGatewayFromDatabase reloads the
     * fragment's alreadyAddedGateway through this one.
     */
    static public List<String> getGatewayListFromDatabase() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<GatewayRealm> gateway_query = realm.where(GatewayRealm.class).findAll();
        List<String> gatewayList = new ArrayList<>();
        if (gateway_query.size() > 0) {
            for (int i=0; i<gateway_query.size(); i++) {
                gatewayList.add(gateway_query.get(i).getGatewayMac());
            }
        }
        return gatewayList;
    }


    public void removeGatewayFromDatabase(final String gatewayMac) {
        Realm realm = Realm.getDefaultInstance();
        // Deletes every row with this MAC on a background Realm. The fragment is updated only in
        // the success callback, so a failed delete leaves the screen unchanged.
        realm.executeTransactionAsync(new Realm.Transaction(){
            @Override
            public void execute(Realm bgRealm) {
                RealmResults<GatewayRealm> gateway_query = bgRealm.where(GatewayRealm.class).equalTo("gatewayMac", gatewayMac).findAll();
                gateway_query.deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess(){
            @Override
            public void onSuccess() {
                // Transaction was a success.
                mFragment.bleDevices.remove(gatewayMac);
                // Reloaded after the delete commits, so the fragment's list no longer holds the
                // removed MAC when the list is redrawn.
                mFragment.alreadyAddedGateway = getGatewayListFromDatabase();
                mFragment.refreshGatewayList();
            }
        });

    }

    /**
     * Returns null when the fragment or its activity is missing. Otherwise it returns the Wi-Fi
     * manager's latest scan results, which startWifiScan refreshes.
     */
    public List<ScanResult> getWifiList() {
        if (mFragment!=null && mFragment.getMainActivity() != null) {
            if (wifi==null)
                wifi = (WifiManager) mFragment.getMainActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getScanResults();
        }
        return null;
    }

    public void startWifiScan() {
        if (wifi==null)
            wifi = (WifiManager) mFragment.getMainActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.startScan();
    }

    public void initWifiConfig(String macAddress) {
        if (mFragment!=null && mFragment.getMainActivity() != null) {
            gatewayMac = macAddress;

            mFragment.displayWifiDialog(getWifiList());
        }
    }

    public void startWifiConfig() {

        mFragment.sendWifiConfig(gatewayMac, ssid, password);
    }

    public void fetchGatewayData(List<String> allGateway) {

        // Returns without a request when the fragment is detached, when no gateway has been added,
        // or when the given list is empty.
        if (mFragment==null || mFragment.getMainActivity() == null) return;
        if (mFragment.alreadyAddedGateway == null || mFragment.alreadyAddedGateway.size()==0) return;

        if (allGateway == null || allGateway.size()==0) return;

        GeoPoint loc = mFragment.getMainActivity().getLastBestLocation();
        if (loc!=null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        } else {
            // Fixed fallback coordinates, sent when no location is known.
            latitude = 60.1704527;
            longitude = 24.9349952;
        }

        GatewaysInfoParam param = new GatewaysInfoParam(allGateway, latitude, longitude);
        FetchGatewaysInfoTask task = new FetchGatewaysInfoTask(mCloudImpl, mSubscribeOn, mObserveOn, param);
        // Completion without any onNext within the 20,000 ms (20 s) limit is treated as a timeout
        // and only logged. Errors are only logged too, so the list stays as it was.
        task.executeWithTimeLimit(20000L, new Subscriber<GatewaysInfoResponse>() {

            boolean processedNext = false;
            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.i(TAG, "The downloading task takes too long. Terminate it!");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "FetchGatewaysInfoTask");
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
            }

            @Override
            public void onNext(GatewaysInfoResponse data) {
                processedNext = true;

                if (mFragment==null || mFragment.getMainActivity()==null) return;

                List<GatewayParse> result = data.getShortResult();
                // Only MACs already present as keys in gatewayDevices are replaced. For example, a
                // response listing A and B while the map holds only A updates A and drops B.
                for (GatewayParse g : result) {
                    if (g.getMacAddress() != null && mFragment.gatewayDevices.containsKey(g.getMacAddress())) {
                        mFragment.gatewayDevices.put(g.getMacAddress(), g);
                    }
                }

                mFragment.refreshGatewayList();
            }
        });
    }

    public void initDetailConfig(String macAddress) {
        if (macAddress==null || macAddress.length()==0) return;

        if (mFragment!=null && mFragment.getMainActivity() != null) {
            gatewayMac = macAddress;
            mFragment.displayDetailSettingDialog(macAddress);
        }
    }

    public void updateGatewayData(final GatewayParse gateway, String name, String address, String labelLocation, LatLng location) {
        if (gateway == null) return;
        // The name must be non-empty, while address and label only need to be non-null, so an
        // empty address or label is sent as is.
        if (name == null || name.length()==0) return;
        if (address == null) return;
        if (labelLocation == null) return;
        if (location == null) return;

        // The passed object is edited before the upload, so the caller's copy shows the new values
        // even if the request later fails or times out.
        gateway.setName(name);
        gateway.setAddress(address);
        gateway.setLocation(new GeoPoint(location.latitude, location.longitude));
        gateway.setLabelLocation(labelLocation);

        UpdateGatewayDataTask task = new UpdateGatewayDataTask(mCloudImpl, mSubscribeOn, mObserveOn, gateway.getObjectId(), gateway);
        task.executeWithTimeLimit(20000L, new Subscriber<GatewayParse>() {
            boolean processedNext = false;

            @Override
            public void onCompleted() {

                if (!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    // The same snackbar is shown for a timeout and for an error.
                    mFragment.showSnackbar(3);
                }
            }

            @Override
            public void onError(Throwable e) {
                mFragment.showSnackbar(3);
            }

            @Override
            public void onNext(GatewayParse updatedGateway) {
                processedNext = true;
                if (mFragment!=null && mFragment.alreadyAddedGateway!=null) {
                    // On success the whole list is fetched again, so the rows show the server's
                    // stored values.
                    fetchGatewayData(mFragment.alreadyAddedGateway);

                }
            }
        });

    }
}
