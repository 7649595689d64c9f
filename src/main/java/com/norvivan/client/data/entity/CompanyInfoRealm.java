/*
 * Holds one brand's branding images and social links for Realm. The public setters take Pictures
 * or strings and write through realmSet$ methods, and the getters read through realmGet$ methods,
 * always returning strings. On an object Realm manages, its generated proxy overrides the
 * realmGet$ and realmSet$ methods, so values go to and from the database. On an object made with
 * new, the values live in the fields here. Image setters keep only the URL, so a Picture read back
 * is a plain string and its other data is gone.
 */
package com.norvivan.client.data.entity;

import com.norvivan.client.domain.entity.Picture;

import io.realm.CompanyInfoRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm cache of a brand's CompanyInfo, keyed by the manufacturer prefix (shortServiceName).
 * Images are kept as their URLs; expiredAt is in unix seconds.
 */
public class CompanyInfoRealm extends RealmObject implements CompanyInfoRealmRealmProxyInterface {

    /**
     * The key has no plain getter: it is read with realmGet$shortServiceName and set only by the
     * one-argument constructor or realmSet$shortServiceName.
     */
    @PrimaryKey
    private String shortServiceName;
    private String serviceName;
    private String storeWebAddress;
    private String banner;
    private String anibanner;
    private String buddyLogo;
    private String mainBuddyLogo;
    private String mainBuddyIcon;
    private String welcomeLogo;
    private String fixedBuddyName;
    private String facebookLink;
    private String twitterLink;
    private String linkedinLink;
    private String instagramLink;
    private String youtubeLink;
    /**
     * A primitive, so a record that never had it set reads 0 rather than null.
     */
    private long expiredAt;
    /**
     * Boxed, so it has three states: null when never given, plus true and false; a caller that
     * unboxes it without a null check throws.
     */
    private Boolean noBuddyText;

    /**
     * Leaves every field null and expiredAt at 0.
     */
    public CompanyInfoRealm() {
        // mandatory empty constructor
    }

    /**
     * Only the key is set; all other fields stay null, and expiredAt stays 0, until their setters
     * run.
     */
    public CompanyInfoRealm(String shortServiceName) {
        this.shortServiceName = shortServiceName;
    }

    /**
     * The URL of the picture, or null when there is none.
     */
    private static String urlOf(Picture picture) {
        // A Picture whose getUrl returns null stores null too, the same as a missing Picture, so
        // the two cases cannot be told apart afterwards.
        return picture != null ? picture.getUrl() : null;
    }

    /**
     * Plain strings go through unchanged; only the image setters convert their argument.
     */
    public void setServiceName(String serviceName) {
        realmSet$serviceName(serviceName);
    }

    public String getServiceName() {
        return realmGet$serviceName();
    }

    public void setStoreWebAddress(String storeWebAddress) {
        realmSet$storeWebAddress(storeWebAddress);
    }

    public String getStoreWebAddress() {
        return realmGet$storeWebAddress();
    }

    /**
     * Passing null clears the stored banner URL rather than keeping the old one; the same holds
     * for every image setter.
     */
    public void setBanner(Picture banner) {
        realmSet$banner(urlOf(banner));
    }

    /**
     * Returns the URL string, not a Picture, so the value cannot be handed back to setBanner.
     */
    public String getBanner() {
        return realmGet$banner();
    }

    public void setAnibanner(Picture anibanner) {
        realmSet$anibanner(urlOf(anibanner));
    }

    public String getAnibanner() {
        return realmGet$anibanner();
    }

    public void setBuddyLogo(Picture buddyLogo) {
        realmSet$buddyLogo(urlOf(buddyLogo));
    }

    public String getBuddyLogo() {
        return realmGet$buddyLogo();
    }

    public void setMainBuddyLogo(Picture mainBuddyLogo) {
        realmSet$mainBuddyLogo(urlOf(mainBuddyLogo));
    }

    public String getMainBuddyLogo() {
        return realmGet$mainBuddyLogo();
    }

    public void setMainBuddyIcon(Picture mainBuddyIcon) {
        realmSet$mainBuddyIcon(urlOf(mainBuddyIcon));
    }

    public String getMainBuddyIcon() {
        return realmGet$mainBuddyIcon();
    }

    public void setWelcomeLogo(Picture welcomeLogo) {
        realmSet$welcomeLogo(urlOf(welcomeLogo));
    }

    public String getWelcomeLogo() {
        return realmGet$welcomeLogo();
    }

    /**
     * Stored as given, with no check; null clears it.
     */
    public void setFixedBuddyName(String fixedBuddyName) {
        realmSet$fixedBuddyName(fixedBuddyName);
    }

    public String getFixedBuddyName() {
        return realmGet$fixedBuddyName();
    }

    /**
     * Social links are stored exactly as the strings given, with no check of their form.
     */
    public void setFacebookLink(String facebookLink) {
        realmSet$facebookLink(facebookLink);
    }

    public String getFacebookLink() {
        return realmGet$facebookLink();
    }

    public void setTwitterLink(String twitterLink) {
        realmSet$twitterLink(twitterLink);
    }

    public String getTwitterLink() {
        return realmGet$twitterLink();
    }

    public void setLinkedinLink(String linkedinLink) {
        realmSet$linkedinLink(linkedinLink);
    }

    public String getLinkedinLink() {
        return realmGet$linkedinLink();
    }

    public void setInstagramLink(String instagramLink) {
        realmSet$instagramLink(instagramLink);
    }

    public String getInstagramLink() {
        return realmGet$instagramLink();
    }

    public void setYoutubeLink(String youtubeLink) {
        realmSet$youtubeLink(youtubeLink);
    }

    public String getYoutubeLink() {
        return realmGet$youtubeLink();
    }

    /**
     * Stored as given; nothing in this class compares it with the current time.
     */
    public void setExpiredAt(long expiredAt) {
        realmSet$expiredAt(expiredAt);
    }

    public long getExpiredAt() {
        return realmGet$expiredAt();
    }

    public void setNoBuddyText(Boolean noBuddyText) {
        realmSet$noBuddyText(noBuddyText);
    }

    public Boolean getNoBuddyText() {
        return realmGet$noBuddyText();
    }

    /**
     * From here on are the accessors that Realm's proxy interface requires. The public getters and
     * setters above call these rather than touching the fields, which lets a managed object's
     * proxy redirect them to the database.
     */
    public String realmGet$shortServiceName() {
        return shortServiceName;
    }

    public void realmSet$shortServiceName(String value) {
        this.shortServiceName = value;
    }

    public String realmGet$serviceName() {
        return serviceName;
    }

    public void realmSet$serviceName(String value) {
        this.serviceName = value;
    }

    public String realmGet$storeWebAddress() {
        return storeWebAddress;
    }

    public void realmSet$storeWebAddress(String value) {
        this.storeWebAddress = value;
    }

    public String realmGet$banner() {
        return banner;
    }

    public void realmSet$banner(String value) {
        this.banner = value;
    }

    public String realmGet$anibanner() {
        return anibanner;
    }

    public void realmSet$anibanner(String value) {
        this.anibanner = value;
    }

    public String realmGet$buddyLogo() {
        return buddyLogo;
    }

    public void realmSet$buddyLogo(String value) {
        this.buddyLogo = value;
    }

    public String realmGet$mainBuddyLogo() {
        return mainBuddyLogo;
    }

    public void realmSet$mainBuddyLogo(String value) {
        this.mainBuddyLogo = value;
    }

    public String realmGet$mainBuddyIcon() {
        return mainBuddyIcon;
    }

    public void realmSet$mainBuddyIcon(String value) {
        this.mainBuddyIcon = value;
    }

    public String realmGet$welcomeLogo() {
        return welcomeLogo;
    }

    public void realmSet$welcomeLogo(String value) {
        this.welcomeLogo = value;
    }

    public String realmGet$fixedBuddyName() {
        return fixedBuddyName;
    }

    public void realmSet$fixedBuddyName(String value) {
        this.fixedBuddyName = value;
    }

    public String realmGet$facebookLink() {
        return facebookLink;
    }

    public void realmSet$facebookLink(String value) {
        this.facebookLink = value;
    }

    public String realmGet$twitterLink() {
        return twitterLink;
    }

    public void realmSet$twitterLink(String value) {
        this.twitterLink = value;
    }

    public String realmGet$linkedinLink() {
        return linkedinLink;
    }

    public void realmSet$linkedinLink(String value) {
        this.linkedinLink = value;
    }

    public String realmGet$instagramLink() {
        return instagramLink;
    }

    public void realmSet$instagramLink(String value) {
        this.instagramLink = value;
    }

    public String realmGet$youtubeLink() {
        return youtubeLink;
    }

    public void realmSet$youtubeLink(String value) {
        this.youtubeLink = value;
    }

    public long realmGet$expiredAt() {
        return expiredAt;
    }

    public void realmSet$expiredAt(long value) {
        this.expiredAt = value;
    }

    public Boolean realmGet$noBuddyText() {
        return noBuddyText;
    }

    public void realmSet$noBuddyText(Boolean value) {
        this.noBuddyText = value;
    }
}
