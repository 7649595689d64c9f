/*
 * A Realm transaction that captures a Realm, a BuddyParentListItem and a Buddy. When run, it
 * passes all three plus the executing Realm to BuddyListPresenter._lambda$handleDiscoveredBuddy$3.
 */
package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.BuddyParentListItem;

import io.realm.Realm;


final /* synthetic */ class BuddyListPresenter$$Lambda$4 implements Realm.Transaction {
    private final Buddy arg$1;
    private final BuddyParentListItem arg$2;
    private final Realm arg$3;

    /**
     * The arguments arrive as realm, item, buddy but are stored in arg$3, arg$2, arg$1. Since
     * execute reads them back as arg$3, arg$2, arg$1, the presenter method gets them in this
     * constructor order.
     */
    private BuddyListPresenter$$Lambda$4(Realm realm, BuddyParentListItem buddyParentListItem, Buddy buddy) {
        this.arg$3 = realm;
        this.arg$2 = buddyParentListItem;
        this.arg$1 = buddy;
    }

    private static Realm.Transaction get$Lambda(Realm realm, BuddyParentListItem buddyParentListItem, Buddy buddy) {
        return new BuddyListPresenter$$Lambda$4(realm, buddyParentListItem, buddy);
    }

    public static Realm.Transaction lambdaFactory$(Realm realm, BuddyParentListItem buddyParentListItem, Buddy buddy) {
        return new BuddyListPresenter$$Lambda$4(realm, buddyParentListItem, buddy);
    }

    @Override
    public void execute(Realm realm) {
        BuddyListPresenter._lambda$handleDiscoveredBuddy$3(this.arg$3, this.arg$2, this.arg$1, realm);
    }
}
