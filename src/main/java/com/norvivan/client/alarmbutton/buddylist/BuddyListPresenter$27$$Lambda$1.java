package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.data.entity.Activity2Daily;

import io.realm.Realm;


/**
 * Realm transaction for BuddyListPresenter$27.onNext that stores one captured Activity2Daily
 * through the captured Realm.
 */
final /* synthetic */ class BuddyListPresenter$27$$Lambda$1 implements Realm.Transaction {
    private final Realm arg$1;
    private final Activity2Daily arg$2;

    private BuddyListPresenter$27$$Lambda$1(Realm realm, Activity2Daily activity2Daily) {
        this.arg$1 = realm;
        this.arg$2 = activity2Daily;
    }

    private static Realm.Transaction get$Lambda(Realm realm, Activity2Daily activity2Daily) {
        return new BuddyListPresenter$27$$Lambda$1(realm, activity2Daily);
    }

    public static Realm.Transaction lambdaFactory$(Realm realm, Activity2Daily activity2Daily) {
        return new BuddyListPresenter$27$$Lambda$1(realm, activity2Daily);
    }

    @Override
    public void execute(Realm realm) {
        // The captured Realm comes first and the Realm running the transaction comes last.
        BuddyListPresenter$27._lambda$onNext$0(this.arg$1, this.arg$2, realm);
    }
}
