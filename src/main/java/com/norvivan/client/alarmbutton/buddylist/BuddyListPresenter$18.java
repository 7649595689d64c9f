/*
 * Receives the company info reply for one buddy address and applies it in two steps. First, if a
 * Buddy with that address exists, it copies icon, banner, store, social and text fields onto the
 * first match. Second, it always saves a CompanyInfoRealm built from shortServiceName that expires
 * one minute later. The realm, presenter, address and service name are fixed when the subscriber
 * is made. congrat may be set afterwards; if present, it is opened once either a reply or an error
 * arrives.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.os.Bundle;
import android.util.Log;

import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.CompanyInfoRealm;
import com.norvivan.client.domain.entity.CompanyInfo;
import com.norvivan.client.domain.entity.CompanyInfoResponse;

import io.realm.Realm;
import io.realm.RealmResults;

import rx.Subscriber;

class BuddyListPresenter$18 extends Subscriber<CompanyInfoResponse> {
    final BuddyListPresenter presenter;
    final Realm realm;
    final String address, shortServiceName;
    /**
     * Set by onNext so onCompleted can tell whether any reply was handled before the stream ended.
     */
    boolean processedNext = false;
    /** The congratulation page of the buddy being added, opened once the company info answers. */
    Bundle congrat;

    BuddyListPresenter$18(BuddyListPresenter presenter, Realm realm, String address, String shortServiceName) {
        this.presenter = presenter;
        this.realm = realm;
        this.address = address; this.shortServiceName = shortServiceName;
    }

    @Override
    public void onCompleted() {
        if (!processedNext) {
            //Fail to access company info
            //TODO Resend
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.i(BuddyListPresenter.TAG, "HTTP Resquest is invalid, e = " + e.toString());
        // On failure the congratulation page still opens, but with null company info, so it must
        // cope with missing brand data.
        if (congrat != null) presenter.openBuddyCongrat(congrat, null);
    }

    @Override
    public void onNext(CompanyInfoResponse companyInfoList) {
        processedNext = true;
        // Expects getResult() to hold at least one entry. Only the first entry is used.
        CompanyInfo companyInfo = companyInfoList.getResult().get(0);
        Log.i(BuddyListPresenter.TAG, "Full company name = " + companyInfo.getServiceName());

        RealmResults<Buddy> buddy_query = realm.where(Buddy.class)
                .equalTo("address", address)
                .findAll();
        // When no buddy with this address is stored, the buddy update is skipped, but the brand
        // record below is still saved.
        if (buddy_query.size() > 0) {
            // Opens a manual write on the subscriber's realm. All buddy setters below must sit
            // between this call and commitTransaction.
            realm.beginTransaction();

                // Icon precedence: mainBuddyIcon wins, then buddyLogo. If both are null, the
                // stored brand icon is left unchanged.
                if (companyInfo.getMainBuddyIcon() != null)
                    buddy_query.get(0).setBrandIcon(companyInfo.getMainBuddyIcon().getUrl());
                else if (companyInfo.getBuddyLogo() != null)
                    buddy_query.get(0).setBrandIcon(companyInfo.getBuddyLogo().getUrl());
            // Banner and anibanner are cleared to null when the reply lacks them, so an old image
            // does not linger.
            if (companyInfo.getBanner() != null) {
                buddy_query.get(0).setBanner(companyInfo.getBanner().getUrl());
            } else {
                buddy_query.get(0).setBanner(null);
            }
            if (companyInfo.getAnibanner() != null) {
                buddy_query.get(0).setAnibanner(companyInfo.getAnibanner().getUrl());
            } else {
                buddy_query.get(0).setAnibanner(null);
            }
            // Unlike the banners, the store URL is only overwritten when the reply has one;
            // otherwise the previous value stays.
            if (companyInfo.getStoreWebAddress() != null)
                buddy_query.get(0).setStoreUrl(companyInfo.getStoreWebAddress());
            // Only services whose name starts with "Kaleval" get attach location 0. Other names
            // leave the field as it was.
            if (companyInfo.getServiceName().startsWith("Kaleval"))
                buddy_query.get(0).setAttachLocation(0);

            // These fields are copied as they are, nulls included, so a missing link clears the
            // stored one.
            buddy_query.get(0).setFixedBuddyName(companyInfo.getFixedBuddyName());
            buddy_query.get(0).setFacebookLink(companyInfo.getFacebookLink());
            buddy_query.get(0).setTwitterLink(companyInfo.getTwitterLink());
            buddy_query.get(0).setLinkedinLink(companyInfo.getLinkedinLink());
            buddy_query.get(0).setInstagramLink(companyInfo.getInstagramLink());
            buddy_query.get(0).setYoutubeLink(companyInfo.getYoutubeLink());
            buddy_query.get(0).setNoBuddyText(companyInfo.getNoBuddyText());

            realm.commitTransaction();
        }

        // The brand copy also keeps the raw logo and image objects, while the buddy above only
        // stores their URLs.
        final CompanyInfoRealm brand = new CompanyInfoRealm(shortServiceName);
        brand.setServiceName(companyInfo.getServiceName());
        brand.setStoreWebAddress(companyInfo.getStoreWebAddress());
        brand.setBanner(companyInfo.getBanner());
        brand.setAnibanner(companyInfo.getAnibanner());
        brand.setBuddyLogo(companyInfo.getBuddyLogo());
        brand.setMainBuddyLogo(companyInfo.getMainBuddyLogo());
        brand.setMainBuddyIcon(companyInfo.getMainBuddyIcon());
        brand.setWelcomeLogo(companyInfo.getWelcomeLogo());
        brand.setFixedBuddyName(companyInfo.getFixedBuddyName());
        brand.setFacebookLink(companyInfo.getFacebookLink());
        brand.setTwitterLink(companyInfo.getTwitterLink());
        brand.setLinkedinLink(companyInfo.getLinkedinLink());
        brand.setInstagramLink(companyInfo.getInstagramLink());
        brand.setYoutubeLink(companyInfo.getYoutubeLink());
        brand.setNoBuddyText(companyInfo.getNoBuddyText());
        // For example, if getUnixTime() returns 1000, expiredAt becomes 1060.
        brand.setExpiredAt(presenter.getUnixTime() + 60L); //now + 1 minutes
        // The store happens inside executeTransaction via copyToRealmOrUpdate on this subscriber's
        // realm.
        realm.executeTransaction(BuddyListPresenter$18$$Lambda$1.lambdaFactory$(realm, brand));
        // Opened only after both writes, so the page receives the full companyInfo from the reply.
        if (congrat != null) presenter.openBuddyCongrat(congrat, companyInfo);
    }

    /**
     * Writes through the captured realm rather than bgRealm. It is invoked by
     * BuddyListPresenter$18$$Lambda$1.execute.
     */
    static void _lambda$onNext$0(Realm realm, CompanyInfoRealm brand, Realm bgRealm) {
        realm.copyToRealmOrUpdate(brand);
    }
}
