/*
 * Holds display and contact settings: a service name and store address, six Picture fields, and
 * two String-to-String maps for welcome titles and messages. It also holds a fixed buddy name,
 * five social link strings and a nullable noBuddyText flag. Each getter returns its field as
 * stored with no default, so any unset field reads null. The Picture setters return this and can
 * be chained, while the String, map and Boolean setters return void.
 */
package com.norvivan.client.domain.entity;

import java.util.HashMap;

public class CompanyInfo extends AbstractParseObject {
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStoreWebAddress(String storeWebAddress) {
        this.storeWebAddress = storeWebAddress;
    }

    /**
     * Returns this, so calls such as setBanner(a).setBuddyLogo(b) chain; a void setter in the
     * middle ends the chain.
     */
    public CompanyInfo setBanner(Picture banner) {
        this.banner = banner;
        return this;
    }

    public CompanyInfo setAnibanner(Picture anibanner) {
        this.anibanner = anibanner;
        return this;
    }

    public CompanyInfo setBuddyLogo(Picture buddyLogo) {
        this.buddyLogo = buddyLogo;
        return this;
    }

    public CompanyInfo setMainBuddyLogo(Picture mainBuddyLogo) {
        this.mainBuddyLogo = mainBuddyLogo;
        return this;
    }

    public CompanyInfo setMainBuddyIcon(Picture mainBuddyIcon) {
        this.mainBuddyIcon = mainBuddyIcon;
        return this;
    }

    public CompanyInfo setWelcomeLogo(Picture welcomeLogo) {
        this.welcomeLogo = welcomeLogo;
        return this;
    }

    /**
     * Stores the map by reference, and getWelcomeTitleDic returns that same map, so edits made
     * through either side show on the other.
     */
    public void setWelcomeTitleDic(HashMap<String, String> welcomeTitleDic) {
        this.welcomeTitleDic = welcomeTitleDic;
    }

    public void setWelcomeMessageDic(HashMap<String, String> welcomeMessageDic) {
        this.welcomeMessageDic = welcomeMessageDic;
    }

    public void setFixedBuddyName(String fixedBuddyName) {
        this.fixedBuddyName = fixedBuddyName;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public void setTwitterLink(String twitterLink) {
        this.twitterLink = twitterLink;
    }

    public void setLinkedinLink(String linkedinLink) {
        this.linkedinLink = linkedinLink;
    }

    public void setInstagramLink(String instagramLink) {
        this.instagramLink = instagramLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    /**
     * noBuddyText is a Boolean wrapper, so getNoBuddyText can return null, and unboxing it to
     * boolean would throw NullPointerException.
     */
    public void setNoBuddyText(Boolean noBuddyText) {
        this.noBuddyText = noBuddyText;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStoreWebAddress() {
        return storeWebAddress;
    }

    public Picture getBanner() {
        return banner;
    }

    public Picture getAnibanner() {
        return anibanner;
    }

    public Picture getBuddyLogo() {
        return buddyLogo;
    }

    public Picture getMainBuddyLogo() {
        return mainBuddyLogo;
    }

    public Picture getMainBuddyIcon() {
        return mainBuddyIcon;
    }

    public Picture getWelcomeLogo() {
        return welcomeLogo;
    }

    public HashMap<String, String> getWelcomeTitleDic() {
        return welcomeTitleDic;
    }

    public HashMap<String, String> getWelcomeMessageDic() {
        return welcomeMessageDic;
    }

    public String getFixedBuddyName() {
        return fixedBuddyName;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public String getLinkedinLink() {
        return linkedinLink;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public Boolean getNoBuddyText() {
        return noBuddyText;
    }

    /**
     * No field has an initializer, so a fresh instance has every field null.
     */
    private String serviceName;
    private String storeWebAddress;
    private Picture banner;
    private Picture anibanner;
    private Picture buddyLogo;
    private Picture mainBuddyLogo;
    private Picture mainBuddyIcon;
    private Picture welcomeLogo;
    private HashMap<String, String> welcomeTitleDic;
    private HashMap<String, String> welcomeMessageDic;
    private String fixedBuddyName;
    private String facebookLink;
    private String twitterLink;
    private String linkedinLink;
    private String instagramLink;
    private String youtubeLink;
    private Boolean noBuddyText;
}
