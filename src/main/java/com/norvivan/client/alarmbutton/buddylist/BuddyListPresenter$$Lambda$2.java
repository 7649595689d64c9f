/*
 * A Realm transaction that keeps two RealmResults and, when run, forwards them together with the
 * executing Realm to BuddyListPresenter._lambda$releaseBuddy$1.
 */
package com.norvivan.client.alarmbutton.buddylist;

import io.realm.Realm;
import io.realm.RealmResults;


final /* synthetic */ class BuddyListPresenter$$Lambda$2 implements Realm.Transaction {
    private final RealmResults arg$1;
    private final RealmResults arg$2;

    private BuddyListPresenter$$Lambda$2(RealmResults realmResults, RealmResults realmResults2) {
        this.arg$1 = realmResults;
        this.arg$2 = realmResults2;
    }

    private static Realm.Transaction get$Lambda(RealmResults realmResults, RealmResults realmResults2) {
        return new BuddyListPresenter$$Lambda$2(realmResults, realmResults2);
    }

    /**
     * The constructor is private, so this is the public way to build one. The two results reach
     * the presenter in the order given here, so swapping them swaps the presenter's arguments.
     */
    public static Realm.Transaction lambdaFactory$(RealmResults realmResults, RealmResults realmResults2) {
        return new BuddyListPresenter$$Lambda$2(realmResults, realmResults2);
    }

    @Override
    public void execute(Realm realm) {
        BuddyListPresenter._lambda$releaseBuddy$1(this.arg$1, this.arg$2, realm);
    }
}
