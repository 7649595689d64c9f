/*
 * Saves a gateway record, keyed by a MAC address, into the default Realm in a background
 * transaction, and closes the fragment once the write succeeds. addGatewayToDatabase takes the
 * address from a BLE scan result. createTestData writes a fixed address through the same steps.
 */
package com.norvivan.client.alarmbutton.addgateway;

import com.norvivan.client.data.entity.GatewayRealm;
import com.polidea.rxandroidble.scan.ScanResult;

import io.realm.Realm;

import javax.inject.Inject;

public class AddGatewayPresenter {

    private AddGatewayFragment mFragment;

    @Inject
    public AddGatewayPresenter(AddGatewayFragment fragment) {
        mFragment = fragment;
    }

    /**
     * The write runs on a background Realm, and copyToRealmOrUpdate overwrites any stored object
     * with the same primary key. close() is called only from the success callback, and no error
     * callback is passed, so a failed write leaves the fragment open.
     */
    public void addGatewayToDatabase(ScanResult scan) {
        final GatewayRealm gw = new GatewayRealm(scan.getBleDevice().getMacAddress());
        Realm db = Realm.getDefaultInstance();
        db.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(gw);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mFragment.close();
            }
        });

    }

    public void createTestData() {
        final GatewayRealm gw = new GatewayRealm("AA:BB:CC:DD:EE:FF");
        Realm db = Realm.getDefaultInstance();
        db.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(gw);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mFragment.close();
            }
        });

    }
}
