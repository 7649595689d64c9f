/*
 * A Realm transaction that holds a Realm and a CompanyInfoRealm. When run, it forwards them with
 * the executing Realm to BuddyListPresenter$18._lambda$onNext$0, which stores the brand record.
 */
package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.data.entity.CompanyInfoRealm;

import io.realm.Realm;


final /* synthetic */ class BuddyListPresenter$18$$Lambda$1 implements Realm.Transaction {
    private final Realm arg$1;
    private final CompanyInfoRealm arg$2;

    private BuddyListPresenter$18$$Lambda$1(Realm realm, CompanyInfoRealm companyInfoRealm) {
        this.arg$1 = realm;
        this.arg$2 = companyInfoRealm;
    }

    private static Realm.Transaction get$Lambda(Realm realm, CompanyInfoRealm companyInfoRealm) {
        return new BuddyListPresenter$18$$Lambda$1(realm, companyInfoRealm);
    }

    /**
     * Called from BuddyListPresenter$18.onNext with that subscriber's realm and the freshly built
     * brand, then passed to realm.executeTransaction.
     */
    public static Realm.Transaction lambdaFactory$(Realm realm, CompanyInfoRealm companyInfoRealm) {
        return new BuddyListPresenter$18$$Lambda$1(realm, companyInfoRealm);
    }

    @Override
    public void execute(Realm realm) {
        BuddyListPresenter$18._lambda$onNext$0(this.arg$1, this.arg$2, realm);
    }
}
