/*
 * A Realm transaction that holds a Realm and an Activity2Daily given at creation. When run, it
 * hands both, plus the executing Realm, to BuddyListPresenter._lambda$disableActivity$4.
 */
package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.data.entity.Activity2Daily;

import io.realm.Realm;


final /* synthetic */ class BuddyListPresenter$$Lambda$5 implements Realm.Transaction {
    private final Realm arg$1;
    private final Activity2Daily arg$2;

    private BuddyListPresenter$$Lambda$5(Realm realm, Activity2Daily activity2Daily) {
        this.arg$1 = realm;
        this.arg$2 = activity2Daily;
    }

    private static Realm.Transaction get$Lambda(Realm realm, Activity2Daily activity2Daily) {
        return new BuddyListPresenter$$Lambda$5(realm, activity2Daily);
    }

    /**
     * The constructor is private, so this is the public way to build one. It gives the same result
     * as get$Lambda.
     */
    public static Realm.Transaction lambdaFactory$(Realm realm, Activity2Daily activity2Daily) {
        return new BuddyListPresenter$$Lambda$5(realm, activity2Daily);
    }

    @Override
    public void execute(Realm realm) {
        BuddyListPresenter._lambda$disableActivity$4(this.arg$1, this.arg$2, realm);
    }
}
